package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AudioItem;
import app.model.VideoItem;

/**
 * The merge screens' lists report here: a row's delete button and the touch on its drag handle.
 * VideoAdapter's rows call onItemRemove and onStartDrag, SubAudioAdapter's rows onItemClick and
 * onStartDrag. VideoMergeActivity answers the video rows and AudioMergerActivity the audio rows;
 * each leaves the other's callback empty.
 */
public interface ItemRemoveListener {
    void onItemRemove(VideoItem item, int position);

    void onItemClick(AudioItem item, int position);

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
