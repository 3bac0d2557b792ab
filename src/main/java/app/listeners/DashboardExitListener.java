/*
 * Click handler that closes the dashboard's exit dialog if it is showing and then finishes the
 * dashboard activity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zalratec.converter.Activity.DashboardActivity;

public class DashboardExitListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardExitListener(DashboardActivity dashBoardActivity) {
        this.activity = dashBoardActivity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = activity.exitDialog;
        if(dialog != null && dialog.isShowing()) {
            activity.exitDialog.dismiss();
        }
        // Runs whether or not a dialog was showing, so this click always closes the dashboard.
        this.activity.finish();
    }
}
