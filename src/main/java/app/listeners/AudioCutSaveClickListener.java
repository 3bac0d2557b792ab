/*
 * Starts saving the selected part of the audio when the save button is clicked. It pauses
 * playback, reads the output name and format from the activity, and converts the two handle
 * positions into frames. It then shows a spinner dialog that cannot be cancelled and hands the
 * work to AudioCutThread, which dismisses that dialog when it finishes or fails.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.zalratec.converter.Activity.AudioCutActivity;

public class AudioCutSaveClickListener implements View.OnClickListener {

    private final AudioCutActivity activity;

    public AudioCutSaveClickListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.playing) {
            activity.pausePlayback();
        }
        String outputTitle = activity.outputNameField.getText().toString();
        String extension = activity.formatText.getText().toString();
        // fileExtension is stored on the activity before buildOutputPath is called with the same
        // value.
        activity.fileExtension = extension;
        String outputPath = activity.buildOutputPath(extension);
        // The handle positions go pixels to seconds and on to frames, which AudioCutThread
        // receives.
        double startSeconds = activity.waveform.pixelsToSeconds(activity.startPosition);
        double endSeconds = activity.waveform.pixelsToSeconds(activity.endPosition);
        int startFrame = activity.waveform.secondsToFrames(startSeconds);
        int endFrame = activity.waveform.secondsToFrames(endSeconds);
        // Adding 0.5 before the int cast rounds a non-negative span to the nearest second. For
        // example, 3.0 to 7.6 s is 4.6, plus 0.5 is 5.1, giving 5.
        int durationSeconds = (int) ((endSeconds - startSeconds) + 0.5d);

        // The dialog is kept on the activity so AudioCutThread can dismiss it from its own thread.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setTitle("Saving");
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

        new AudioCutThread(
                activity,
                outputPath,
                startFrame,
                endFrame,
                outputTitle,
                durationSeconds
        ).start();
    }
}
