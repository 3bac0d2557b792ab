package app.listeners;

import android.net.Uri;

import com.zalratec.converter.Activity.VideoMotionActivity;

public final class VideoMotionUriLoader implements Runnable {
    //Reads the video URI before the UI setup
    public final VideoMotionActivity activity;

    @Override
    public final void run() {
        // videoUri must be set before VideoMotionInitTask is posted, since that task reads it
        // first thing; all view setup happens in that task.
        VideoMotionActivity videoMotionActivity = this.activity;
        //Initializing the video preview with Path
        videoMotionActivity.videoUri = Uri.parse(videoMotionActivity.extras.getString("trim_video_uri"));
        //Continues the setup on the UI thread
        videoMotionActivity.runOnUiThread(new VideoMotionInitTask(videoMotionActivity));
    }

    public VideoMotionUriLoader(VideoMotionActivity videoUtilsActivity) {
        this.activity = videoUtilsActivity;
    }
}
