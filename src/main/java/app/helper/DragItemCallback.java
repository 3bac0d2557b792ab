package app.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;

/**
 * Lets the merge lists' rows be dragged up and down. A drag starts from the row's handle (the
 * screen calls startDrag), not from a long press, and there is no swipe. Each step of a drag moves
 * the row in the adapter through ItemTouchMoveListener.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {
    public final ItemTouchMoveListener listener;

    public DragItemCallback(ItemTouchMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        this.listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Implemented by the adapters whose rows can be dragged. Both adapters leave onItemSelected and
     * onItemClear empty, so nothing calls them.
     */
    public interface ItemTouchMoveListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSelected(VideoAdapter.VideoRowHolder viewHolder);

        void onItemClear(VideoAdapter.VideoRowHolder viewHolder);
    }
}
