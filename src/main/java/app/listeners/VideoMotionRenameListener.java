/*
 * Copies a name typed into a bottom sheet into the activity's output name field, then closes the
 * sheet.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.VideoMotionActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class VideoMotionRenameListener implements View.OnClickListener {
    public final VideoMotionActivity activity;
    public final EditText input;
    public final BottomSheetDialog dialog;

    public VideoMotionRenameListener(VideoMotionActivity activity, EditText editText, BottomSheetDialog dialog) {
        this.activity = activity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = input.getText().toString();
        // Blank or whitespace-only input leaves the current output name as it was, though the
        // sheet still closes; other text is stored untrimmed, so " a " stays " a ".
        if (!newName.trim().isEmpty()) {
            activity.outputNameInput.setText(newName);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
