/*
 * Handles a tap in a video's bottom sheet by closing the sheet, when there is one still showing,
 * and then asking the fragment to show its delete dialog for the captured video item.
 */
package app.mediafiles;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.VideoItem;

public final class VideoDeleteDialogListener implements View.OnClickListener {
    public final MyVideoListFragment fragment;
    public final BottomSheetDialog sheet;
    public final Activity activity;
    public final VideoItem item;

    @Override
    public final void onClick(View view) {
        MyVideoListFragment fragment = this.fragment;
        BottomSheetDialog sheet = this.sheet;
        VideoItem item = this.item;
        // The sheet may be null or already dismissed, so it is closed only when showing; the
        // delete dialog then opens alone.
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        fragment.showDeleteDialog(item);
    }

    public VideoDeleteDialogListener(MyVideoListFragment fragment, BottomSheetDialog sheet, Activity activity, VideoItem item) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.activity = activity;
        this.item = item;
    }
}
