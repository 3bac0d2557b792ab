/*
 * Decodes the activity's audio file on a background thread and hands the result back to the UI
 * thread. run() fills activity.soundFile through DecodedSoundFile.create, which reports progress
 * to the given listener, and dismisses the progress dialog on every path. On success, and only
 * while activity.loading is still set, a posted Runnable gives the decoded file to the waveform
 * and resets playback and scroll state; otherwise the activity is finished. Failures, a null
 * decode or an exception, are only logged, on the handler's thread.
 */
package app.listeners;

import android.util.Log;

import com.zalratec.converter.Activity.AudioCutActivity;
import com.videotomp3zd.converter.R;

import app.attrs.soundfile.DecodedSoundFile;

public class AudioLoadThread extends Thread {
    /**
     * Progress callback passed straight into the decoder; this class keeps it but never calls it
     * itself.
     */
    public final DecodedSoundFile.TrimProgressListener loadTask;
    public final AudioCutActivity activity;

    public AudioLoadThread(AudioCutActivity audioCutActivity, DecodedSoundFile.TrimProgressListener trimProgressListener) {
        this.activity = audioCutActivity;
        this.loadTask = trimProgressListener;
    }

    @Override
    public void run() {
        try {
            // Written directly from this worker thread; the Runnable posted below reads the same
            // field later on the handler's thread.
            activity.soundFile = DecodedSoundFile.create(activity.audioFile.getAbsolutePath(), this.loadTask);

            // A null result means the decoder did not accept the file, and the log message is then
            // chosen from the file's extension.
            if( activity.soundFile == null) {
                activity.progressDialog.dismiss();
                String x = activity.audioFile.getName().toLowerCase();
                // Example: "Song.MP3" lowercases to "song.mp3" and splits into ["song", "mp3"], so
                // the message ends in " mp3"; "track" gives one component and the no-extension
                // text.
                String[] components = x.split("\\.");
                final String message;
                if( components.length < 2) {
                    message = activity.getResources().getString(R.string.no_extension_error);
                } else {
                    String badExtension = activity.getResources().getString(R.string.bad_extension_error);
                    message = badExtension + " " + components[components.length - 1];
                }
                
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Ringdroid", message);
                    }
                });
                return;
            }
            
            activity.progressDialog.dismiss();
            // If loading was cleared while decoding ran, the decoded result is not shown and the
            // activity is closed instead.
            if ( activity.loading) {
                // Views may only be touched on the main thread, so the setup goes through the
                // activity's handler.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.waveform.setSoundFile(activity.soundFile);
                        activity.waveform.setDensity(activity.density);
                        // Read after the density is applied, since maxPosition is taken from the
                        // waveform as it then stands.
                        activity.maxPosition = activity.waveform.getMaxPosition();
                        // Last positions, play state and scroll state are cleared so nothing from
                        // an earlier file carries over.
                        activity.lastStartPos = -1;
                        activity.lastEndPos = -1;
                        activity.playing = false;
                        activity.scrollOffset = 0;
                        activity.targetScrollOffset = 0;
                        activity.scrollVelocity = 0;
                        activity.startPosition = activity.waveform.secondsToPixels(0.0);
                        activity.endPosition = activity.waveform.secondsToPixels(activity.maxPosition);
                        // Caps the end marker at maxPosition so it never lies past the last
                        // waveform position.
                        if( activity.endPosition > activity.maxPosition) {
                            activity.endPosition = activity.maxPosition;
                        }
                        
                        activity.updatePlaybackView();
                    }
                });
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            // Exceptions get the same dialog dismissal as a null decode, followed by a generic log
            // line.
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("Ringdroid", "Error Reading File");
                }
            });
        }
    }
}
