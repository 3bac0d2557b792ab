/*
 * Lets the user choose new pixel dimensions for the video at the "iPath" extra and writes a
 * rescaled copy with FFmpeg. onCreate reads the width, height and rotation from the file's
 * metadata and previews the file in a VideoView. It also sets both size seek bars to run from 0 up
 * to the source dimension, starting at full size. After setup, only a user drag on a seek bar
 * changes its label, and the resize button reads those two labels. The resize button builds an
 * FFmpeg argument array and hands it to VideoConverter.execute, together with the file's duration
 * in milliseconds and the output path.
 */
package com.zalratec.converter.Activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.VideoResizeDismissListener;
import app.listeners.VideoResizePreparedListener;
import app.listeners.VideoResizeRenameListener;
import app.listeners.VideoResizeSeekListener;
import app.convert.VideoConverter;
import app.util.AdHelper;

import java.io.File;
import java.io.IOException;

/**
 * As a MediaPlayer.OnCompletionListener, onCompletion starts the given player again, so playback
 * loops whenever this object receives a completion event.
 */
public class VideoResizeActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    public EditText outputNameEdit;
    public VideoView videoView;
    public SeekBar progressSeekBar;
    public ImageView playButton;

    public VideoConverter ffmpegHelper;
    public ImageView backButton;
    public TextView widthText,heightText;
    /**
     * inputPath comes from the intent. videoWidth and videoHeight hold the metadata strings,
     * already swapped for a rotated video.
     */
    public String inputPath,videoWidth,videoHeight;
    public  SeekBar widthSeekBar,heightSeekBar;

    /**
     * Holds the elapsedRealtime of the last accepted resize tap, and 0 before the first one; the
     * resize click handler uses it as a one-second guard.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_resize);

        inputPath = getIntent().getStringExtra("iPath");


        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // The String overload of setDataSource takes a file path. The metadata is read once here
        // and the retriever is released straight after.
        metaRetriever.setDataSource(inputPath);

        videoHeight = metaRetriever.extractMetadata(metaRetriever.METADATA_KEY_VIDEO_HEIGHT);
        videoWidth = metaRetriever.extractMetadata(metaRetriever.METADATA_KEY_VIDEO_WIDTH);
        // A phone's portrait video is stored sideways with a turn of 90 or 270 degrees, which
        // ffmpeg applies before it scales: the sizes are those of the turned picture.
        String rotation = metaRetriever.extractMetadata(metaRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            metaRetriever.release();
        } catch (IOException ignored) {
        }
        // For example, a portrait clip stored as 1920x1080 with rotation 90 swaps to width 1080
        // and height 1920, and these values then fill the labels and the seek bar limits.
        if ("90".equals(rotation) || "270".equals(rotation)) {
            String storedWidth = videoWidth;
            videoWidth = videoHeight;
            videoHeight = storedWidth;
        }

        videoView = findViewById(R.id.videoView);
        playButton = findViewById(R.id.ivPlay);
        backButton = findViewById(R.id.ivBack);
        progressSeekBar = findViewById(R.id.seekBar);
        widthSeekBar = findViewById(R.id.seekWidth);
        heightSeekBar = findViewById(R.id.seekHeight);
        frameBanner = findViewById(R.id.frameBanner);
        adHelper = new AdHelper();
        renameButton = findViewById(R.id.ivEditName);
        resizeButton = findViewById(R.id.btnResize);
        outputNameEdit = findViewById(R.id.txtOutputName);
        widthText = findViewById(R.id.txtWidth);
        heightText = findViewById(R.id.txtHeight);

        ImageView previewImage = findViewById(R.id.ivImageView);

        // Initialize FFmpeg helper
        ffmpegHelper = new VideoConverter(this);


        // The default name carries the current time in milliseconds since the epoch, so runs
        // started at different moments get different names.
        outputNameEdit.setText("VIDEO_RESIZE_" + System.currentTimeMillis());

        // Initialize VideoView and ProgressSeekBar


        if (inputPath != null) {
            videoView.setVideoURI(Uri.parse(inputPath));
        }

        videoView.start();

        // Both listener objects receive this activity instance.
        videoView.setOnPreparedListener(new VideoResizePreparedListener(this));

        progressSeekBar.setOnSeekBarChangeListener(new VideoResizeSeekListener(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        widthText.setText(videoWidth);
        heightText.setText(videoHeight);
        // Each seek bar runs from 0 up to the source size, so the chosen size can shrink but never
        // exceed the original. Integer.valueOf parses the metadata strings.
        widthSeekBar.setMax(Integer.valueOf(videoWidth));
        heightSeekBar.setMax(Integer.valueOf(videoHeight));

        // Progress set from code reports fromUser as false, so the listeners below leave the
        // labels as they were set above.
        widthSeekBar.setProgress(Integer.valueOf(videoWidth));
        heightSeekBar.setProgress(Integer.valueOf(videoHeight));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the action the next tap will take. Starting playback also runs
                // progressRunnable once, and it then reschedules itself each second while the
                // video plays.
                if (videoView.isPlaying()) {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();
                    progressRunnable.run();
                }
            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View dialogView = LayoutInflater.from(VideoResizeActivity.this).inflate(R.layout.bottom_text_rename_dialog, null);



                // A new bottom sheet is built on every tap. The cancel and save buttons get
                // listener objects holding this activity and the dialog, and the save listener
                // also gets the edit field.
                BottomSheetDialog dialog = new BottomSheetDialog(VideoResizeActivity.this, R.style.BottomSheetDialogTheme);

                dialog.setContentView(dialogView);
                EditText changeEditText = dialogView.findViewById(R.id.edRename);
                LinearLayout cancelRename = dialogView.findViewById(R.id.lcancelRename);
                CardView saveRename = dialogView.findViewById(R.id.lSaveRename);

                cancelRename.setOnClickListener(new VideoResizeDismissListener(VideoResizeActivity.this, dialog));
                saveRename.setOnClickListener(new VideoResizeRenameListener(VideoResizeActivity.this,  changeEditText, dialog));

                dialog.show();
            }
        });


        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; for example, dragging to 640 sets widthText to
                // 640.
                if (fromUser) {
                    widthText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    heightText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        resizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap within 1000 ms of the last accepted one is dropped. For example, a tap at
                // 5600 ms after one at 5000 ms returns here, because only taps that pass record
                // their time.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                videoView.pause();

                // The labels, not the seek bars, supply the size. With untouched bars they still
                // hold the source size, so the scale keeps the original dimensions.
                String width = widthText.getText().toString();
                String height = heightText.getText().toString();


                // Output goes into a folder named after app_name under the app's external files
                // directory, and the folder and its parents are created if absent.
                File dir = new File(getExternalFilesDir(getApplicationContext().getResources().
                        getString(R.string.app_name)).toString());

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The file name is the edit text's current content, which the rename dialog may
                // have changed, with .mp4 appended.
                File fileOut = new File(dir, outputNameEdit.getText().toString() + ".mp4");

                String filePath = fileOut.getAbsolutePath();

                File inputFile = new File(inputPath);
                String duration = "";
                try {
                    // A second retriever reads the length as a string of milliseconds, so "93500"
                    // becomes 93500.0.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(inputFile.getPath());
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                } catch (Exception e) {
                    // duration stays empty when the file can't be read
                }
                // An unknown length is 0: the run goes on without a percentage.
                float videoDuration = TextUtils.isEmpty(duration) ? 0 : Float.parseFloat(duration);

                // The arguments are, in order: the input, a scale filter of width:height taken
                // from the labels, a video bitrate fixed at 8000k, and the output path. For
                // example, labels 640 and 360 give scale=640:360. The input passes through
                // getPlayablePath before FFmpeg sees it.
                String[] resizeCommand = new String[]{
                        "-i", ffmpegHelper.getPlayablePath(inputPath),
                        "-vf", "scale=" + width + ":" + height,
                        "-b:v", "8000k",
                        filePath
                };
                // execute receives the "Resize" label, the duration and the output path alongside
                // the arguments.
                ffmpegHelper.execute(resizeCommand, "Resize", videoDuration, filePath);



            }
        });


    }

    public LinearLayout resizeButton;

    public FrameLayout frameBanner;
    public AdHelper adHelper;
    public ImageView renameButton;

    /**
     * Copies the VideoView position in milliseconds to the seek bar, then posts itself on the seek
     * bar one second later while the video plays. Once playback is paused or finished, it stops
     * rescheduling until the play button runs it again.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressSeekBar != null) {
                progressSeekBar.setProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                progressSeekBar.postDelayed(progressRunnable, 1000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Calling start on a player that has completed plays it again from the beginning.
        mediaPlayer.start();
    }

    @Override
    public void onResume() {
        // On every resume, including the first one after onCreate, playback moves to 1 ms before
        // the default resume handling runs.
        videoView.seekTo(1);
        super.onResume();
    }





}
