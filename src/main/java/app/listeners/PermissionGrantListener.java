/*
 * Dialog button handler for PermissionActivity that asks for the write-storage permission. The
 * result arrives in the activity's onRequestPermissionsResult under permissionRequestCode.
 */
package app.listeners;

import android.content.DialogInterface;
import androidx.core.app.ActivityCompat;

import com.zalratec.converter.Activity.PermissionActivity;

public class PermissionGrantListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionGrantListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first. It then passes the write-storage permission and the activity's own
        // request code to ActivityCompat.requestPermissions.
        dialog.dismiss();
        PermissionActivity permissionActivity = this.activity;
        ActivityCompat.requestPermissions(permissionActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionActivity.permissionRequestCode);
    }
}
