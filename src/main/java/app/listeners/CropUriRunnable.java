/*
 * Parses the activity's videoPath into videoUri, then hands CropSetupRunnable to runOnUiThread,
 * because that setup needs the Uri and touches views.
 */
package app.listeners;

import android.net.Uri;

import com.zalratec.converter.Activity.CropVideoActivity;

public final class CropUriRunnable implements Runnable {
    public final CropVideoActivity activity;

    @Override
    public final void run() {
        CropVideoActivity cropVideoActivity = this.activity;
        cropVideoActivity.videoUri = Uri.parse(cropVideoActivity.videoPath);
        // runOnUiThread runs the setup immediately when already on the UI thread and posts it
        // otherwise.
        cropVideoActivity.runOnUiThread(new CropSetupRunnable(cropVideoActivity));
    }

    public CropUriRunnable(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
