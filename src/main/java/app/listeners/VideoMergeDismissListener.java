/*
 * Dismisses a bottom sheet shown over the video merge screen when one of its buttons is clicked.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.VideoMergeActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class VideoMergeDismissListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    public VideoMergeDismissListener(
            VideoMergeActivity activity,
            BottomSheetDialog dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An absent or already closed sheet makes the click do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
