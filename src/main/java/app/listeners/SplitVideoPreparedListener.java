/*
 * Once the video player is ready, sets it to loop, sizes the seek bar to the video length and
 * starts the activity's progress updates one second later.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.SplitVideoActivity;

public class SplitVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final SplitVideoActivity activity;

    public SplitVideoPreparedListener(SplitVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        // setMax waits for onPrepared because the video view has no valid duration before then.
        // Seek bar units are therefore milliseconds.
        activity.seekBar.setMax(activity.videoView.getDuration());
        activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
    }
}
