/*
 * Wraps a call to the activity's updatePlaybackView as a Runnable, so it can be posted to a
 * handler or view.
 */
package app.listeners;

import com.zalratec.converter.Activity.AudioCutActivity;

public class AudioCutRunnable implements Runnable {

    private final AudioCutActivity activity;

    public AudioCutRunnable(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePlaybackView();
    }
}
