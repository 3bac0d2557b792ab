/*
 * Handles the confirm button of an audio rename sheet: the item's file is renamed to the typed
 * name plus .mp3 inside the fragment's folder, and a new AudioItem takes the old one's place in
 * the fragment's audioItems. An empty name or a failed rename shows a toast and closes the sheet;
 * a name already taken shows a toast and leaves it open.
 */
package app.mediafiles;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import common.FileSizeFormatter;
import app.model.AudioItem;

import java.io.File;
import java.util.Date;

public class RenameAudioListener implements View.OnClickListener {
    public final AudioListFragment fragment;
    public final EditText nameInput;
    public final Activity activity;
    public final AudioItem item;
    public final BottomSheetDialog dialog;


    public RenameAudioListener(AudioListFragment target, EditText nameInput, Activity activity, AudioItem item, BottomSheetDialog dialog) {
        this.fragment = target;
        this.nameInput = nameInput;
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = nameInput.getText().toString();
        // Empty input only warns; the code then falls through to closing the dialog at the end.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, "Enter Image Name", Toast.LENGTH_SHORT).show();
        } else {

            try {
                File oldFile = new File(item.path);
                File folder = new File(fragment.folderPath);
                // The typed text gets .mp3 appended, e.g. song becomes <folder>/song.mp3; the
                // target is always in folderPath, wherever the old file was.
                File newFile = new File(folder, newName + ".mp3");
                if (newFile.exists()) {
                    Toast.makeText(activity, "File name already exists", Toast.LENGTH_SHORT).show();
                    // the dialog stays open so another name can be entered
                    return;
                } else {
                    // renameTo is only tried when the old file exists; a false result, like a
                    // missing file, leads to the error toast.
                    boolean run = oldFile.exists() ? oldFile.renameTo(newFile) : false;
                    if (run) {
                        Toast.makeText(activity, "Renamed", Toast.LENGTH_SHORT).show();
                        // The replacement keeps the item's position; a new AudioItem is built from
                        // the renamed file instead of editing the old one.
                        int index = fragment.audioItems.indexOf(item);
                        AudioItem audioItem = new AudioItem();
                        audioItem.title = newFile.getName();
                        audioItem.path = newFile.getPath();
                        audioItem.duration = fragment.getDurationText(newFile);
                        audioItem.size = FileSizeFormatter.formatSize(newFile.length());
                        audioItem.date = new Date(newFile.lastModified()).toString();
                        fragment.audioItems.set(index, audioItem);
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e2) {
                // Any exception is only printed, and the sheet still closes below.
                e2.printStackTrace();
            }


        }
        if (this.dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
