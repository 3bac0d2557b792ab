/*
 * Forwards a row click in SubAudioAdapter to that adapter's listener, passing the item and
 * position captured when the handler was built, so the listener must be set before any click.
 */
package app.adapter;

import android.view.View;

import app.callback.ItemRemoveListener;
import app.model.AudioItem;

public class ItemClickListener implements View.OnClickListener {
   public final SubAudioAdapter owner;
   public final AudioItem item;
   public final int position;

   public ItemClickListener(SubAudioAdapter audioAdapter, AudioItem item, int position) {
      this.owner = audioAdapter;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      ItemRemoveListener listener = this.owner.listener;
      AudioItem item = this.item;
      int position = this.position;
      listener.onItemClick(item, position);
   }
}
