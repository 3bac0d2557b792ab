/*
 * Supplies a tab pager with fragments chosen by page position: the video list, the audio list and
 * the frame folder list.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.mediafiles.AudioListFragment;
import app.mediafiles.FrameFolderListFragment;
import app.mediafiles.MyVideoListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Not read in this class. getCount returns 3, so only the first three names correspond to
     * created pages.
     */
    public String[] titles = {"Video", "Audio", "Images", "GIF"};

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The pages of MyCreationActivity's tabs: videos, music, frame folders.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MyVideoListFragment();
        } else if (position == 1) {
            return new AudioListFragment();
        }
        // Any position other than 0 and 1 falls through here, which with a count of 3 means
        // position 2.
        return new FrameFolderListFragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
