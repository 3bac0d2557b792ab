package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zalratec.converter.Activity.VideoRotateActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final d.h.a.c.h.d_2 dialog;

    /**
     * The activity argument is not kept; only the dialog is.
     */
    public DialogDismissListener(VideoRotateActivity videoRotateActivity, d.h.a.c.h.d_2 gifTrimSplitDialog) {
        this.dialog = gifTrimSplitDialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        // A null or hidden dialog is left alone, so repeated clicks do nothing.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
