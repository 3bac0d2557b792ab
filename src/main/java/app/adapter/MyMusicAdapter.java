/*
 * Lists saved AudioItem entries with title and duration text and attaches two handlers to each
 * row. The more button opens an options sheet through MusicOptionsClickListener, and the select
 * area starts playback through MusicPlayClickListener. Both handlers read items and listener from
 * this adapter at click time. Both cast listener to AudioListFragment.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;

import app.model.AudioItem;

import java.util.ArrayList;

public class MyMusicAdapter extends RecyclerView.Adapter {
   public ArrayList<AudioItem> items;
   /**
    * Must be an AudioListFragment for either row handler to work; the interface itself declares no
    * methods.
    */
   public MyMusicAdapter.MyMusicListener listener;

   public MyMusicAdapter(Context context, ArrayList<AudioItem> items, MyMusicAdapter.MyMusicListener listener) {
      this.items = items;
      this.listener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MyMusicAdapter.MyMusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_music_list, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      MyMusicAdapter.MyMusicViewHolder holder = (MyMusicAdapter.MyMusicViewHolder)viewHolder;
      holder.nameView.setText(this.items.get(position).title);
      // Shows the preformatted duration text as it is, like MusicAdapter.
      holder.durationView.setText(this.items.get(position).duration);
      // Both handlers are rebuilt on each bind, so a recycled row acts on its new position.
      holder.moreButton.setOnClickListener(new MusicOptionsClickListener(this, position));
      holder.selectLayout.setOnClickListener(new MusicPlayClickListener(this, position));
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public interface MyMusicListener {
   }

   /**
    * Keeps only the views that binding fills or attaches handlers to.
    */
   public class MyMusicViewHolder extends RecyclerView.ViewHolder {
      public TextView durationView;
      public ImageView moreButton;
      public TextView nameView;
      public RelativeLayout selectLayout;

      public MyMusicViewHolder(View view) {
         super(view);
         ImageView playView = (ImageView)view.findViewById(R.id.ivMusicPlay);
         this.moreButton = (ImageView)view.findViewById(R.id.ivMore);
         this.nameView = (TextView)view.findViewById(R.id.songName);
         this.durationView = (TextView)view.findViewById(R.id.songDuration);
         this.selectLayout = (RelativeLayout)view.findViewById(R.id.relSelect);
      }
   }
}
