package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.SplitVideoActivity;

import d.h.a.c.h.d_2;

/**
 * Dismiss-button handler for a d_2 dialog shown by SplitVideoActivity.
 */
public class SplitVideoDismissListener implements View.OnClickListener {

    private final d_2 dialog;

    public SplitVideoDismissListener(
            SplitVideoActivity activity,
            d_2 dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A second click, or a dialog already closed, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
