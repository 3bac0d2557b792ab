/*
 * Click handler that shares the saved output through the system chooser. The file at outputPath is
 * exposed as a content URI from the FileProvider authority made of the package name plus
 * ".fileprovider" and sent with ACTION_SEND; saveType selects the video or audio MIME type and
 * chooser title.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zalratec.converter.Activity.SaveVideoActivity;

import java.io.File;

public final class ShareClickListener implements View.OnClickListener {
    public final SaveVideoActivity activity;

    public ShareClickListener(SaveVideoActivity audioSaveActivity) {
        this.activity = audioSaveActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent createChooser;
        SaveVideoActivity audioSaveActivity = this.activity;
        String outputPath = audioSaveActivity.outputPath;
        // matches requires the whole string to fit the pattern, so only "mp4" shares as video,
        // while "MP4" or "mp4v" fall through to the audio branch.
        if (audioSaveActivity.saveType.matches("mp4")) {
            // getUriForFile throws IllegalArgumentException when the authority or the file's
            // location is not one the provider is configured to serve.
            Uri uri = FileProvider.getUriForFile(audioSaveActivity, audioSaveActivity.getPackageName() + ".fileprovider", new File(outputPath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            // The extra text is a fixed credit line followed by a store address that ends with
            // this app's package name.
            StringBuilder shareText = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
            shareText.append(audioSaveActivity.getPackageName());
            intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            createChooser = Intent.createChooser(intent, "Share Video");
            audioSaveActivity.startActivity(createChooser);
            return;
        }
        Uri uri = FileProvider.getUriForFile(audioSaveActivity, audioSaveActivity.getPackageName() + ".fileprovider", new File(audioSaveActivity.outputPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        StringBuilder shareText = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
        shareText.append(audioSaveActivity.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        createChooser = Intent.createChooser(intent, "Share Audio");
        audioSaveActivity.startActivity(createChooser);
        return;
    }
}
