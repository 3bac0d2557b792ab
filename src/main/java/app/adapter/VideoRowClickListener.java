package app.adapter;

import android.view.View;

import app.model.VideoItem;

/**
 * Reports a delete request for one video row, with the position it was bound at, to onItemRemove.
 */
public class VideoRowClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoItem item;
    public final int position;

    public VideoRowClickListener(VideoAdapter videoAdapter, VideoItem videoItem, int position) {
        this.adapter = videoAdapter;
        this.item = videoItem;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onItemRemove(this.item, this.position);
    }
}
