/*
 * Pull-to-refresh handler that reloads the audio list through AudioListFragment.loadAudioFiles on
 * each swipe.
 */
package app.mediafiles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AudioRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AudioListFragment fragment;

    public AudioRefreshListener(AudioListFragment audioListFragment) {
        this.fragment = audioListFragment;
    }

    @Override
    public void onRefresh() {
        int i = AudioListFragment.DEFAULT_CODE;
        this.fragment.loadAudioFiles();
    }
}
