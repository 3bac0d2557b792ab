/*
 * Logs each completed media scan with the scanned path. The listener keeps no state, so the single
 * shared INSTANCE can serve every scan.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.zalratec.converter.Activity.SaveVideoActivity;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        final int mode = SaveVideoActivity.MODE_NONE;
        // Only the path is logged; the content uri passed in is not used.
        Log.i("TAG", "Finished scanning " + path);
    }
}
