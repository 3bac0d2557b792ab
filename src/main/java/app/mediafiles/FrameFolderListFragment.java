/*
 * Lists the entries of the app's FRAME folder in app-specific external storage in a RecyclerView,
 * or shows an empty-state layout when there are none. onCreateView finds the views and starts a
 * LoadVideosTask, and each swipe starts another through VideoRefreshListener. Each task replaces
 * videoFiles on the UI thread, fills it on a background thread, then either builds a FolderAdapter
 * over it or shows the empty layout.
 */
package app.mediafiles;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.fragment.app.Fragment;

import com.videotomp3zd.converter.R;

import app.adapter.FolderAdapter;

import java.io.File;
import java.util.ArrayList;

public class FrameFolderListFragment extends Fragment {
    public FolderAdapter adapter;
    /**
     * Every entry of the FRAME folder, files and folders alike. Each task's onPreExecute replaces
     * this list.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();
    public LinearLayout noVideoLayout;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Runs onPreExecute, then doInBackground on a background thread, then onPostExecute, so the
     * list is reset, filled and then shown.
     */
    public class LoadVideosTask extends AsyncTask {
        public LoadVideosTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The cast holds because execute receives the String[] itself as its varargs array.
            // The strings are not read afterwards.
            String[] strings = (String[]) params;
            try {
                // A missing or unreadable folder makes listFiles return null, and reading its
                // length then throws. The catch leaves the list empty, which shows the no-video
                // layout.
                File[] file = new File(getContext().getExternalFilesDir(getContext().getResources().getString(R.string.app_name) + "/FRAME").toString()).listFiles();
                for (int i = 0; i < file.length; i++) {
                    FrameFolderListFragment.this.videoFiles.add(file[i]);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object obj) {
            // obj is always null here, so the cast to String passes.
            super.onPostExecute((String) obj);
            // An empty list shows the no-video layout and leaves any earlier adapter in place.
            if (FrameFolderListFragment.this.videoFiles.size() == 0) {
                FrameFolderListFragment.this.noVideoLayout.setVisibility(View.VISIBLE);
                return;
            }
            FrameFolderListFragment videoListFragment = FrameFolderListFragment.this;
            Context context = videoListFragment.getContext();
            ArrayList<File> arrayList = videoListFragment.videoFiles;
            // Each run builds a new adapter over the list that this task filled.
            videoListFragment.adapter = new FolderAdapter(context, arrayList);
            videoListFragment.recyclerView.setAdapter(videoListFragment.adapter);
            RecyclerView recyclerView = videoListFragment.recyclerView;
            videoListFragment.getContext();
            // A vertical, non-reversed manager replaces the one set in onCreateView.
            recyclerView.setLayoutManager(new LinearLayoutManager(videoListFragment.getContext(), 1, false));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A fresh list is created for each task, so a refresh does not add entries on top of
            // the old ones.
            FrameFolderListFragment.this.videoFiles = new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video_downloader, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rvVideoList);
        this.noVideoLayout = (LinearLayout) inflate.findViewById(R.id.llNoVideo);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeLayout);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        String.valueOf(new File(getContext().getExternalFilesDir(getActivity().getResources().getString(R.string.app_name)).toString()));
        // The first load starts as soon as the views are found.
        new LoadVideosTask().execute(new String[]{"Check"});
        this.swipeRefresh.setOnRefreshListener(new VideoRefreshListener(this));
        return inflate;
    }
}
