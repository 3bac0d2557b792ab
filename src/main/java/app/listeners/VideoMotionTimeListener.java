package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.gowtham.library.utils.TrimmerUtils;

import java.util.Objects;

public final class VideoMotionTimeListener implements OnRangeSeekbarChangeListener {
    public final VideoMotionActivity activity;

    public VideoMotionTimeListener(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }

    /**
     * Both values must be Long; any other Number type throws ClassCastException here.
     */
    @Override
    public final void valueChanged(Number number, Number number2) {
        VideoMotionActivity videoMotionActivity = this.activity;
        Objects.requireNonNull(videoMotionActivity);
        Long start = (Long) number;
        long startSecond = start;
        long endSecond = (Long) number2;
        // A moved start seeks at once and hides the trim bar with INVISIBLE, which keeps its
        // layout space, unless hideSeekBar is set.
        if (videoMotionActivity.startSecond != startSecond) {
            videoMotionActivity.seekToSecond(start);
            if (!videoMotionActivity.hideSeekBar) {
                videoMotionActivity.trimSeekBar.setVisibility(4);
            }
        }
        videoMotionActivity.startSecond = startSecond;
        videoMotionActivity.endSecond = endSecond;
        videoMotionActivity.startDurationText.setText(TrimmerUtils.formatSeconds(startSecond));
        videoMotionActivity.endDurationText.setText(TrimmerUtils.formatSeconds(endSecond));
        // This seek runs on every callback, even when the start did not change.
        videoMotionActivity.seekToSecond(startSecond);
    }
}
