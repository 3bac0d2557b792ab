/*
 * Binds a list of VideoItem entries to RecyclerView rows inflated from row_gif. Each row shows the
 * entry's name, its size text and an animated GIF decoded from its file path. A tap on a row's
 * card creates a GifConvertClickListener with the adapter, the item and its position. That
 * listener reaches the hosting screen through the adapter's public listener field. The adapter
 * keeps a reference to the caller's list rather than a copy, so the row count follows that list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;

import app.model.VideoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

public class GifAdapter extends RecyclerView.Adapter {
   public ArrayList<VideoItem> items;
   /**
    * Read by GifConvertClickListener, which casts it to GifListActivity, so the host passed in
    * must be that activity or the cast throws on click.
    */
   public GifAdapter.GifListener listener;

   /**
    * The context argument is not stored; rows get their inflater from the parent view instead.
    */
   public GifAdapter(Context context, ArrayList<VideoItem> items, GifAdapter.GifListener listener) {
      this.items = items;
      this.listener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false because RecyclerView attaches each row itself.
      return new GifAdapter.GifViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gif, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      GifAdapter.GifViewHolder holder = (GifAdapter.GifViewHolder) viewHolder;
      VideoItem video = this.items.get(position);
      holder.nameView.setText(video.name);
      String path = video.path;
      File file = new File(path);

      try {
         // The GIF is decoded from its path on every bind. On IOException the trace is logged and
         // the row's background is cleared, so a reused row shows no other item's GIF.
         GifDrawable drawable = new GifDrawable(new GifInfoHandle(file.getPath()), null, null, true);
         holder.gifView.setBackground(drawable);
      } catch (IOException e) {
         e.printStackTrace();
         holder.gifView.setBackground(null);
      }

      holder.sizeView.setText(video.size);
      // A fresh handler is made on every bind with this item and position, so a recycled row never
      // keeps the handler of the item it showed before.
      holder.cardView.setOnClickListener(new GifConvertClickListener(this, video, position));
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public interface GifListener {
   }

   /**
    * Looks up the row's views once per holder, so each bind only sets their content.
    */
   public class GifViewHolder extends RecyclerView.ViewHolder {
      public CardView cardView;
      public GifImageView gifView;
      public TextView nameView;
      public TextView sizeView;

      public GifViewHolder(View view) {
         super(view);
         TextView durationView = (TextView)view.findViewById(R.id.txtVideoDuration);
         this.nameView = (TextView)view.findViewById(R.id.txtVideoName);
         this.sizeView = (TextView)view.findViewById(R.id.txtVideoSize);
         this.gifView = (GifImageView)view.findViewById(R.id.ivGIfView);
         this.cardView = (CardView)view.findViewById(R.id.cardVideo);
      }
   }
}
