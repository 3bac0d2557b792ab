/*
 * Toggles video playback from the play button and swaps its icon to show what the next tap will
 * do.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.VideoMotionActivity;
import com.videotomp3zd.converter.R;

public final class VideoMotionPlayClickListener implements View.OnClickListener {
    //Toggles video playback
    public final VideoMotionActivity activity;

    @Override
    public final void onClick(View view) {
        VideoMotionActivity videoMotionActivity = this.activity;
        if (videoMotionActivity.videoView.isPlaying()) {
            videoMotionActivity.playButton.setImageDrawable(videoMotionActivity.getResources().getDrawable(R.drawable.ic_play));
            videoMotionActivity.videoView.pause();
        } else {
            videoMotionActivity.playButton.setImageDrawable(videoMotionActivity.getResources().getDrawable(R.drawable.iv_pause_white));
            videoMotionActivity.videoView.start();
            // On resume, the activity's seekBarUpdater is run straight away rather than waiting
            // for its next scheduled pass.
            videoMotionActivity.seekBarUpdater.run();
        }
    }

    public VideoMotionPlayClickListener(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }
}
