/*
 * Click handler that closes the dashboard's exit dialog and leaves the activity open; the null and
 * isShowing checks let it run when no dialog was created or it is already closed.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zalratec.converter.Activity.DashboardActivity;

public class DashboardDismissListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardDismissListener(DashboardActivity dashBoardActivity) {
        this.activity = dashBoardActivity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = activity.exitDialog;
        if (dialog != null && dialog.isShowing()) {
            activity.exitDialog.dismiss();
        }
    }
}
