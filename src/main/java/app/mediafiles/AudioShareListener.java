package app.mediafiles;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import d.h.a.c.h.d_2;
import app.model.AudioItem;

import java.io.File;

/**
 * Closes the options sheet, then shares the audio file through a system chooser.
 */
public final class AudioShareListener implements View.OnClickListener {
    public final AudioListFragment fragment;
    public final d_2 sheet;
    public final AudioItem item;

    @Override
    public final void onClick(View view) {
        c.n.c.m fragment = this.fragment;
        d_2 sheet = this.sheet;
        AudioItem item = this.item;
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        // The authority has to match the FileProvider's declared authority. If it does not,
        // getUriForFile throws IllegalArgumentException.
        Uri uriForFile = FileProvider.getUriForFile(fragment.g(), fragment.g().getPackageName() + ".fileprovider", new File(item.path));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("audio/*");
        // The text extra carries a store link built from this package name.
        StringBuilder sb = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
        sb.append(fragment.g().getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        fragment.y0(Intent.createChooser(intent, "Share Audio"));
    }

    public AudioShareListener(AudioListFragment fragment, d_2 sheet, AudioItem item) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.item = item;
    }
}
