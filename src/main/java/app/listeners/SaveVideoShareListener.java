/*
 * Opens the saved video in another app on click. The file at the activity's outputPath is turned
 * into a content URI through the app's FileProvider, and a VIEW intent with a video MIME type is
 * started.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zalratec.converter.Activity.SaveVideoActivity;

import java.io.File;

public final class SaveVideoShareListener implements View.OnClickListener {

    private final SaveVideoActivity activity;

    public SaveVideoShareListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SaveVideoActivity activity = this.activity;
        // The authority is the package name plus ".fileprovider". It has to match a provider
        // declared for the app, and the file must lie under one of its configured paths, or
        // getUriForFile throws IllegalArgumentException.
        Uri shareUri = FileProvider.getUriForFile(
                activity.getApplicationContext(),
                activity.getApplicationContext().getPackageName() + ".fileprovider",
                new File(activity.outputPath)
        );
        Intent shareIntent = new Intent("android.intent.action.VIEW", shareUri);
        shareIntent.setDataAndType(shareUri, "video/*");
        // The viewing app may read the file through the provider only with this grant.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
    }
}
