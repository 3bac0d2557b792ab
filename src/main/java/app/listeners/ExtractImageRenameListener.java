/*
 * Copies a name typed into a bottom sheet into the activity's output name field, then closes the
 * sheet.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.ExtarctImageActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ExtractImageRenameListener implements View.OnClickListener {
    public final EditText input;
    public final BottomSheetDialog dialog;
    public final ExtarctImageActivity activity;

    public ExtractImageRenameListener(ExtarctImageActivity extarctImageActivity, EditText editText, BottomSheetDialog dialog) {
        this.activity = extarctImageActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = input.getText().toString();
        // A blank or whitespace-only entry leaves the current output name unchanged, though the
        // sheet still closes; other text is stored untrimmed, so " clip " stays " clip ".
        if (!newName.trim().isEmpty()) {
            activity.outputNameInput.setText(newName);
        }

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
