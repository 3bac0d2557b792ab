/*
 * Handles a click on the delete option. It closes the options sheet if that is still showing, then
 * asks AudioListFragment to show its delete dialog for the item it was built with.
 */
package app.mediafiles;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.AudioItem;

public final class AudioDeleteDialogListener implements View.OnClickListener {
    public final AudioListFragment fragment;
    public final BottomSheetDialog sheet;
    public final Activity activity;
    public final AudioItem item;

    @Override
    public final void onClick(View view) {
        AudioListFragment fragment = this.fragment;
        BottomSheetDialog sheet = this.sheet;
        AudioItem item = this.item;
        // The null and isShowing checks let the click work when there is no sheet or the sheet is
        // already closed.
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        fragment.showDeleteDialog(item);
    }

    public AudioDeleteDialogListener(AudioListFragment fragment, BottomSheetDialog sheet, Activity activity, AudioItem item) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.activity = activity;
        this.item = item;
    }
}
