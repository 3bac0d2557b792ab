/*
 * Copies the title typed in a bottom-sheet dialog into VideoRotateActivity's output name field,
 * then closes the dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.VideoRotateActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RotateTitleClickListener implements View.OnClickListener {
    public final VideoRotateActivity activity;
    public final BottomSheetDialog dialog;
    public final EditText editText;

    public RotateTitleClickListener(VideoRotateActivity activity, EditText editText, BottomSheetDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String title = this.editText.getText().toString();
        // Blank or whitespace-only input keeps the current name. Otherwise the untrimmed text is
        // used, so "  clip " is set as "  clip ".
        if (!title.trim().isEmpty()) {
            this.activity.outputNameEdit.setText(title);
        }
        // The dialog closes whether or not the title was applied; a null or already hidden dialog
        // is skipped.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
