/*
 * Moves VideoToAudioActivity's video view to wherever the user drags the seek bar; the touch start
 * and stop events are ignored.
 */
package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.VideoToAudioActivity;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoToAudioActivity activity;

    public VideoSeekListener(VideoToAudioActivity activity) {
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
