/*
 * Seeks the rotate screen's video when the user drags the progress bar.
 */
package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.VideoRotateActivity;

public class VideoRotateSeekListener implements SeekBar.OnSeekBarChangeListener {
    //User seeks video
    public final VideoRotateActivity activity;

    public VideoRotateSeekListener(VideoRotateActivity videoRotateActivity) {
        this.activity = videoRotateActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. Progress set from code reports fromUser as false, so those
        // updates never pull the video back.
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
