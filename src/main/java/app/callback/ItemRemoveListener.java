package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AudioItem;
import app.model.VideoItem;

/**
 * The merge screens' lists report here: a row's delete button and the touch on its drag handle.
 * VideoMergeActivity holds video rows (VideoAdapter: onItemRemove(VideoItem), onStartDrag),
 * AudioMergerActivity audio rows (SubAudioAdapter: onItemRemove(AudioItem), startDrag); each screen
 * answers only its own rows, so the others do nothing by default.
 */
public interface ItemRemoveListener {
    void onItemRemove(VideoItem item, int position);

    default void onItemRemove(AudioItem item, int position) {
    }

    default void onItemClick(AudioItem item, int position) {
    }

    default void startDrag(RecyclerView.ViewHolder viewHolder) {
    }

    default void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }
}
