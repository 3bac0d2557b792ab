/*
 * When VideoToAudioActivity's media is prepared, sets the player to loop and sizes the seek bar to
 * the video view's duration. It then starts the activity's playbackRunnable after one second.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.VideoToAudioActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoToAudioActivity activity;

    public VideoPreparedListener(VideoToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        this.activity.seekBar.setMax(this.activity.videoView.getDuration());
        this.activity.seekBar.postDelayed(this.activity.playbackRunnable, 1000L);
    }
}
