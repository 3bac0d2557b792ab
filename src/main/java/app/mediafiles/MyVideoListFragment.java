/*
 * Shows the .mp4 files in the app_name folder under public Downloads as a two-column grid, newest
 * first, with delete and details dialogs. The items live in the static list
 * MyCreationActivity.creations, shared with that activity and with RenameVideoListener, which
 * edits it in place. onCreateView replaces that list, opens a progress dialog and loads at once;
 * loadVideos clears and refills the list, sorts it, sets the adapter and closes the progress
 * dialog, and a swipe refresh calls it again.
 */
package app.mediafiles;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.videotomp3zd.converter.R;

import common.FileSizeFormatter;
import app.adapter.MyVideoAdapter;
import app.util.AdHelper;
import app.model.VideoItem;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyVideoListFragment extends Fragment implements MyVideoAdapter.MyVideoListener {
    public RecyclerView videoList;
    /**
     * Progress dialog opened in onCreateView; loadVideos dismisses it at the end of every load.
     */
    public ProgressDialog pd;
    public LinearLayout emptyLayout;
    public MyVideoAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public static final int DEFAULT_CODE = 0;
    /**
     * Downloads/<app_name> as a path string; RenameVideoListener puts renamed files in this
     * folder.
     */
    public String folderPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.fragment_video_downloader, viewGroup, false);
        videoList = inflate.findViewById(R.id.rvVideoList);
        emptyLayout = inflate.findViewById(R.id.llNoVideo);
        refreshLayout = inflate.findViewById(R.id.swipeLayout);
        videoList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.folderPath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS),getActivity().getResources().getString(R.string.app_name)).toString();
        // A fresh static list on each view creation; loadVideos only clears and refills this same
        // object.
        MyCreationActivity.creations = new ArrayList<>();
        pd = new ProgressDialog(getContext());
        pd.setMessage("Getting Video....");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The load runs synchronously, so the progress dialog is already dismissed when this
        // method returns.
        loadVideos();
        // Refresh reuses loadVideos, which also stops the spinner.
        refreshLayout.setOnRefreshListener(this::loadVideos);
        return inflate;
    }

    public final void loadVideos() {
        // Clearing rather than replacing keeps the shared static list object the same for its
        // other users.
        MyCreationActivity.creations.clear();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name));
        File[] insideFiles = file.listFiles();
        if (insideFiles != null) {
            for (File path : insideFiles) {
                // Only direct children whose name ends in .mp4 in any letter case are kept.
                if (path.getName().toLowerCase().endsWith(".mp4")) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.path = path.getPath();
                    // An unreadable length is shown as 00:01.
                    videoItem.duration = getDurationText(path).isEmpty() ? "00:01" : getDurationText(path);
                    // The File itself is kept; delete and RenameVideoListener act on it rather
                    // than on the path string.
                    videoItem.file = path;
                    videoItem.name = path.getName();
                    videoItem.size = FileSizeFormatter.formatSize(path.length());
                    videoItem.date = AdHelper.dateFormat.format((long)path.lastModified());
                    MyCreationActivity.creations.add(videoItem);
                }
            }
            // newest first
            Collections.sort(MyCreationActivity.creations, new Comparator<Object>() {
                // Dates are parsed back with this pattern; a pair where either string fails to
                // parse compares as equal.
                public DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                @Override
                public int compare(Object obj, Object obj2) {
                    VideoItem videoItem = (VideoItem) obj;
                    VideoItem videoItem2 = (VideoItem) obj2;
                    try {
                        // Comparing the second item's date with the first gives descending order,
                        // so a later modified time sorts ahead of an earlier one.
                        return dateFormat.parse(videoItem2.date).compareTo(dateFormat.parse(videoItem.date));
                    } catch (ParseException ignored) {
                        return 0;
                    }
                }
            });
        }
        // With no items no new adapter is made, so the field keeps its earlier value, which is
        // null before the first non-empty load.
        if (MyCreationActivity.creations.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            adapter = new MyVideoAdapter(getContext(), MyCreationActivity.creations, this);
        }
        // Dismissed on every load; on a refresh the dialog is already closed.
        pd.dismiss();
        videoList.setAdapter(adapter);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Same conversion as the audio list: the key 9 value read as milliseconds, e.g. 754000 gives
     * 12:34 and 3725000 gives 01:02:05; any failure gives the empty string.
     */
    public String getDurationText(File video) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(video.getPath());
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            mediaMetadataRetriever.release();
            long durationMs = Long.parseLong(durationText);
            long seconds = (durationMs / 1000) % 60;
            long minutes = ((durationMs / 1000) / 60) % 60;
            long hours = (((durationMs / 1000) / 60) / 60) % 24;
            if (hours == 0) {
                Object[] shortArgs = new Object[2];
                shortArgs[0] = Long.valueOf(minutes);
                shortArgs[1] = Long.valueOf(seconds);
                return String.format("%02d:%02d", shortArgs);
            }
            Object[] longArgs = new Object[3];
            longArgs[0] = Long.valueOf(hours);
            longArgs[1] = Long.valueOf(minutes);
            longArgs[2] = Long.valueOf(seconds);
            return String.format("%02d:%02d:%02d", longArgs);
        } catch (Exception e) {
            return "";
        }
    }


    public void showDeleteDialog(VideoItem videoItem) {
        View inflate = View.inflate(getContext(), R.layout.dialog_delete, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(inflate);
        TextView cancel = inflate.findViewById(R.id.txtCancel);
        TextView delete = inflate.findViewById(R.id.txtDelete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes through the stored File, then removes the item from the shared static
                // list and redraws the grid.
                videoItem.file.delete();
                MyCreationActivity.creations.remove(videoItem);
                adapter.notifyDataSetChanged();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    public void showDetails(VideoItem videoItem) {
        View inflate = View.inflate(getContext(), R.layout.details_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(inflate);

        TextView txtFileName = inflate.findViewById(R.id.txtFileName);
        TextView txtFileLocation = inflate.findViewById(R.id.txtFileLocation);
        TextView txtFileSize = inflate.findViewById(R.id.txtFileSize);
        TextView txtFileDate = inflate.findViewById(R.id.txtFileDate);
        TextView txtFileFormate = inflate.findViewById(R.id.txtFileFormate);
        TextView btnOk = inflate.findViewById(R.id.btnOk);

        txtFileName.setText(videoItem.name);
        txtFileDate.setText(videoItem.date);
        // The format is the name from its last dot on, e.g. clip.mp4 gives .mp4.
        txtFileFormate.setText(videoItem.name.substring(videoItem.name.lastIndexOf(".")));
        txtFileSize.setText(videoItem.size);
        txtFileLocation.setText(videoItem.path);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

}
