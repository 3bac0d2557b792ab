/*
 * Shows the converter's tool menu as a two-column grid built from three parallel string arrays,
 * and sends each tap to the matching screen. On creation it starts VideoLoadTask, which reads
 * every video and every GIF from the media store in the background into static lists that other
 * screens read. It also starts uiPoller, a static loop that runs queued Callables on the handler's
 * thread every 250 ms, and sets FFmpeg library options. onActionClick stores the chosen screen
 * type in the static selectedType before it opens the video list.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.Signal;
import com.videotomp3zd.converter.R;
import com.arthenica.smartexception.java.Exceptions;

import common.FileSizeFormatter;
import app.adapter.ToolImageAdapter;
import app.callback.ActionClickListener;
import app.listeners.MainBackClickListener;
import app.model.ActionItem;
import app.model.VideoItem;
import app.util.AdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity extends AppCompatActivity implements ActionClickListener {
    public AdHelper adHelper;
    public ArrayList<ActionItem> actionItems = new ArrayList<>();
    public RecyclerView actionList;
    public ToolImageAdapter actionAdapter;
    public FrameLayout bannerFrame;
    public ImageView backButton;
    /**
     * Static, so the screen type of the last video tool tapped stays readable after this screen
     * opens the next one.
     */
    public static String selectedType;
    public String[] texts;
    public String[] images;
    public String[] screenTypes;
    public String lastSelected;
    public VideoLoadTask loadTask;
    /**
     * Holds the device's GIFs; VideoLoadTask fills it and GifListActivity reads it.
     */
    public static ArrayList<VideoItem> videoItems = new ArrayList<>();

    static {
        // Runs once when the class loads, before uiPoller can log a failure through
        // Exceptions.getStackTraceString.
        Exceptions.registerRootPackage("com.arthenica");
    }

    public static final Queue<Callable<Object>> uiActions = new ConcurrentLinkedQueue();
    public static final Handler uiHandler = new Handler();
    /**
     * Drains the queue, running each action in turn; when the queue is empty it posts itself again
     * after 250 ms and stops. A failing action is logged and the loop goes on with the next one,
     * so one error does not stop the polling.
     */
    public static final Runnable uiPoller = new Runnable() {
        public void run() {
            Callable callable;
            do {
                callable = (Callable) MainActivity.uiActions.poll();
                try {
                    if (callable != null) {
                        callable.call();
                    } else {
                        MainActivity.uiHandler.postDelayed(this, 250);
                    }
                } catch (Exception e) {
                    Log.e("VideoMp3", String.format("Running UI action received error.%s.", Exceptions.getStackTraceString(e)));
                }
            } while (callable != null);
        }
    };

    /**
     * Runs both media store queries on a background thread. It returns no bitmap and onPostExecute
     * adds nothing, so its results are seen only through the static lists.
     */
    public class VideoLoadTask extends AsyncTask<String, Void, Bitmap> {
        public VideoLoadTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Queries every external video. A null or empty cursor adds nothing. The list is emptied
            // first, so a second opening of the grid does not list the videos twice.
            SplashActivity.pendingItems.clear();
            Cursor query = MainActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (query != null && query.moveToFirst()) {
                do {
                    String title = query.getString(query.getColumnIndex("title"));
                    String path = query.getString(query.getColumnIndex("_data"));
                    File file = new File(path);
                    VideoItem videoItem = new VideoItem();
                    videoItem.setName(title);
                    videoItem.setPath(path);
                    // A duration that cannot be read gives an empty string and is shown as 00:01.
                    if (MainActivity.this.getDurationText(file).isEmpty()) {
                        videoItem.setDuration("00:01");
                    } else {
                        videoItem.setDuration(MainActivity.this.getDurationText(file));
                    }
                    videoItem.setFile(file);
                    // Size comes from the file on disk, so a path that no longer exists reads as
                    // length 0.
                    videoItem.setSize(FileSizeFormatter.formatSize(file.length()));
                    SplashActivity.pendingItems.add(videoItem);
                } while (query.moveToNext());
            }
            if (query != null) {
                query.close();
            }
            // The device's GIFs go into videoItems, which GifListActivity shows. The list is
            // emptied first, so a second run does not add them twice.
            MainActivity.videoItems.clear();
            // Selects only images whose mime_type is image/gif; the name shown is the file name,
            // and no duration is set.
            Cursor gifQuery = MainActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=?", new String[]{"image/gif"}, null);
            if (gifQuery != null && gifQuery.moveToFirst()) {
                do {
                    File gifFile = new File(gifQuery.getString(gifQuery.getColumnIndex("_data")));
                    VideoItem gifItem = new VideoItem();
                    gifItem.setName(gifFile.getName());
                    gifItem.setPath(gifFile.getPath());
                    gifItem.setSize(FileSizeFormatter.formatSize(gifFile.length()));
                    MainActivity.videoItems.add(gifItem);
                } while (gifQuery.moveToNext());
            }
            if (gifQuery != null) {
                gifQuery.close();
            }
            return null;
        }

        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.loadTask = new VideoLoadTask();
        // The load begins before the menu is built; onResume and onBackPressed read this field's
        // status.
        this.loadTask.execute(new String[]{"get"});
        this.adHelper = new AdHelper();
        this.actionList = findViewById(R.id.rvAction);
        this.backButton = findViewById(R.id.ivBack);
        this.bannerFrame = findViewById(R.id.frameBanner);
        this.texts = getResources().getStringArray(R.array.text);
        this.images = getResources().getStringArray(R.array.image);
        this.screenTypes = getResources().getStringArray(R.array.screenType);
        this.backButton.setOnClickListener(new MainBackClickListener(this));
        // The three arrays are read by the same index, so screenType and image must have at least
        // as many entries as text or this loop throws.
        for (int i = 0; i < this.texts.length; i++) {
            this.actionItems.add(new ActionItem(this.screenTypes[i], this.images[i], this.texts[i]));
        }
        this.actionAdapter = new ToolImageAdapter(this, this.actionItems, this::onActionClick);
        this.actionList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.actionList.setAdapter(this.actionAdapter);
        // Starts the static polling loop; onDestroy removes it from the handler.
        uiHandler.postDelayed(uiPoller, 250);
        List<String> supportedCameraIds = Config.getSupportedCameraIds(this);
        if (supportedCameraIds.size() == 0) {
            Log.d("VideoMp3", "No supported cameras found.");
        } else {
            for (String cameraId : supportedCameraIds) {
                Log.d("VideoMp3", "Supported camera detected: " + cameraId);
            }
        }
        // The FFmpeg library ignores SIGXCPU and logs at debug level for every later command in
        // the process.
        Config.ignoreSignal(Signal.SIGXCPU);
        Config.setLogLevel(Level.AV_LOG_DEBUG);
    }

    public void onResume() {
        super.onResume();
        // Reloads only when the pending list is empty and the load begun in onCreate has ended, so
        // its videos are not listed twice. The list is replaced first because the task appends to it.
        if (SplashActivity.pendingItems.size() == 0 && this.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            SplashActivity.pendingItems = new ArrayList();
            new VideoLoadTask().execute(new String[]{"get"});
        }

    }

    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacks(uiPoller);
    }

    public void onBackPressed() {
        Log.e("Back--)", "YEs--)" + this.loadTask.getStatus());
        // A running load is cancelled with interruption before the screen closes.
        if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
        }
        finish();
    }

    /**
     * Reads the duration key in milliseconds and formats it as mm:ss, or as hh:mm:ss when there is
     * a whole hour: 125000 gives 02:05 and 3725000 gives 01:02:05. Hours are taken modulo 24, so
     * 90000000 (25 hours) shows 01:00:00. A missing or unparsable value, or a retriever error,
     * returns an empty string.
     */
    public String getDurationText(File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getPath());
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            mediaMetadataRetriever.release();
            long longValue = Long.parseLong(durationText);
            long j = (longValue / 1000) % 60;
            long j2 = ((longValue / 1000) / 60) % 60;
            long j3 = (((longValue / 1000) / 60) / 60) % 24;
            if (j3 != 0) {
                return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(j3), Long.valueOf(j2), Long.valueOf(j)});
            }
            return String.format("%02d:%02d", new Object[]{Long.valueOf(j2), Long.valueOf(j)});
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * The screen type is upper-cased first, so gifList and GIFLIST both open the GIF list.
     * GIFLIST, AUDIOCUT and AUDIOMERGE have their own screens, and every other type opens the
     * video list marked with which=main. A null type opens nothing, but the click counter still
     * advances.
     */
    public void onActionClick(int index) {
        Intent intent;
        String lastSelected  = actionItems.get(index).getScreenType();
        this.lastSelected = lastSelected;
        if (lastSelected != null) {
            if (lastSelected.toUpperCase().equals("GIFLIST")) {
                intent = new Intent(getApplicationContext(), GifListActivity.class);
            } else if (lastSelected.toUpperCase().equals("AUDIOCUT")) {
                intent = new Intent(getApplicationContext(), AudioListActivity.class);
                intent.putExtra("from", "AUDIOCUT");
            } else if (lastSelected.toUpperCase().equals("AUDIOMERGE")) {
                intent = new Intent(getApplicationContext(), AudioMergerActivity.class);
            } else {
                // Only the video-list branch records the type, so selectedType keeps the last
                // video tool even after an audio or GIF tap.
                selectedType = lastSelected;
                intent = new Intent(getApplicationContext(), VideoListActivity.class);
                intent.putExtra("which", "main");
            }
            startActivity(intent);
        }
        AdHelper.clickCount++;
    }
}
