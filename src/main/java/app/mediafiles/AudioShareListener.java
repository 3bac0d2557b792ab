/*
 * Shares one audio file through the system chooser. After closing the options sheet, it turns the
 * item's path into a content URI from the app's FileProvider and sends it together with a credit
 * text.
 */
package app.mediafiles;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.AudioItem;

import java.io.File;

public final class AudioShareListener implements View.OnClickListener {
    public final AudioListFragment fragment;
    public final BottomSheetDialog sheet;
    public final AudioItem item;

    @Override
    public final void onClick(View view) {
        androidx.fragment.app.Fragment fragment = this.fragment;
        BottomSheetDialog sheet = this.sheet;
        AudioItem item = this.item;
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app. getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        Uri uriForFile = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", new File(item.path));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("audio/*");
        // The text extra is a fixed credit line that ends with the app's package name.
        StringBuilder sb = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
        sb.append(fragment.getActivity().getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        // Wrapping the intent in a chooser makes the user pick the receiving app each time.
        fragment.startActivity(Intent.createChooser(intent, "Share Audio"));
    }

    public AudioShareListener(AudioListFragment fragment, BottomSheetDialog sheet, AudioItem item) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.item = item;
    }
}
