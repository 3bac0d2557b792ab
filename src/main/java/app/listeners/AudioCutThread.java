/*
 * Writes the chosen frame range of the activity's loaded sound file to a new file off the main
 * thread, then opens the save screen. run writes the file and decodes it again as a check. It then
 * dismisses the activity's progress dialog and posts to the activity's handler a step that starts
 * SaveVideoActivity with the output path and finishes the cut screen.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.zalratec.converter.Activity.AudioCutActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;

import app.attrs.soundfile.DecodedSoundFile;

import java.io.File;

public class AudioCutThread extends Thread {

    final AudioCutActivity activity;
    /**
     * startTime and endTime are frame indexes, not times. writeFile gets the start and a count of
     * endTime minus startTime, so 1000 and 2500 give 1500 frames.
     */
    final int startTime;
    final int endTime;
    final String path;

    final CharSequence title;
    final int duration;

    public AudioCutThread(AudioCutActivity audio, String fileName, int start, int end, CharSequence cs, int duration) {
        this.activity = audio;
        this.path = fileName;
        startTime = start;
        endTime = end;

        title = cs;
        this.duration = duration;
    }

    @Override
    public void run() {
        File file = new File(path);
        try {
            // Write the new file
            activity.soundFile.writeFile(file, startTime, endTime - startTime);
            // Load the new file to make sure it worked
            DecodedSoundFile.create(path, new DecodedSoundFile.TrimProgressListener() {
                @Override
                public boolean onProgress(double fractionComplete) {
                    return true;
                }
            });
            activity.progressDialog.dismiss();

            // Starting the next activity is posted to the handler so it runs on that handler's
            // thread rather than on this worker thread.
            activity.handler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(activity,
                            SaveVideoActivity.class);
                    intent.putExtra("OutPut", path);
                    // The "Save" extra is the fixed string "mp3". The chosen extension reaches the
                    // next screen only inside the path.
                    intent.putExtra("Save", "mp3");
                    activity.startActivity(intent);
                    activity.finish();
                    Log.e("Chars--)", title + "--)" + path + "--)" + file + "--)" + duration);
                }
            });
            return;
        } catch (Exception e) {
            // A failed write or reload is logged and closes the dialog; the screen does not change.
            e.printStackTrace();
            activity.progressDialog.dismiss();
        }

        activity.handler.post(new Runnable() {
            public void run() {
            }
        });
    }
}
