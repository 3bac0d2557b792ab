/*
 * On prepare, turns looping on, runs videoProgressRunnable once at once, sets the seek bar's
 * maximum to the video duration in milliseconds, and schedules seekBarUpdater for one second
 * later.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.VideoMotionActivity;

public class VideoMotionPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoMotionActivity activity;

    public VideoMotionPreparedListener(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        // Runs synchronously on the calling thread, before the seek bar's range is set on the next
        // line.
        activity.videoProgressRunnable.run();
        activity.videoSeekBar.setMax(activity.videoView.getDuration());
        activity.videoSeekBar.postDelayed(activity.seekBarUpdater, 1000L);
    }
}
