package app.mediafiles;

import android.app.Activity;
import android.view.View;

import d.h.a.c.h.d_2;
import app.model.AudioItem;

/**
 * Closes the options sheet if it is still showing, then asks the fragment to show details for this
 * audio item.
 */
public final class AudioDeleteListener implements View.OnClickListener {
    public final AudioListFragment fragment;
    public final d_2 sheet;
    public final Activity activity;
    public final AudioItem item;

    @Override
    public final void onClick(View view) {
        AudioListFragment fragment = this.fragment;
        d_2 sheet = this.sheet;
        AudioItem item = this.item;
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        fragment.showDetails(item);
    }

    public AudioDeleteListener(AudioListFragment fragment, d_2 sheet, Activity activity, AudioItem item) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.activity = activity;
        this.item = item;
    }
}
