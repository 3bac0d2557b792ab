/*
 * Handles the final value of VideoMotionActivity's trim seek bar and keeps it between startSecond
 * and endSecond. Values strictly inside the range seek the video, and values past either end move
 * the thumb back to that end.
 */
package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zalratec.converter.Activity.VideoMotionActivity;

import java.util.Objects;

public final class VideoSeekCallback implements OnSeekbarFinalValueListener {
    public final VideoMotionActivity activity;

    @Override
    public final void finalValue(Number number) {
        VideoMotionActivity videoMotionActivity = this.activity;
        Objects.requireNonNull(videoMotionActivity);
        // Example with startSecond 10 and endSecond 50: 30 seeks to 30, 60 moves the thumb to 50,
        // and 5 moves it to 10. Exactly 10 or 50 passes the outer test but neither inner one, so
        // nothing happens.
        long longValue = ((Long) number).longValue();
        long endSecond = videoMotionActivity.endSecond;
        if (longValue >= endSecond || longValue <= videoMotionActivity.startSecond) {
            CrystalSeekbar seekBar = videoMotionActivity.trimSeekBar;
            if (longValue > endSecond) {
                // The long bound is narrowed to int for minStartValue, so a value beyond the int
                // range would not carry over intact.
                seekBar.minStartValue = (int) endSecond;
                seekBar.apply();
                return;
            }
            long startSecond = videoMotionActivity.startSecond;
            if (longValue < startSecond) {
                seekBar.minStartValue = (int) startSecond;
                seekBar.apply();
                // Below the start, the video seeks to startSecond only while it is playing; when
                // paused, just the thumb moves.
                if (!videoMotionActivity.videoView.isPlaying()) {
                    return;
                }
                videoMotionActivity.seekToSecond(startSecond);
            }
        } else {
            videoMotionActivity.seekToSecond(longValue);
        }
    }

    public VideoSeekCallback(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }
}
