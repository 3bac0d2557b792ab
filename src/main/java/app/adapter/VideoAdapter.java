/*
 * Adapter for a reorderable list of videos, each row with a thumbnail, name, duration, a drag
 * handle and a delete button. Pressing the handle calls the listener's onStartDrag through
 * DragTouchListener, and a drag callback then calls onItemMove, which reorders the caller's list
 * in place. Delete taps go to the ItemRemoveListener with the item and its bound position through
 * VideoRowClickListener. The listener field is shared by both paths, so it must implement both
 * drag start and removal.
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import app.callback.ItemRemoveListener;
import app.helper.DragItemCallback;
import app.model.VideoItem;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragItemCallback.ItemTouchMoveListener {

    public ItemRemoveListener listener;
    public Context context;
    /**
     * The caller's own list. Reordering here changes it directly, and the size is read live by
     * getItemCount.
     */
    public ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> arrayList, ItemRemoveListener itemRemoveListener) {
        this.listener = itemRemoveListener;
        this.context = context;
        this.videos = arrayList;
    }

    //Moves positions in list
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Shifts the moved video one slot at a time so the others keep their relative order.
        // Example: from 3 to 0 in [A, B, C, D] swaps (3,2), (2,1) and (1,0), giving [D, A, B, C].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.videos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.videos, i, i - 1);
            }
        }
        //Notifies the moved item
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Drag start and end need no visual change here, so both callbacks are empty.
     */
    @Override
    public void onItemSelected(VideoRowHolder videoRowHolder) {

    }

    @Override
    public void onItemClear(VideoRowHolder videoRowHolder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sub_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The thumbnail is a bitmap that Glide decodes from the video path. The row's name and
        // duration come straight from the item.
        VideoRowHolder holder = (VideoRowHolder) viewHolder;
        VideoItem videoItem = this.videos.get(position);
        holder.nameView.setText(videoItem.name);
        holder.durationView.setText(videoItem.duration);
        //Displays the video thumbnail
        Glide.with(this.context).asBitmap().load(videoItem.path).into(holder.thumbView);
        // A new touch listener is attached on every bind, so a recycled row starts dragging its
        // current holder.
        holder.dragHandle.setOnTouchListener(new DragTouchListener(this, holder));
        // Captures the item and the position at bind time. The remove listener receives both.
        holder.deleteView.setOnClickListener(new VideoRowClickListener(this, videoItem, position));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Inner holder. dragHandle and thumbView are separate image views, looked up once when the
     * holder is created.
     */
    public class VideoRowHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public TextView nameView;
        public ImageView dragHandle;
        //Video frame preview
        public ImageView thumbView;
        public ImageView deleteView;

        public VideoRowHolder(View view) {
            super(view);
            this.durationView = (TextView) view.findViewById(R.id.txtVideoDuration);
            this.nameView = (TextView) view.findViewById(R.id.txtVideoName);
            this.dragHandle = (ImageView) view.findViewById(R.id.imageView);
            this.thumbView = (ImageView) view.findViewById(R.id.imgVideoThumb);
            this.deleteView = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }

}
