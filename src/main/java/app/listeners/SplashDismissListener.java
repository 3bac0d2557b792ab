/*
 * Dialog button handler that only dismisses the dialog; it ignores the SplashActivity argument.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zalratec.converter.Activity.SplashActivity;

public class SplashDismissListener implements DialogInterface.OnClickListener {
    public SplashDismissListener(SplashActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
