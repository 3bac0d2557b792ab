/*
 * Lists AudioItem entries as rows showing title and duration text. A tap on a row's select area
 * goes to a MusicListener through MusicSelectClickListener. The adapter keeps no selection state;
 * the implementer of onItemClick decides what a tap means.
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

public class MusicAdapter extends RecyclerView.Adapter {
   public ArrayList<AudioItem> items;
   /**
    * Called by MusicSelectClickListener on each tap, so it must be non-null before rows are
    * clicked.
    */
   public MusicAdapter.MusicListener listener;

   public MusicAdapter(Context context, ArrayList<AudioItem> items, MusicAdapter.MusicListener listener) {
      this.items = items;
      this.listener = listener;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MusicAdapter.MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music_list, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      MusicAdapter.MusicViewHolder holder = (MusicAdapter.MusicViewHolder)viewHolder;
      holder.titleView.setText(this.items.get(position).title);
      TextView durationView = holder.durationView;
      // The duration is stored as hh:mm:ss text (see AudioListActivity).
      durationView.setText(this.items.get(position).duration);
      // The position is fixed at bind time; the handler reads items at that index when tapped.
      holder.selectLayout.setOnClickListener(new MusicSelectClickListener(this, position));
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public interface MusicListener {
      /**
       * Receives the tapped item together with the position it was bound at.
       */
      void onItemClick(AudioItem item, int position);
   }

   /**
    * Keeps only the views that binding writes text to or attaches a handler to.
    */
   public class MusicViewHolder extends RecyclerView.ViewHolder {
      public TextView durationView;
      public RelativeLayout selectLayout;
      public TextView titleView;

      public MusicViewHolder(View view) {
         super(view);
         ImageView playView = (ImageView)view.findViewById(R.id.ivMusicPlay);
         ImageView selectView = (ImageView)view.findViewById(R.id.ivMusicSelect);
         this.titleView = (TextView)view.findViewById(R.id.songName);
         this.durationView = (TextView)view.findViewById(R.id.songDuration);
         this.selectLayout = (RelativeLayout)view.findViewById(R.id.relSelect);
      }
   }
}
