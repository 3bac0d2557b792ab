/*
 * Shows each video with its name, duration and a Glide thumbnail. A tap toggles the video in
 * selectedVideos and shows or hides its check at once, without a rebind. The owner reads
 * selectedVideos directly, and the adapter never clears it. Each bind shows the check again from
 * that list, so marks survive scrolling.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.videotomp3zd.converter.R;

import app.model.VideoItem;

import java.util.ArrayList;

/**
 * Multi-choice video grid for merge. selectedVideos holds the chosen videos in the order they were
 * tapped; a second tap takes a video out.
 */
public class MultiVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Activity activity;
   public ArrayList<VideoItem> videos;
   /**
    * contains and remove use VideoItem's equals. A video is added only when it is absent, so it
    * appears at most once. For example, tapping A, B, A gives [B], and tapping A again gives [B,
    * A].
    */
   public ArrayList<VideoItem> selectedVideos = new ArrayList<>();

   public MultiVideoAdapter(Activity activity, ArrayList<VideoItem> videos) {
      this.activity = activity;
      this.videos = videos;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MultiVideoAdapter.MultiVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      final MultiVideoAdapter.MultiVideoViewHolder holder = (MultiVideoAdapter.MultiVideoViewHolder) viewHolder;
      final VideoItem video = this.videos.get(position);
      holder.nameView.setText(video.name);
      holder.durationView.setText(video.duration);
      // asBitmap makes Glide decode a still image from the video path instead of treating it as
      // animated media.
      Glide.with(this.activity).asBitmap().load(video.path).into(holder.thumbView);
      // Reset on every bind, since holders are reused.
      holder.checkImage.setVisibility(this.selectedVideos.contains(video) ? View.VISIBLE : View.GONE);
      holder.cardView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The holder is captured as final, so the click updates the view bound at that moment.
            // The lasting state is selectedVideos, which the next bind reads again.
            if (selectedVideos.contains(video)) {
               selectedVideos.remove(video);
               holder.checkImage.setVisibility(View.GONE);
            } else {
               selectedVideos.add(video);
               holder.checkImage.setVisibility(View.VISIBLE);
            }
         }
      });
   }

   @Override
   public int getItemCount() {
      return this.videos.size();
   }

   public class MultiVideoViewHolder extends RecyclerView.ViewHolder {
      public CardView cardView;
      public TextView durationView;
      public TextView nameView;
      public ImageView thumbView;
      public ImageView checkImage;

      public MultiVideoViewHolder(View view) {
         super(view);
         this.cardView = (CardView) view.findViewById(R.id.cardVideo);
         this.durationView = (TextView) view.findViewById(R.id.txtVideoDuration);
         this.nameView = (TextView) view.findViewById(R.id.txtVideoName);
         this.thumbView = (ImageView) view.findViewById(R.id.imgVideoThumb);
         this.checkImage = (ImageView) view.findViewById(R.id.img_select);
      }
   }
}
