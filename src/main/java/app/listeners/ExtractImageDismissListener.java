/*
 * Click handler that dismisses the bottom sheet it was built with; only the dialog is kept from
 * the constructor arguments.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zalratec.converter.Activity.ExtarctImageActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ExtractImageDismissListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public ExtractImageDismissListener(ExtarctImageActivity extarctImageActivity, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        // The null and isShowing checks make a second click, or a click after the sheet closed, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
