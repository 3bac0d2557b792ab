/*
 * Closes a bottom sheet dialog when a view is clicked, doing nothing if the dialog is absent or
 * already hidden.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zalratec.converter.Activity.VideoRotateActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DialogDismissListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    /**
     * The activity argument is accepted but not stored. Only the dialog is kept.
     */
    public DialogDismissListener(VideoRotateActivity videoRotateActivity, BottomSheetDialog gifTrimSplitDialog) {
        this.dialog = gifTrimSplitDialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        // The null and isShowing checks make repeated clicks harmless after the first dismissal.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
