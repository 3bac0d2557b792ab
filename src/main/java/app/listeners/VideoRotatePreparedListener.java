/*
 * Sets up playback on the rotate screen when the media player is ready: the video loops and the
 * progress bar is scaled to the video length.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.VideoRotateActivity;

public class VideoRotatePreparedListener implements MediaPlayer.OnPreparedListener {
    //Loops the video and starts the progress updates
    public final VideoRotateActivity activity;

    public VideoRotatePreparedListener(VideoRotateActivity videoRotateActivity) {
        this.activity = videoRotateActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //Plays video in loop
        mediaPlayer.setLooping(true);

        // getDuration is in milliseconds, so the bar's progress units are milliseconds too and
        // match seekTo.
        this.activity.progressSeekBar.setMax(this.activity.videoView.getDuration());
        // The first progress update runs one second after preparation. Scheduling later passes is
        // left to the activity's progressRunnable.
        this.activity.progressSeekBar.postDelayed(this.activity.progressRunnable, 1000L);
    }
}
