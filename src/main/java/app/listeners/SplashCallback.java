/*
 * Holds the splash activity for a PermissionDialog callback and adds no methods of its own.
 */
package app.listeners;

import com.zalratec.converter.Activity.SplashActivity;

public class SplashCallback implements PermissionDialog.PermissionCallback {

    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }
}
