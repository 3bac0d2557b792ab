/*
 * Click handler that closes the bottom-sheet dialog it was built with, leaving files and lists
 * untouched.
 */
package app.mediafiles;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AudioRenameCancelListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;


    public AudioRenameCancelListener(AudioListFragment target, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The check makes a click on an already closed dialog do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
