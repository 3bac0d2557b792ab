/*
 * Reacts to the end of a drag on the crop range bar by making the activity's progress seek bar
 * visible.
 */
package app.listeners;

import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.zalratec.converter.Activity.CropVideoActivity;

public final class CropVideoRangeListener implements OnRangeSeekbarFinalValueListener {

    private final CropVideoActivity activity;

    public CropVideoRangeListener(CropVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void finalValue(Number minValue, Number maxValue) {
        // Once isSeekable is set, range changes leave the bar alone.
        if (activity.isSeekable) {
            return;
        }
        // minValue and maxValue are not read, so the bar is shown for any final range. Nothing in
        // this listener hides it again.
        activity.progressSeekBar.setVisibility(View.VISIBLE);
    }
}
