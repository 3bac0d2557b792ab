/*
 * Copies a name typed into a bottom sheet into the resize screen's output name field, then closes
 * the sheet.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.VideoResizeActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class VideoResizeRenameListener implements View.OnClickListener {
    public final EditText input;
    public final BottomSheetDialog dialog;
    public final VideoResizeActivity activity;

    public VideoResizeRenameListener(VideoResizeActivity videoResizeActivity, EditText editText, BottomSheetDialog dialog) {
        this.activity = videoResizeActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = input.getText().toString();
        // Blank or whitespace-only input keeps the current output name, but the sheet closes
        // anyway; other text is stored untrimmed, so " out " stays " out ".
        if (!newName.trim().isEmpty()) {
            activity.outputNameEdit.setText(newName);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
