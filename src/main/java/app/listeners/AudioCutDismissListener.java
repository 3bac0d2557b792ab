/*
 * Dismisses a bottom sheet shown over the audio cut screen when one of its buttons is clicked.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.AudioCutActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AudioCutDismissListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    public AudioCutDismissListener(
            AudioCutActivity activity,
            BottomSheetDialog dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The null and isShowing checks make a click on an absent or already closed sheet do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
