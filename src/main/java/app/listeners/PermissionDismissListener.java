/*
 * Dialog button handler that only dismisses the dialog; it ignores the PermissionActivity
 * argument.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zalratec.converter.Activity.PermissionActivity;

public class PermissionDismissListener implements DialogInterface.OnClickListener {
    public PermissionDismissListener(PermissionActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
