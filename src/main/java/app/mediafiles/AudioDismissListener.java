/*
 * Closes the given bottom sheet on click. The sheet must be non-null, because dismiss is called
 * without a check.
 */
package app.mediafiles;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AudioDismissListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog dialog = this.sheet;
        int i = AudioListFragment.DEFAULT_CODE;
        dialog.dismiss();
    }

    public AudioDismissListener(BottomSheetDialog bottomSheet) {
        this.sheet = bottomSheet;
    }
}
