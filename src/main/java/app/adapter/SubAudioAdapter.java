/*
 * Adapter for a reorderable list of audio items with a drag handle and a delete button on each
 * row. It implements the drag callback's move interface. onItemMove reorders the backing list in
 * place and tells the RecyclerView about the move. The list is the same ArrayList the caller
 * passed in, so the caller sees the new order and can use it afterward. Delete taps are handed to
 * an ItemRemoveListener together with the item and the position it was bound at.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;

import java.util.ArrayList;
import java.util.Collections;

import app.callback.ItemRemoveListener;
import app.helper.DragItemCallback;
import app.model.AudioItem;

public class SubAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragItemCallback.ItemTouchMoveListener {
    public ItemRemoveListener listener;
    /**
     * Shared with the caller, not copied. Moves change this list directly, and getItemCount
     * reports its current size.
     */
    public ArrayList<AudioItem> items;

    public SubAudioAdapter(Context context, ArrayList<AudioItem> arrayList, ItemRemoveListener listener) {
        this.listener = listener;
        this.items = arrayList;
    }

    /**
     * Selection and clear callbacks need no work here. Only the move changes state.
     */
    @Override
    public void onItemSelected(VideoAdapter.VideoRowHolder viewHolder) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves one item by swapping it with each neighbor in turn, so the items in between shift
        // by one and keep their order. Example: moving from 1 to 3 in [A, B, C, D] swaps (1,2) to
        // give [A, C, B, D], then (2,3) to give [A, C, D, B]. If the two positions are equal,
        // neither loop runs and only the notify is sent.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        //Notifies the moved item
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemClear(VideoAdapter.VideoRowHolder viewHolder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Use XML layout from res/layout/row_sub_mp3.xml
        return new AudioRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sub_mp3, viewGroup, false));
    }

    //Populates List Item with Info
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The item is read at bind time, so after a move the row shows whatever now sits at that
        // index.
        AudioRowHolder audioRowHolder = (AudioRowHolder) viewHolder;
        AudioItem item = this.items.get(position);
        audioRowHolder.nameView.setText(item.title);

        audioRowHolder.durationView.setText(item.duration);
        //Starts Dragging Logic:
        audioRowHolder.imageView.setOnTouchListener(new ItemTouchListener(this, audioRowHolder));
        //Deletes the item
        audioRowHolder.deleteView.setOnClickListener(new ItemClickListener(this, item,  position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Inner holder that keeps the four row views looked up once. imageView is the handle the touch
     * listener is attached to.
     */
    public class AudioRowHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public TextView nameView;
        //Drag handle
        public ImageView imageView;
        public ImageView deleteView;

        public AudioRowHolder(View view) {
            super(view);
            this.durationView = (TextView) view.findViewById(R.id.txtVideoDuration);
            this.nameView = (TextView) view.findViewById(R.id.txtVideoName);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.deleteView = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }
}
