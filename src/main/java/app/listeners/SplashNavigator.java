/*
 * Runnable that leaves the splash screen for the next activity: the dashboard when the storage
 * write permission is held, otherwise the permission screen. It then finishes the splash, so back
 * does not return to it.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;

import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.PermissionActivity;
import com.zalratec.converter.Activity.SplashActivity;

import java.util.Objects;

public final class SplashNavigator implements Runnable {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        Intent intent;
        SplashActivity splashActivity = this.activity;
        Objects.requireNonNull(splashActivity);
        boolean z = true;
        // Below API 23 permissions are granted at install, so the check is skipped and z stays
        // true; any result other than 0, PERMISSION_GRANTED, routes to the permission screen.
        if (Build.VERSION.SDK_INT >= 23 && splashActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            z = false;
        }
        if (z) {
            intent = new Intent(splashActivity, DashboardActivity.class);
        } else {
            intent = new Intent(splashActivity, PermissionActivity.class);
        }
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
