package app.listeners;

import android.content.DialogInterface;

import com.zalratec.converter.Activity.SplashActivity;
import androidx.core.app.ActivityCompat;

public class SplashPermissionClickListener implements DialogInterface.OnClickListener {

    private final SplashActivity activity;

    public SplashPermissionClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is closed first; then requestPermissions gets only the write-storage permission and
        // the activity's permissionRequestCode.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                activity.permissionRequestCode
        );
    }
}
