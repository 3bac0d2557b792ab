/*
 * Closes a bottom sheet when its button is clicked. The dialog comes in through the constructor,
 * and each click dismisses it only while it is still on screen.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.AddAudioActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dismiss-button handler for a BottomSheetDialog dialog shown by AddAudioActivity.
 */
public class AddAudioDismissListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    public AddAudioDismissListener(
            AddAudioActivity activity,
            BottomSheetDialog dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog, or one that is already hidden, makes the click do nothing, so repeated
        // taps are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
