/*
 * Moves AddAudioActivity's video view to wherever the user drags the progress bar; the touch start
 * and stop events are ignored.
 */
package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.AddAudioActivity;

public class AddAudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AddAudioActivity activity;

    public AddAudioSeekListener(AddAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set from code arrives with fromUser false, so updating
        // the bar during playback does not seek back.
        if (fromUser) {
            this.activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
