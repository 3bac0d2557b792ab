/*
 * Copies the text typed into a bottom sheet into the split video screen's output name field, then
 * closes that sheet. The constructor takes the activity, the input field and the dialog, and each
 * click reads the input afresh.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.SplitVideoActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SplitVideoTitleListener implements View.OnClickListener {

    private final SplitVideoActivity activity;
    private final EditText titleInput;
    private final BottomSheetDialog dialog;

    public SplitVideoTitleListener(
            SplitVideoActivity activity,
            EditText titleInput,
            BottomSheetDialog dialog
    ) {
        this.activity = activity;
        this.titleInput = titleInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String value = titleInput.getText().toString();
        // Blank or whitespace-only input keeps the earlier name. Other text is stored untrimmed,
        // so " part1 " keeps its spaces.
        if (!value.trim().isEmpty()) {
            activity.outputNameEdit.setText(value);
        }
        // The sheet closes whether or not the name changed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
