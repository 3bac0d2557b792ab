/*
 * Starts a drag for a video row as soon as its handle is pressed, by passing the row holder to the
 * adapter's listener.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public final VideoAdapter adapter;
    public final VideoAdapter.VideoRowHolder holder;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //Starts dragging on touch down
        if (motionEvent.getAction() == 0) {
            this.adapter.listener.onStartDrag(this.holder);
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // receives the event.
        return false;
    }

    public DragTouchListener(VideoAdapter videoAdapter, VideoAdapter.VideoRowHolder videoRowHolder) {
        this.adapter = videoAdapter;
        this.holder = videoRowHolder;
    }
}
