/*
 * Shows AudioItem rows with title, duration text and a radio-style mark, and keeps a
 * multi-selection in selectedItems. Binding draws each mark from whether its item is in that list.
 * A tap on the row's select area adds or removes the item and redraws only that row's mark.
 * Membership uses ArrayList.contains and remove, so it follows AudioItem's equals. The selection
 * list is public, so the host can read the current choice from it.
 */
package app.adapter;

import android.app.Activity;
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

public class MultiMusicAdapter extends RecyclerView.Adapter  {
   public ArrayList<AudioItem> items;
   /**
    * Lives across rebinds, which is why binding consults it instead of relying on what a recycled
    * row last showed.
    */
   public ArrayList<AudioItem> selectedItems = new ArrayList<>();

   /**
    * Only the list is kept; the activity and listener arguments are not stored.
    */
   public MultiMusicAdapter(Activity activity, ArrayList<AudioItem> items, MultiMusicAdapter.MultiMusicListener listener) {
      this.items = items;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MultiMusicAdapter.MultiMusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_music_list, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      MultiMusicAdapter.MultiMusicViewHolder holder = (MultiMusicAdapter.MultiMusicViewHolder)viewHolder;
      holder.nameView.setText(this.items.get(position).title);
      TextView durationView = holder.durationView;
      // Shows the same hh:mm:ss text as MusicAdapter.
      durationView.setText(this.items.get(position).duration);
      AudioItem audio = this.items.get(position);
      // Both views are made visible on every bind so any recycled row shows a mark.
      holder.checkImage.setVisibility(View.VISIBLE);
      holder.checkLayout.setVisibility(View.VISIBLE);
      int resid;
      // The image is set in both branches because a recycled holder may still show the previous
      // item's state.
      if (this.selectedItems.contains(audio)) {
         resid = R.drawable.radio_select;
      } else {
         resid = R.drawable.radio_unselect;
      }

      holder.checkImage.setImageResource(resid);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public interface MultiMusicListener {
   }

   public class MultiMusicViewHolder extends RecyclerView.ViewHolder {
      public TextView durationView;
      public ImageView checkImage;
      public RelativeLayout checkLayout;
      public TextView nameView;
      public RelativeLayout selectLayout;

      public MultiMusicViewHolder(View view) {
         super(view);
         ImageView playView = (ImageView)view.findViewById(R.id.ivMusicPlay);
         ImageView selectView = (ImageView)view.findViewById(R.id.ivMusicSelect);
         this.nameView = (TextView)view.findViewById(R.id.songName);
         this.durationView = (TextView)view.findViewById(R.id.songDuration);
         this.selectLayout = (RelativeLayout)view.findViewById(R.id.relSelect);
         this.checkLayout = (RelativeLayout)view.findViewById(R.id.rlt_select);
         this.checkImage = (ImageView)view.findViewById(R.id.img_select);
         // toggles the row in the selection
         this.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                  ImageView imageView;
                  int resid;
                  // getAdapterPosition is read at click time, so the toggle hits the item now at
                  // this row rather than the one bound earlier. A row with no position (-1) makes
                  // this lookup throw, and the catch below leaves the selection unchanged.
                  if (MultiMusicAdapter.this.selectedItems.contains(MultiMusicAdapter.this.items.get(MultiMusicViewHolder.this.getAdapterPosition()))) {
                     MultiMusicAdapter.this.selectedItems.remove(MultiMusicAdapter.this.items.get(MultiMusicViewHolder.this.getAdapterPosition()));
                     RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(-1, -1);
                     relParams.setMargins(0, 0, 0, 0);
                     imageView = MultiMusicViewHolder.this.checkImage;
                     resid = R.drawable.radio_unselect;
                  } else {
                     // A position at or past the end of the list returns without selecting
                     // anything. Example: with 3 items, position 3 returns here.
                     if (MultiMusicAdapter.this.items != null && MultiMusicAdapter.this.items.size() > MultiMusicViewHolder.this.getAdapterPosition()) {
                        MultiMusicAdapter.this.selectedItems.add(MultiMusicAdapter.this.items.get(MultiMusicViewHolder.this.getAdapterPosition()));
                        MultiMusicViewHolder.this.checkImage.setVisibility(View.VISIBLE);
                        imageView = MultiMusicViewHolder.this.checkImage;
                        resid = R.drawable.radio_select;
                     } else {
                        return;
                     }
                  }

                  // Only this row's image changes; no notify call is made, so other rows keep what
                  // they already show.
                  imageView.setImageResource(resid);
               } catch (Exception e) {
               }
            }
         });
      }
   }
}
