/*
 * Click handler that makes its view act as a back button by calling the settings activity's
 * onBackPressed, so it behaves like the system back key.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.SettingActivity;

public final class SettingBackListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingBackListener(SettingActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
