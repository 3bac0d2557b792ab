package app.listeners;

import android.content.DialogInterface;

import com.zalratec.converter.Activity.PermissionActivity;

public class PermissionGrantListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionGrantListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first. It then passes the write-storage permission and the activity's own
        // request code to c.i.b.a.e.
        dialog.dismiss();
        PermissionActivity permissionActivity = this.activity;
        c.i.b.a.e(permissionActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionActivity.permissionRequestCode);
    }
}
