/*
 * Shows saved videos as cards with a name, duration text and a thumbnail that Glide loads from the
 * file path. Each bind attaches two handlers. The more button opens an options sheet through
 * VideoOptionsClickListener, and the card opens the video through VideoOpenClickListener. Both
 * receive the VideoItem itself along with its position, and both reach the host through the
 * listener field.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;
import com.bumptech.glide.Glide;

import app.model.VideoItem;

import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter {
   /**
    * Kept for Glide, which ties each thumbnail load to this context's lifecycle.
    */
   public Context context;
   public ArrayList<VideoItem> items;
   /**
    * The click handlers cast this to MyVideoListFragment, so it must be one.
    */
   public MyVideoAdapter.MyVideoListener listener;

   public MyVideoAdapter(Context context, ArrayList<VideoItem> items, MyVideoAdapter.MyVideoListener listener) {
      this.context = context;
      this.items = items;
      this.listener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MyVideoAdapter.MyVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_video, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      MyVideoAdapter.MyVideoViewHolder holder = (MyVideoAdapter.MyVideoViewHolder)viewHolder;
      VideoItem video = this.items.get(position);
      holder.nameView.setText(video.name);
      // Glide decodes a frame of the video as a bitmap; calling into() on a recycled view replaces
      // any load still pending for its previous item.
      Glide.with(this.context).asBitmap().load(video.path).into(holder.thumbView);
      holder.durationView.setText(video.duration);
      // The item object is captured, not just the index, so the handlers act on the video bound
      // here even if items changes later.
      holder.moreButton.setOnClickListener(new VideoOptionsClickListener(this, video, position));
      holder.cardView.setOnClickListener(new VideoOpenClickListener(this, video, position));
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public interface MyVideoListener {
   }

   public class MyVideoViewHolder extends RecyclerView.ViewHolder {
      public CardView cardView;
      public TextView durationView;
      public TextView nameView;
      public ImageView moreButton;
      public ImageView thumbView;

      public MyVideoViewHolder(View view) {
         super(view);
         this.durationView = (TextView)view.findViewById(R.id.txtVideoDuration);
         this.nameView = (TextView)view.findViewById(R.id.txtVideoName);
         this.moreButton = (ImageView)view.findViewById(R.id.ivMore);
         this.thumbView = (ImageView)view.findViewById(R.id.imgVideoThumb);
         this.cardView = (CardView)view.findViewById(R.id.cardVideo);
      }
   }
}
