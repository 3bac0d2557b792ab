/*
 * Once the video is prepared, looping is turned on, the seek bar's range is set to the video's
 * duration in milliseconds, and the activity's progressUpdater is scheduled to first run one
 * second later.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.zalratec.converter.Activity.ExtarctImageActivity;

public class ExtractImagePreparedListener implements MediaPlayer.OnPreparedListener {
    public final ExtarctImageActivity activity;

    public ExtractImagePreparedListener(ExtarctImageActivity extarctImageActivity) {
        this.activity = extarctImageActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        int m = activity.videoView.getDuration();
        activity.seekBar.setMax(m);
        activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
    }
}
