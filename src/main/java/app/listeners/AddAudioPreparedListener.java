/*
 * When AddAudioActivity's MediaPlayer is prepared, sets it to loop and publishes it in the
 * activity's originalAudioPlayer field. It then sizes the progress bar to the video view's
 * duration and starts the activity's progress updater after one second.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.AddAudioActivity;

public class AddAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AddAudioActivity activity;

    public AddAudioPreparedListener(AddAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        this.activity.originalAudioPlayer = mp;
        this.activity.progressSeekBar.setMax(this.activity.videoView.getDuration());
        this.activity.progressSeekBar.postDelayed(this.activity.progressUpdater, 1000L);
    }
}
