/*
 * Closes a bottom sheet shown over the video-to-audio screen when one of its buttons is clicked.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.VideoToAudioActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dismiss-button handler for a BottomSheetDialog dialog shown by VideoToAudioActivity.
 */
public class VideoToAudioDismissListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    public VideoToAudioDismissListener(
            VideoToAudioActivity activity,
            BottomSheetDialog dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog, or one that is already hidden, makes the click do nothing, so repeated
        // taps cause no error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
