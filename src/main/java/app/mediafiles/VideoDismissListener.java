/*
 * Closes the given bottom sheet on click. The sheet must be non-null, because dismiss is called
 * without a check.
 */
package app.mediafiles;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class VideoDismissListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    @Override
    public final void onClick(View view) {
        int i = MyVideoListFragment.DEFAULT_CODE;
        sheet.dismiss();
    }

    public VideoDismissListener(BottomSheetDialog dialog) {
        this.sheet = dialog;
    }
}
