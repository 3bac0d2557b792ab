/*
 * Leaves the permission screen for the dashboard when run.
 */
package app.listeners;

import android.content.Intent;

import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.PermissionActivity;

public final class PermissionToDashboardRunnable implements Runnable {

    private final PermissionActivity activity;

    public PermissionToDashboardRunnable(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PermissionActivity activity = this.activity;
        Intent dashboard = new Intent(activity, DashboardActivity.class);
        activity.startActivity(dashboard);
        // finish removes the permission screen from the back stack, so Back from the dashboard
        // does not return to it.
        activity.finish();
    }
}
