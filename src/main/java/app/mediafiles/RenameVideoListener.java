/*
 * Handles the confirm button of a video rename sheet: the stored File is renamed to the typed name
 * plus .mp4 inside the fragment's folder, and a new VideoItem replaces the old one at the same
 * index in the static MyCreationActivity.creations list. An empty name or a failed rename shows a
 * toast and closes the sheet; a name already taken shows a toast and leaves it open.
 */
package app.mediafiles;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Activity.MyCreationActivity;

import common.FileSizeFormatter;
import app.model.VideoItem;

import java.io.File;
import java.util.Date;

public class RenameVideoListener implements View.OnClickListener {
    public final MyVideoListFragment fragment;
    public final VideoItem videoItem;
    public final EditText nameInput;
    public final Activity activity;
    public final BottomSheetDialog dialog;

    public RenameVideoListener(MyVideoListFragment target, EditText nameInput, Activity activity, VideoItem videoItem, BottomSheetDialog dialog) {
        this.fragment = target;
        this.nameInput = nameInput;
        this.activity = activity;
        this.videoItem = videoItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = nameInput.getText().toString();
        // Empty input warns and then falls through to the dismiss at the end.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, "Enter Image Name", Toast.LENGTH_SHORT).show();
        } else {
            try {
                File oldFile = videoItem.file;
                File folder = new File(fragment.folderPath);
                // For example, input clip gives <folder>/clip.mp4; the old file's folder plays no
                // part.
                File newFile = new File(folder, newName + ".mp4");
                if (newFile.exists()) {
                    Toast.makeText(activity, "File name already exists", Toast.LENGTH_SHORT).show();
                    // the dialog stays open so another name can be entered
                    return;
                } else {
                    // Nothing is tried when the stored file is gone; a false from renameTo gives
                    // the same error toast.
                    boolean run = oldFile.exists() ? oldFile.renameTo(newFile) : false;
                    if (run) {
                        Toast.makeText(activity, "Renamed", Toast.LENGTH_SHORT).show();
                        // indexOf uses the item's equals on the shared list; the new item takes
                        // that slot and carries the new File for later deletes and renames.
                        int index = MyCreationActivity.creations.indexOf(videoItem);
                        VideoItem applicationItem = new VideoItem();
                        applicationItem.name = newFile.getName();
                        applicationItem.file = newFile;
                        applicationItem.path = newFile.getPath();
                        applicationItem.duration = fragment.getDurationText(newFile);
                        applicationItem.size = FileSizeFormatter.formatSize(newFile.length());
                        applicationItem.date = new Date(newFile.lastModified()).toString();
                        MyCreationActivity.creations.set(index, applicationItem);
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed; the dismiss below still runs.
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
