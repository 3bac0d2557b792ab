/*
 * When a row's select area is tapped, passes the MusicAdapter item at the bind-time position, and
 * that position, to the adapter's MusicListener.
 */
package app.adapter;

import android.view.View;

import app.model.AudioItem;

public class MusicSelectClickListener implements View.OnClickListener {
   public final MusicAdapter adapter;
   public final int position;

   public MusicSelectClickListener(MusicAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      MusicAdapter musicAdapter = this.adapter;
      MusicAdapter.MusicListener listener = musicAdapter.listener;
      AudioItem audioItem = musicAdapter.items.get(position);
      listener.onItemClick(audioItem, this.position);
   }
}
