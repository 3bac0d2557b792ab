package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.VideoToAudioActivity;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoToAudioActivity activity;

    public VideoSeekListener(VideoToAudioActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Programmatic progress updates must not feed back into playback.
        if (fromUser) {
            this.activity.videoView.seekTo(progress);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
