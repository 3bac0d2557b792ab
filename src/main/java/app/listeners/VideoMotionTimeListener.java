/*
 * Reacts to the trim range bar moving: stores the new start and end seconds on the activity, shows
 * them formatted in the two duration labels, and seeks the video to the start.
 */
package app.listeners;

import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.gowtham.library.utils.TrimmerUtils;

import java.util.Objects;

public final class VideoMotionTimeListener implements OnRangeSeekbarChangeListener {
    public final VideoMotionActivity activity;

    public VideoMotionTimeListener(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        VideoMotionActivity videoMotionActivity = this.activity;
        Objects.requireNonNull(videoMotionActivity);
        // The casts expect the range bar to report Long values; any other Number type throws
        // ClassCastException here.
        long startSecond = (Long) minValue;
        long endSecond = (Long) maxValue;
        // A moved start seeks at once and hides the trim bar with INVISIBLE, which keeps its
        // layout space, unless hideSeekBar is set.
        if (videoMotionActivity.startSecond != startSecond) {
            videoMotionActivity.seekToSecond(startSecond);
            if (!videoMotionActivity.hideSeekBar) {
                videoMotionActivity.trimSeekBar.setVisibility(View.INVISIBLE);
            }
        }
        videoMotionActivity.startSecond = startSecond;
        videoMotionActivity.endSecond = endSecond;
        videoMotionActivity.startDurationText.setText(TrimmerUtils.formatSeconds(startSecond));
        videoMotionActivity.endDurationText.setText(TrimmerUtils.formatSeconds(endSecond));
        // Runs on every change, so moving only the end also returns playback to the start; a moved
        // start is sought twice.
        videoMotionActivity.seekToSecond(startSecond);
    }
}
