package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.VideoResizeActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Applies the name typed in the dialog to the output name field, then dismisses the dialog.
 */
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
        String m = input.getText().toString();
        // Blank or whitespace-only input leaves the current name. The dialog closes either way.
        if (!m.trim().isEmpty()) {
            activity.outputNameEdit.setText(m);
        }
        Dialog dialog2 = dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            dialog.dismiss();
        }
    }
}
