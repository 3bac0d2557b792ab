package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zalratec.converter.Activity.SaveVideoActivity;

import java.io.File;

/**
 * Shares the saved file through a chooser, with a link to the app's store page.
 */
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
        // matches() needs the whole string to equal "mp4", so "MP4" or ".mp4" takes the audio
        // branch.
        if (audioSaveActivity.saveType.matches("mp4")) {
            // The authority must equal the provider authority the app declares, or the file cannot
            // be shared.
            Uri b = FileProvider.getUriForFile(audioSaveActivity, audioSaveActivity.getPackageName() + ".fileprovider", new File(outputPath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            StringBuilder k2 = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
            k2.append(audioSaveActivity.getPackageName());
            intent.putExtra("android.intent.extra.TEXT", k2.toString());
            intent.putExtra(Intent.EXTRA_STREAM, b);
            createChooser = Intent.createChooser(intent, "Share Video");
            audioSaveActivity.startActivity(createChooser);
            return;
        }
        Uri b2 = FileProvider.getUriForFile(audioSaveActivity, audioSaveActivity.getPackageName() + ".fileprovider", new File(audioSaveActivity.outputPath));
        Intent intent2 = new Intent(Intent.ACTION_SEND);
        intent2.setType("audio/*");
        StringBuilder k3 = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
        k3.append(audioSaveActivity.getPackageName());
        intent2.putExtra("android.intent.extra.TEXT", k3.toString());
        intent2.putExtra(Intent.EXTRA_STREAM, b2);
        createChooser = Intent.createChooser(intent2, "Share Audio");
        audioSaveActivity.startActivity(createChooser);
        return;
    }
}
