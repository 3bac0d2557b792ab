package app.listeners;

import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.zalratec.converter.Activity.VideoMotionActivity;

/**
 * When this callback fires, the trim bar is shown again unless hideSeekBar is set.
 */
public final class VideoMotionSeekListener implements OnRangeSeekbarFinalValueListener {
    public final VideoMotionActivity activity;

    public VideoMotionSeekListener(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }

    @Override
    public final void finalValue(Number minValue, Number maxValue) {
        if (!activity.hideSeekBar) {
            activity.trimSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
