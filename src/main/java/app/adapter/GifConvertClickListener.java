/*
 * Converts a tapped GIF into an MP4 by building an argument list and passing it to the hosting
 * GifListActivity's ffmpegHelper. The output goes to an app-specific external folder named after
 * the app string, with the current millisecond time in the file name.
 */
package app.adapter;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.zalratec.converter.Activity.GifListActivity;
import com.videotomp3zd.converter.R;

import app.model.VideoItem;

import java.io.File;

public class GifConvertClickListener implements View.OnClickListener {
   public final GifAdapter adapter;
   public final VideoItem video;
   public final int position;

   @Override
   public void onClick(View v) {
      GifListActivity activity = (GifListActivity) adapter.listener;
      String inputPath = video.path;

      // getExternalFilesDir gives a per-app directory; the folder is created when missing so the
      // output path has a parent to write into.
      File file = new File(activity.getExternalFilesDir(activity.getApplicationContext().getResources().getString(R.string.app_name)).toString());
      if (!file.exists()) {
         file.mkdirs();
      }

      long tsLong = System.currentTimeMillis();
      // Example: a click at time 12345 ms gives GIF_VIDEO_12345.mp4 inside that folder.
      String outPath = new File(file, "GIF_VIDEO_" + tsLong + ".mp4").getAbsolutePath();
      File gifFile = new File(inputPath);

      try {
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         retriever.setDataSource(gifFile.getPath());
         retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
         retriever.release();
      } catch (Exception e) {
      }

      // The scale filter rounds width and height down to even numbers, which yuv420p needs: a
      // 301x201 GIF becomes 300x200. faststart moves the MP4 index to the front of the file.
      final String[] complexCommand = {"-i", activity.ffmpegHelper.getPlayablePath(inputPath),
         "-movflags",
         "faststart", "-pix_fmt", "yuv420p", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-b:v", "8000k", outPath};
      activity.ffmpegHelper.execute(complexCommand, "GIF_V", 15000.0F, outPath);
   }

   public GifConvertClickListener(GifAdapter adapter, VideoItem video, int position) {
      this.adapter = adapter;
      this.video = video;
      this.position = position;
   }
}
