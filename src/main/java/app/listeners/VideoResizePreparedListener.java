/*
 * On prepare, turns looping on, sets the progress seek bar's maximum to the video duration in
 * milliseconds, and schedules the activity's progressRunnable to run one second later.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.VideoResizeActivity;

public class VideoResizePreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoResizeActivity activity;

    public VideoResizePreparedListener(VideoResizeActivity videoResizeActivity) {
        this.activity = videoResizeActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        int m1 = activity.videoView.getDuration();
        activity.progressSeekBar.setMax(m1);
        activity.progressSeekBar.postDelayed(activity.progressRunnable, 1000L);
    }
}
