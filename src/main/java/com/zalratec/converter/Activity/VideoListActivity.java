/*
 * Shows the device's videos as a two-column grid in one of two modes chosen by the "which" extra.
 * In "main" mode it uses `VideoListAdapter` with a name search. In any other mode it uses
 * `MultiVideoAdapter` and a done button that appends the picks to the static `selectedVideos`.
 * Both modes read the shared static `SplashActivity.pendingItems`. When that list is empty,
 * `LoadVideosTask` refills it off the main thread and then tells the adapters to redraw. A search
 * builds a new filtered list and swaps in a fresh adapter over it.
 */
package com.zalratec.converter.Activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import common.FileSizeFormatter;
import app.adapter.VideoListAdapter;
import app.adapter.MultiVideoAdapter;
import app.convert.VideoConverter;
import app.model.VideoItem;
import app.util.AdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class VideoListActivity extends AppCompatActivity implements VideoListAdapter.VideoSelectionListener {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public VideoListAdapter videoAdapter;
    public EditText searchEditText;
    /**
     * Compared with `matches("main")`. The pattern has no special characters, so only the exact
     * string "main" selects the search mode.
     */
    public String listType;
    public LinearLayout searchMenu;
    public ImageView searchButton;
    public ImageView doneButton;
    public ImageView moreButton;
    /**
     * Static, so picks survive this screen closing. This class only appends to it.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public MultiVideoAdapter listAdapter;
    public AdHelper adManager;
    public FrameLayout bannerFrame;
    public VideoConverter ffmpegHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        listType = getIntent().getStringExtra("which");

        adManager = new AdHelper();
        bannerFrame = (FrameLayout) findViewById(R.id.frameBanner);
        Objects.requireNonNull(adManager);

        recyclerView = (RecyclerView) findViewById(R.id.rvVideoList);
        backButton = (ImageView) findViewById(R.id.ivBack);
        LinearLayout noVideoLayout = (LinearLayout) findViewById(R.id.llNoVideo);
        doneButton = (ImageView) findViewById(R.id.ivDoneVideo);
        searchButton = (ImageView) findViewById(R.id.ivSearch);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        searchMenu = (LinearLayout) findViewById(R.id.lSearchMenu);
        moreButton = (ImageView) findViewById(R.id.ivMore);

        ffmpegHelper = new VideoConverter(this);

        // Other modes hide the search button, search bar and more button, and show the done button
        // instead.
        if (listType.matches("main")) {
            searchButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.GONE);
            searchMenu.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }

        // Load the videos from the media store when none are loaded yet
        if (SplashActivity.pendingItems != null && SplashActivity.pendingItems.size() == 0) {
            // Replaced before either adapter is built below, so the adapter holds the same list
            // that `onPostExecute` later fills. A null list skips loading altogether.
            SplashActivity.pendingItems = new ArrayList<VideoItem>();
            new LoadVideosTask().execute(new String[]{"get"});
        }

        if (listType.matches("main")) {
            videoAdapter = new VideoListAdapter(getApplicationContext(), SplashActivity.pendingItems, this);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(this.videoAdapter);
        } else {
            listAdapter = new MultiVideoAdapter(this, SplashActivity.pendingItems);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(listAdapter);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends, so repeated visits add to earlier picks; duplicates are kept.
                VideoListActivity.this.selectedVideos.addAll(VideoListActivity.this.listAdapter.selectedVideos);
                finish();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; returning true consumes it, and other
                // actions are passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchQuery = v.getText().toString();
                    ArrayList<VideoItem> filteredList = new ArrayList<VideoItem>();
                    
                    // Filter logic
                    for (int i = 0; i < SplashActivity.pendingItems.size(); ++i) {
                        String itemName = SplashActivity.pendingItems.get(i).name;
                        // Case-insensitive substring match on the stored name. An empty query
                        // matches every item.
                        if (itemName.toLowerCase().contains(searchQuery.toLowerCase())) {
                            VideoItem retrievedItem = new VideoItem();
                            File file = new File(SplashActivity.pendingItems.get(i).path);
                            retrievedItem.path = file.getPath();
                            // Each match is rebuilt from its file. Its name becomes the file name
                            // rather than the MediaStore title, and a date is filled in, which
                            // loaded items lack.
                            retrievedItem.duration = formatDuration(file).isEmpty() ? "00:01" : formatDuration(file);
                            ThumbnailUtils.createVideoThumbnail(file.getPath(), 1);
                            retrievedItem.file = file;
                            retrievedItem.name = file.getName();
                            retrievedItem.size = FileSizeFormatter.formatSize(file.length());
                            retrievedItem.date = AdHelper.dateFormat.format(file.lastModified());
                            filteredList.add(retrievedItem);
                        }
                    }

                    // A new adapter over the filtered list. `pendingItems` is left whole, so the
                    // next search again filters the full list.
                    VideoListActivity.this.videoAdapter = new VideoListAdapter(VideoListActivity.this.getApplicationContext(), filteredList, VideoListActivity.this);
                    GridLayoutManager layoutManager = new GridLayoutManager(VideoListActivity.this.getApplicationContext(), 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(videoAdapter);

                    return true;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListActivity.this.searchMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the MediaStore videos on a background thread, with each file's metadata, and adds them
     * to SplashActivity.pendingItems on the main thread, where the adapters read that list.
     */
    public class LoadVideosTask extends AsyncTask<String, Bitmap, Bitmap> {
        /**
         * Filled on the background thread and only read in `onPostExecute`, so the shared list is
         * changed on the main thread alone.
         */
        public final ArrayList<VideoItem> loadedItems = new ArrayList<>();

        @Override
        public Bitmap doInBackground(String... args) {
            ContentResolver contentResolver = VideoListActivity.this.getContentResolver();
            // Null projection returns all columns. Each row yields its title and DATA path, and
            // duration and size are read from the file itself.
            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    File file = new File(dataPath);

                    VideoItem item = new VideoItem();
                    item.name = title;
                    item.path = dataPath;
                    item.duration = formatDuration(file).isEmpty() ? "00:01" : formatDuration(file);
                    item.file = file;
                    item.size = FileSizeFormatter.formatSize(file.length());

                    loadedItems.add(item);
                } while (cursor.moveToNext());
            }
            // Closed whether or not any rows came back.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Appends, so loading into a non-empty list would duplicate items; `onCreate` runs
            // this task only when the list is empty.
            SplashActivity.pendingItems.addAll(loadedItems);
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns "MM:SS", or "HH:MM:SS" when there is at least one hour. For example, 125400 ms gives
     * "02:05" and 3725000 ms gives "01:02:05". Hours wrap at 24, so 25 hours shows as "01:…". Any
     * failure, including a missing value that `parseLong` rejects, gives "", which callers replace
     * with "00:01".
     */
    public String formatDuration(File file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            String durationStr = retriever.extractMetadata(9);
            retriever.release();
            long durationMs = Long.parseLong(durationStr);
            long seconds = (durationMs / 1000) % 60;
            long minutes = (durationMs / (1000 * 60)) % 60;
            long hours = (durationMs / (1000 * 60 * 60)) % 24;
            
            return hours == 0 ? String.format("%02d:%02d", minutes, seconds) : 
                                String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception e) {
            return "";
        }
    }
}
