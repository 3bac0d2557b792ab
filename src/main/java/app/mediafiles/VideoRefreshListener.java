/*
 * Pull-to-refresh handler that starts a new LoadVideosTask on FrameFolderListFragment for each
 * swipe, reloading the FRAME folder list.
 */
package app.mediafiles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FrameFolderListFragment fragment;

    public VideoRefreshListener(FrameFolderListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onRefresh() {
        // LoadVideosTask is an inner class, so it is created through the fragment instance and
        // fills that fragment's list.
        this.fragment.new LoadVideosTask().execute(new String[]{"Check"});
    }
}
