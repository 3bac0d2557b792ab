package app.mediafiles;

import android.view.View;

import d.h.a.c.h.d_2;

/**
 * Only closes the given sheet, which must not be null.
 */
public final class AudioDismissListener implements View.OnClickListener {
    public final d_2 sheet;

    @Override
    public final void onClick(View view) {
        c.b.c.s dialog = this.sheet;
        int i = AudioListFragment.DEFAULT_CODE;
        dialog.dismiss();
    }

    public AudioDismissListener(d_2 bottomSheet) {
        this.sheet = bottomSheet;
    }
}
