/*
 * Passes trim progress from DecodedSoundFile into the activity's progress dialog, at most about
 * once per 100 ms. It answers each call with the activity's loading flag.
 */
package app.listeners;

import com.zalratec.converter.Activity.AudioCutActivity;

import app.attrs.soundfile.DecodedSoundFile;

public class AudioCutProgressListener implements DecodedSoundFile.TrimProgressListener {

    private final AudioCutActivity activity;

    public AudioCutProgressListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // loadStartTime holds the time of the last update. For example, with max 100 and fraction
        // 0.42 the bar is set to 42, and calls within the next 100 ms leave it unchanged.
        if (now - activity.loadStartTime > 100) {
            activity.progressDialog.setProgress(
                    (int) (activity.progressDialog.getMax() * fractionComplete));
            activity.loadStartTime = now;
        }
        return activity.loading;
    }
}
