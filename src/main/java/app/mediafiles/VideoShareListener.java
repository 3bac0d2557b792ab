/*
 * Shares one video file through the system chooser. After closing the options sheet, it turns the
 * item's File into a content URI from the app's FileProvider and sends it together with a credit
 * text.
 */
package app.mediafiles;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.VideoItem;

public final class VideoShareListener implements View.OnClickListener {
    public final MyVideoListFragment fragment;
    public final BottomSheetDialog sheet;
    public final VideoItem item;

    @Override
    public final void onClick(View view) {
        MyVideoListFragment fragment = this.fragment;
        BottomSheetDialog sheet = this.sheet;
        VideoItem item = this.item;
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app. getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        Uri uriForFile = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", item.file);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        // The text extra is a fixed credit line that ends with the app's package name.
        StringBuilder sb = new StringBuilder("Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=");
        sb.append(fragment.getActivity().getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        // Wrapping the intent in a chooser makes the user pick the receiving app each time.
        fragment.startActivity(Intent.createChooser(intent, "Share Video"));
    }

    public VideoShareListener(MyVideoListFragment fragment, BottomSheetDialog bottomSheet, VideoItem videoItem) {
        this.fragment = fragment;
        this.sheet = bottomSheet;
        this.item = videoItem;
    }
}
