/*
 * Starts a drag through SubAudioAdapter's listener the moment a finger touches the row.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

public class ItemTouchListener implements View.OnTouchListener {
   public final SubAudioAdapter owner;
   public final SubAudioAdapter.AudioRowHolder item;

   public ItemTouchListener(SubAudioAdapter audioAdapter, SubAudioAdapter.AudioRowHolder item) {
      this.owner = audioAdapter;
      this.item = item;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Action 0 is MotionEvent.ACTION_DOWN; returning false leaves the event to the view's other
      // handlers.
      if (event.getAction() == 0) {
         this.owner.listener.onStartDrag(this.item);
      }
      return false;
   }

}
