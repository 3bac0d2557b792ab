package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.AudioCutActivity;

import d.h.a.c.h.d_2;

public class AudioCutDismissListener implements View.OnClickListener {

    private final d_2 dialog;

    public AudioCutDismissListener(
            AudioCutActivity activity,
            d_2 dialog
    ) {
        this.dialog = dialog;
    }

    /**
     * A second click, or a dialog already closed, does nothing.
     */
    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
