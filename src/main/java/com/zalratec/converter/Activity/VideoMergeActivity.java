/*
 * Plays one starting video, lets the user build an ordered list of further videos, and joins them
 * all into one mp4 with ffmpeg's concat demuxer. onCreate wires the views and handlers. Each
 * onResume binds the list again to VideoListActivity.selectedVideos, so videos picked on that
 * screen show up here. A merge tap writes a list file of quoted paths and sums the clip durations
 * in milliseconds. It then hands the command, that total and the output path to
 * VideoConverter.execute.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;
import app.convert.VideoConverter;
import app.util.AdHelper;
import app.helper.DragItemCallback;
import app.callback.ItemRemoveListener;
import app.listeners.VideoMergeDismissListener;
import app.listeners.VideoMergePreparedListener;
import app.listeners.VideoMergeSeekListener;
import app.listeners.VideoMergeTitleListener;
import app.model.AudioItem;
import app.model.VideoItem;

import com.videotomp3zd.converter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The adapter calls back into this activity through ItemRemoveListener for row removal, drags and
 * clicks.
 */
public class VideoMergeActivity extends AppCompatActivity implements ItemRemoveListener {
    public VideoView videoView;
    public SeekBar seekBar;
    public ImageView playButton, backButton, ivEditName;
    public String inputPath;
    public LinearLayout mergeButton, lAddList, lClearList, lRecylce;
    public VideoAdapter adapter;
    /**
     * The empty list set here is discarded by setupRecyclerView. After that, this field and
     * VideoListActivity.selectedVideos are the same object.
     */
    public ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public RecyclerView rvVideoSubList;
    public ItemTouchHelper itemTouchHelper;
    public FrameLayout frameBanner;
    public AdHelper listEventHandler;
    public EditText txtOutputName;
    public VideoConverter ffmpegHelper;
    /**
     * Elapsed-realtime milliseconds of the last accepted merge tap. Starting at 0 lets the first
     * tap through once the device has been up more than a second.
     */
    public long mLastClickTime = 0;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_merge);
        Intent intent = getIntent();
        // May be null, and only then is no video source set.
        inputPath = intent.getStringExtra("iPath");
        videoView = findViewById(R.id.videoView);
        playButton = findViewById(R.id.ivPlay);
        backButton = findViewById(R.id.ivBack);
        seekBar = findViewById(R.id.seekBar);
        frameBanner = findViewById(R.id.frameBanner);
        listEventHandler = new AdHelper();
        ivEditName = findViewById(R.id.ivEditName);
        mergeButton = findViewById(R.id.btnMerge);
        lAddList = findViewById(R.id.lAddList);
        lClearList = findViewById(R.id.lClearList);
        rvVideoSubList = findViewById(R.id.rvVideoSubList);
        lRecylce = findViewById(R.id.lRecylce);
        txtOutputName = findViewById(R.id.txtOutputName);
        ImageView imageView = findViewById(R.id.ivImageView);

        ffmpegHelper = new VideoConverter(this);
        // The default output name carries the current time in milliseconds, so each opening of the
        // screen proposes a different file name.
        txtOutputName.setText("MERGE_VIDEO_" + System.currentTimeMillis());

        if (inputPath != null) {
            videoView.setVideoURI(Uri.parse(inputPath));
        }
        videoView.start();
        videoView.setOnPreparedListener(new VideoMergePreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new VideoMergeSeekListener(this));

        setupRecyclerView();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();
                    // The progress loop stops itself once playback stops, so resuming must start
                    // it again here.
                    progressUpdater.run();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Show rename dialog
                View inflate = LayoutInflater.from(VideoMergeActivity.this).inflate(
                        R.layout.bottom_text_rename_dialog, null);
                final BottomSheetDialog appDialog = new BottomSheetDialog(
                        VideoMergeActivity.this, R.style.BottomSheetDialogTheme);
                appDialog.setContentView(inflate);
                EditText edRename = inflate.findViewById(R.id.edRename);
                LinearLayout lcancelRename = inflate.findViewById(R.id.lcancelRename);
                CardView lSaveRename = inflate.findViewById(R.id.lSaveRename);

                lcancelRename.setOnClickListener(new VideoMergeDismissListener(VideoMergeActivity.this, appDialog));
                lSaveRename.setOnClickListener(new VideoMergeTitleListener(VideoMergeActivity.this, edRename, appDialog));

                appDialog.show();
            }
        });

        lAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the list section before leaving; the picked videos appear when onResume
                // rebuilds the list.
                lRecylce.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                intent.putExtra("which","Merge");
                startActivity(intent);
            }
        });
        lClearList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are normally the same object after setupRecyclerView; clearing both
                // keeps them empty even if they had diverged.
                selectedVideos.clear();
                VideoListActivity.selectedVideos.clear();
                adapter.notifyDataSetChanged();
            }
        });

        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                videoView.pause();

                // The output folder lives in app-specific external storage, named by the app_name
                // string, and is created if missing.
                File mediaFile = new File(getExternalFilesDir(VideoMergeActivity.this.getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!mediaFile.exists()) {
                    mediaFile.mkdirs();
                }

                // The user's name is used verbatim with ".mp4" appended.
                String outputPath = new File(mediaFile, txtOutputName.getText().toString() + ".mp4").getAbsolutePath();
                // The main video always comes first, then the selected videos in adapter order, so
                // dragging rows changes the merge order.
                String mainDuration = getVideoDuration(new File(inputPath));
                ArrayList<String> paths = new ArrayList<>();
                // Durations are millisecond strings, and unreadable files count as "0". Example:
                // 12000 + 8500 gives a total of 20500.
                float totalDuration = Float.parseFloat(mainDuration);
                paths.add(inputPath);
                for (int i = 0; i < selectedVideos.size(); i++) {
                    // getPlayablePath is called once for the list entry and again for the duration
                    // lookup.
                    paths.add(ffmpegHelper.getPlayablePath(selectedVideos.get(i).path));
                    totalDuration += Float.parseFloat(getVideoDuration(new File(ffmpegHelper.getPlayablePath(selectedVideos.get(i).path))));
                }
                BufferedWriter writer = null;
                String filename;
                File dir;
                File newFile;
                String listPath;
                try {
                    // A FileOutputStream without append truncates, so this list file is rewritten
                    // on each merge.
                    filename = ".ffmpg.txt";
                    dir = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name))
                            .toString());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    newFile = new File(dir.getAbsolutePath() + "/" + filename);
                    newFile.createNewFile();
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile)));
                    for (String path : paths) {
                        // single quotes inside a quoted concat entry are written as '\''
                        writer.write("file '" + path.replace("'", "'\\''") + "'\n");
                    }
                    listPath = newFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    listPath = "/";
                } finally {
                    // Closing in finally releases the file and flushes buffered lines before
                    // ffmpeg reads the list, even if a write fails.
                    try {
                        if (writer != null)
                            writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // use concat demuxer
                String cmd[] = {"-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", "-b:v", "8000k", outputPath};
                // -safe 0 lets the list hold absolute paths. -c copy joins streams without
                // re-encoding, so the inputs' codecs and parameters must match for a playable
                // result.
                ffmpegHelper.execute(cmd, "MergeVideo", totalDuration, outputPath);
            }
        });
    }

    /**
     * Returns the duration in milliseconds as text, or "0" when the file's metadata cannot be read
     * or has no duration.
     */
    public String getVideoDuration(File inputFile) {
        // Starting empty means any exception, or a null result from extractMetadata, yields "0"
        // through TextUtils.isEmpty.
        String duration = "";
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(inputFile.getPath());
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(duration) ? "0" : duration;
    }

    public final void setupRecyclerView() {
        // After this, removals and clears made here are seen by VideoListActivity, and picks made
        // there are seen here.
        selectedVideos = new ArrayList<>();
        selectedVideos = VideoListActivity.selectedVideos;
        // A new adapter is made on every call, with this activity as its listener.
        this.adapter = new VideoAdapter(getApplicationContext(), this.selectedVideos, this);
        DragItemCallback dragItemCallback = new DragItemCallback(this.adapter);
        // The helper of the previous build lets go of the list before the new one takes it.
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.attachToRecyclerView(null);
        }
        this.itemTouchHelper = new ItemTouchHelper(dragItemCallback);
        this.itemTouchHelper.attachToRecyclerView(rvVideoSubList);
        // The layout manager and adapter are set again on each resume, redrawing rows from the
        // shared list.
        this.rvVideoSubList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.rvVideoSubList.setAdapter(this.adapter);
    }

    /**
     * Audio item clicks do nothing on this screen.
     */
    @Override
    public void onItemClick(AudioItem audioItem, int i) {
    }

    @Override
    public void onItemRemove(VideoItem VideoItem, int i) {
        // Removes the row's own item from the shared list: after a drag, the position the row was
        // bound at no longer matches the adapter's order.
        selectedVideos.remove(VideoItem);
        // A full refresh is used because positions may have shifted after drags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of calling the default back handling.
        finish();
    }

    @Override
    public void onResume() {
        // Moves playback to 1 ms on every return, before the list is rebuilt.
        videoView.seekTo(1);
        setupRecyclerView();
        super.onResume();
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                // Progress is set in milliseconds, so the seek bar's maximum must use the same
                // unit.
                seekBar.setProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                // Reposts itself on the seek bar every second while playing. Once playback stops
                // the loop ends until the play button runs it again.
                seekBar.postDelayed(progressUpdater, 1000);
            }
        }
    };

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Uses the current helper, which setupRecyclerView replaces on each resume.
        this.itemTouchHelper.startDrag(viewHolder);
    }
}
