package app.mediafiles;

import android.view.View;

import d.h.a.c.h.d_2;

/**
 * Only closes the given sheet, which must not be null.
 */
public final class VideoDismissListener implements View.OnClickListener {
    public final d_2 sheet;

    @Override
    public final void onClick(View view) {
        int i = VideoListFragment2.DEFAULT_CODE;
        sheet.dismiss();
    }

    public VideoDismissListener(d_2 dialog) {
        this.sheet = dialog;
    }
}
