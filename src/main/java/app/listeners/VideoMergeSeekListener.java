/*
 * Seeks the merge screen's video to the seek bar position while the user drags it, passing
 * progress to seekTo as milliseconds.
 */
package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.VideoMergeActivity;

public class VideoMergeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoMergeActivity activity;

    public VideoMergeSeekListener(VideoMergeActivity videoMergeActivity) {
        this.activity = videoMergeActivity;
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring non-user changes keeps programmatic progress updates from seeking the video
        // back.
        if (fromUser) {
            this.activity.videoView.seekTo(progress);
        }
    }
}
