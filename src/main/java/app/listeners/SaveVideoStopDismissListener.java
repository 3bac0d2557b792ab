/*
 * Stops the activity's media player if it is playing, then closes the bottom sheet, both on one
 * click.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.zalratec.converter.Activity.SaveVideoActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SaveVideoStopDismissListener implements View.OnClickListener {

    private final SaveVideoActivity activity;
    private final BottomSheetDialog dialog;

    public SaveVideoStopDismissListener(SaveVideoActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SaveVideoActivity activity = this.activity;
        BottomSheetDialog dialog = this.dialog;
        MediaPlayer player = activity.mediaPlayer;
        // A null or paused player is left alone, since stop is only called while playback runs.
        // The player is not released here.
        if (player != null && player.isPlaying()) {
            activity.mediaPlayer.stop();
        }
        // The sheet is dismissed only if it exists and is still on screen, so a second click does
        // nothing more.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
