package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zalratec.converter.Activity.VideoMotionActivity;

import java.util.Objects;

public final class VideoSeekCallback implements OnSeekbarFinalValueListener {
    public final VideoMotionActivity activity;

    /**
     * Keeps the seek position inside startSecond..endSecond. With start 10 and end 50, a value of
     * 30 seeks to 30, and a value of 60 snaps the thumb back to 50 without seeking.
     */
    @Override
    public final void finalValue(Number number) {
        long j;
        VideoMotionActivity videoMotionActivity = this.activity;
        Objects.requireNonNull(videoMotionActivity);
        long longValue = ((Long) number).longValue();
        long j2 = videoMotionActivity.endSecond;
        // A value exactly equal to either bound matches neither inner branch and does nothing.
        if (longValue >= j2 || longValue <= videoMotionActivity.startSecond) {
            if (longValue > j2) {
                CrystalSeekbar crystalSeekbar = videoMotionActivity.trimSeekBar;
                crystalSeekbar.minStartValue = (int) j2;
                crystalSeekbar.apply();
                return;
            }
            long j3 = videoMotionActivity.startSecond;
            // Below the start, the thumb snaps to startSecond, and playback seeks there only while
            // the video is playing.
            if (longValue < j3) {
                CrystalSeekbar crystalSeekbar2 = videoMotionActivity.trimSeekBar;
                crystalSeekbar2.minStartValue = (int) j3;
                crystalSeekbar2.apply();
                if (!videoMotionActivity.videoView.isPlaying()) {
                    return;
                }
                j = videoMotionActivity.startSecond;
                videoMotionActivity.seekToSecond(j);
            }
        } else {
            j = longValue;
            videoMotionActivity.seekToSecond(j);
        }
    }

    public VideoSeekCallback(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }
}
