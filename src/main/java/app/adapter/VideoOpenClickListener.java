/*
 * Opens a tapped saved video. Names starting with VIDEO_SPLIT go to any external app that can view
 * video, through a FileProvider content URI. All other names go to the in-app VideoPlayActivity,
 * with the path passed as the URL extra. Failures inside the try show a short toast.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalratec.converter.Activity.VideoPlayActivity;

import app.mediafiles.MyVideoListFragment;
import app.model.VideoItem;

import java.io.File;
import java.util.Objects;

public class VideoOpenClickListener implements View.OnClickListener {
   public final MyVideoAdapter adapter;
   public final VideoItem video;
   public final int position;

   @Override
   public void onClick(View v) {
      MyVideoListFragment fragment = (MyVideoListFragment)this.adapter.listener;
      VideoItem video = this.video;
      // A null listener throws here, before the try that turns failures into a message.
      Objects.requireNonNull(fragment);
      try {
         // split results open in an external player
         if (video.name.startsWith("VIDEO_SPLIT")) {
            // The authority is the package name plus .fileprovider and must match the provider the
            // app declares. A file outside that provider's configured paths makes getUriForFile
            // throw, which ends in the toast.
            Uri fUri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getPackageName() + ".fileprovider", new File(video.path));
            Intent shareIntent = new Intent("android.intent.action.VIEW", fUri);
            shareIntent.setDataAndType(fUri, "video/*");
            // Grants the receiving app read access to this one URI; without it that app could not
            // open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(shareIntent);
            // Returning here keeps the in-app player from opening as well.
            return;
         }
         fragment.startActivity(
            (new Intent(fragment.getContext(), VideoPlayActivity.class)).putExtra("URL", video.path));
      } catch (Exception ex) {
         Toast.makeText(fragment.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
      }

   }

   public VideoOpenClickListener(MyVideoAdapter adapter, VideoItem video, int position) {
      this.adapter = adapter;
      this.video = video;
      this.position = position;
   }
}
