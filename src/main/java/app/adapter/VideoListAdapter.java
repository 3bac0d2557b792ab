/*
 * Shows each video with its name, duration and thumbnail. A tap hands the video to openTool, which
 * maps the upper-cased MainActivity.selectedType to a target screen and, for trimmer screens, a
 * "from" mode, then starts that screen with the video path. Mute opens a bottom sheet instead.
 * That sheet's buttons pass the dialog, source path and output path to VideoListDismissListener
 * and VideoListMuteListener. Types with no branch do nothing.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.common.TrimOptions;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.AddAudioActivity;
import com.zalratec.converter.Activity.CropVideoActivity;
import com.zalratec.converter.Activity.ExtarctImageActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.SplitVideoActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Activity.VideoMergeActivity;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.zalratec.converter.Activity.VideoResizeActivity;
import com.zalratec.converter.Activity.VideoRotateActivity;
import com.zalratec.converter.Activity.VideoToAudioActivity;

import app.listeners.VideoListDismissListener;
import app.listeners.VideoListMuteListener;
import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The video picker's grid. Tapping a video opens the tool chosen in MainActivity.selectedType with
 * it, or for Mute the mute sheet.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Used only by Glide here. Intents and the mute sheet use the listener cast to
    * VideoListActivity instead.
    */
   public Context context;
   public ArrayList<VideoItem> videos;
   /**
    * A tap casts this to VideoListActivity, so it must be one.
    */
   public VideoListAdapter.VideoSelectionListener listener;

   public VideoListAdapter(Context context, ArrayList<VideoItem> videos, VideoListAdapter.VideoSelectionListener listener) {
      this.context = context;
      this.videos = videos;
      this.listener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new VideoListAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
      final VideoItem video = this.videos.get(position);
      holder.nameView.setText(video.name);
      holder.durationView.setText(video.duration);
      Glide.with(this.context).asBitmap().load(video.path).into(holder.thumbView);
      holder.cardView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            openTool(video);
         }
      });
   }

   @Override
   public int getItemCount() {
      return this.videos.size();
   }

   /**
    * Screen types as in the arrays' screenType, compared in upper case as MainActivity does. The
    * trimmer screens get the video as "trim_video_uri" with "from" and default trim options; the
    * others get it as "iPath".
    */
   public void openTool(VideoItem video) {
      // The cast throws ClassCastException if the listener is any other type. The activity becomes
      // the context of the Intent and of the sheet.
      VideoListActivity activity = (VideoListActivity) this.listener;
      // Upper-casing lets any spelling of the stored type match. For example, "videoCut" becomes
      // "VIDEOCUT" and opens VideoMotionActivity in "Cut" mode.
      String type = MainActivity.selectedType.toUpperCase();
      // Both stay null for types with no branch. The final else returns before either is used.
      Class<?> screen = null;
      // A non-null value marks a trimmer screen and decides which extras are sent at the end.
      String from = null;
      if (type.equals("VIDEOTOMP3")) {
         screen = VideoToAudioActivity.class;
      } else if (type.equals("VIDEOCUT")) {
         // Four types share VideoMotionActivity and two share CropVideoActivity, and only the
         // "from" value tells them apart. The values are sent exactly as written, with "crop" and
         // "blur" in lowercase.
         screen = VideoMotionActivity.class;
         from = "Cut";
      } else if (type.equals("SLOWMOTION")) {
         screen = VideoMotionActivity.class;
         from = "Motion";
      } else if (type.equals("MIRROR")) {
         screen = VideoMotionActivity.class;
         from = "Mirror";
      } else if (type.equals("VIDEOTOGIF")) {
         screen = VideoMotionActivity.class;
         from = "GIF";
      } else if (type.equals("CROP")) {
         screen = CropVideoActivity.class;
         from = "crop";
      } else if (type.equals("BLUR")) {
         screen = CropVideoActivity.class;
         from = "blur";
      } else if (type.equals("RESIZE")) {
         screen = VideoResizeActivity.class;
      } else if (type.equals("ROTATE")) {
         screen = VideoRotateActivity.class;
      } else if (type.equals("SPLIT")) {
         screen = SplitVideoActivity.class;
      } else if (type.equals("ADDAUDIO")) {
         screen = AddAudioActivity.class;
      } else if (type.equals("MERGE")) {
         screen = VideoMergeActivity.class;
      } else if (type.equals("FRAMES")) {
         screen = ExtarctImageActivity.class;
      } else if (type.equals("MUTE")) {
         // Mute returns before any Intent is built, so no screen is started here.
         showMuteSheet(activity, video);
         return;
      } else {
         // Any type without a branch leaves the tap with no effect.
         return;
      }
      Intent intent = new Intent(activity, screen);
      if (from != null) {
         // The path goes as a plain path string. The options travel as a Gson JSON string, so the
         // receiver has to parse them back into TrimOptions.
         intent.putExtra("trim_video_uri", video.path);
         intent.putExtra("from", from);
         intent.putExtra("trim_video_option", new Gson().toJson(new TrimOptions()));
      } else {
         intent.putExtra("iPath", video.path);
      }
      activity.startActivity(intent);
   }

   /**
    * Asks before muting; the silent copy goes to the app's folder as VIDEO_MUTE_<time>.mp4.
    */
   public void showMuteSheet(VideoListActivity activity, VideoItem video) {
      // Inflated with no parent because the sheet's container does not exist yet; setContentView
      // attaches the view.
      View sheetView = LayoutInflater.from(activity).inflate(R.layout.bottom_mute_dialog, null);
      BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
      dialog.setContentView(sheetView);
      // The folder is named by the app_name string inside the app's external files directory.
      // mkdirs runs only when that folder is missing.
      File folder = new File(activity.getExternalFilesDir(activity.getResources().getString(R.string.app_name)).toString());
      if (!folder.exists()) {
         folder.mkdirs();
      }
      // The name is fixed when the sheet opens, so the timestamp records the opening, not the
      // mute. For example, opening at millis 123456 gives VIDEO_MUTE_123456.mp4.
      String outputName = new File(folder, "VIDEO_MUTE_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
      // Both listeners get the dialog so that either one can close it. Only the mute listener also
      // gets the source and output paths.
      sheetView.findViewById(R.id.txtCancel).setOnClickListener(new VideoListDismissListener(activity, dialog));
      sheetView.findViewById(R.id.txtMute).setOnClickListener(new VideoListMuteListener(activity, dialog, video.path, outputName));
      dialog.show();
   }

   /**
    * Has no methods. It only types the owner that openTool casts to VideoListActivity.
    */
   public interface VideoSelectionListener {
   }

   public class VideoViewHolder extends RecyclerView.ViewHolder {
      public CardView cardView;
      public TextView durationView;
      public TextView nameView;
      public ImageView thumbView;

      /**
       * Reads the same row_video_list ids as the merge grid, except img_select, which this grid
       * never shows.
       */
      public VideoViewHolder(View view) {
         super(view);
         this.cardView = (CardView) view.findViewById(R.id.cardVideo);
         this.durationView = (TextView) view.findViewById(R.id.txtVideoDuration);
         this.nameView = (TextView) view.findViewById(R.id.txtVideoName);
         this.thumbView = (ImageView) view.findViewById(R.id.imgVideoThumb);
      }
   }
}
