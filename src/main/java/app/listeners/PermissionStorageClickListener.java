/*
 * Asks for write access to external storage when the button is clicked. The activity's
 * permissionRequestCode is passed along so the activity can match the answer to this request.
 * Nothing is requested below API 23.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import com.zalratec.converter.Activity.PermissionActivity;
import androidx.core.app.ActivityCompat;

public final class PermissionStorageClickListener implements View.OnClickListener {

    private final PermissionActivity activity;

    public PermissionStorageClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionActivity activity = this.activity;
        // Before API 23, storage permissions are granted at install time, and
        // Activity.checkSelfPermission does not exist there.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Zero is PERMISSION_GRANTED, so requestPermissions runs only while the write permission is still
        // missing.
        if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // The result arrives later in the activity's onRequestPermissionsResult, not here.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    activity.permissionRequestCode
            );
        }
    }
}
