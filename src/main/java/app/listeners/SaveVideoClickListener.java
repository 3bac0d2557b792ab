/*
 * Click handler that opens the save screen's playback dialog for the file at the activity's
 * outputPath, reading the path at click time so a later change to it is picked up.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.SaveVideoActivity;

public final class SaveVideoClickListener implements View.OnClickListener {
    public final SaveVideoActivity activity;

    public SaveVideoClickListener(SaveVideoActivity audioSaveActivity) {
        this.activity = audioSaveActivity;
    }

    @Override
    public final void onClick(View view) {
        SaveVideoActivity audioSaveActivity = this.activity;
        audioSaveActivity.showMusicPlayDialog(audioSaveActivity.outputPath);
    }
}
