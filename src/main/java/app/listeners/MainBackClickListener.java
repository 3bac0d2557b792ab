/*
 * Click handler that routes a view click to the main activity's back handling.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.MainActivity;

public class MainBackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainBackClickListener(MainActivity videoUtilsActivity) {
        this.activity = videoUtilsActivity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed, so any override of back behavior in the activity also
        // applies to this button.
        this.activity.onBackPressed();
    }
}
