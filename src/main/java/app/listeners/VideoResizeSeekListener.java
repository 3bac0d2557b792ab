/*
 * Lets the user scrub the resize screen's video by dragging the seek bar; progress goes to seekTo
 * as milliseconds, matching the duration-based range the prepared listener sets.
 */
package app.listeners;

import android.widget.SeekBar;

import com.zalratec.converter.Activity.VideoResizeActivity;

public class VideoResizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoResizeActivity activity;

    public VideoResizeSeekListener(VideoResizeActivity videoResizeActivity) {
        this.activity = videoResizeActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
        // Only user drags seek; programmatic progress updates report false and so do not move the
        // video.
        if (z) {
            this.activity.videoView.seekTo(i2);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
