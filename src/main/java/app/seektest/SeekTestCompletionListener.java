package app.seektest;

import android.media.MediaPlayer;

/**
 * Records when the seek test's silent clip finished playing.
 */
public class SeekTestCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SeekTest.completionTime = System.currentTimeMillis();
    }
}
