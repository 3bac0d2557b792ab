/*
 * Clears the activity's loading flag when a dialog is cancelled.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zalratec.converter.Activity.AudioCutActivity;

public class AudioCutCancelListener implements DialogInterface.OnCancelListener {

    private final AudioCutActivity activity;

    public AudioCutCancelListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // AudioCutProgressListener returns this flag from onProgress, so from now on it reports
        // false.
        activity.loading = false;
    }
}
