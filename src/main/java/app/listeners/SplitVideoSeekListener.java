/*
 * Moves the video to the seek bar position when the user drags it.
 */
package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.SplitVideoActivity;

public class SplitVideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final SplitVideoActivity activity;

    public SplitVideoSeekListener(SplitVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code through setProgress arrive with fromUser false and are skipped.
        // Without this check, updating the bar from playback would seek the video to its own
        // position.
        if (fromUser) {
            activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
