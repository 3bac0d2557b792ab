/*
 * Rotates the video at the "iPath" extra in 90 degree steps with FFmpeg. Two buttons turn a
 * preview image by 90 degrees, keeping the angle between 0 and 360. The rotate button reads only
 * that image's rotation. It maps the angle to an FFmpeg transpose filter, or to a run with no
 * filter when the angle is 0 or 360. It then passes the arguments, the duration in milliseconds
 * and the output path to VideoConverter.execute. A VideoView previews the source, with a play
 * toggle, a rename sheet for the output name and a one-second guard against repeated taps.
 */
package com.zalratec.converter.Activity;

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

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.DialogDismissListener;
import app.listeners.RotateTitleClickListener;
import app.listeners.VideoRotatePreparedListener;
import app.listeners.VideoRotateSeekListener;
import app.convert.VideoConverter;
import app.util.AdHelper;

import java.io.File;

public class VideoRotateActivity extends AppCompatActivity {

    public EditText outputNameEdit;
    public VideoView videoView;
    public SeekBar progressSeekBar;
    public ImageView playButton;

    public VideoConverter ffmpegHelper;
    public ImageView backButton;
    public String inputPath;

    /**
     * Holds the elapsedRealtime of the last accepted rotate tap, and 0 before the first one.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rotate);

        inputPath = getIntent().getStringExtra("iPath");

         videoView = findViewById(R.id.videoView);
         playButton = findViewById(R.id.ivPlay);
         backButton = findViewById(R.id.ivBack);
         progressSeekBar = findViewById(R.id.seekBar);
        LinearLayout cancelButton = findViewById(R.id.btnCancel);
         renameButton = findViewById(R.id.ivEditName);
        rotateButton = findViewById(R.id.btnRotate);
        outputNameEdit = findViewById(R.id.txtOutputName);

        rotateClockButton = findViewById(R.id.lRotateClock);
        rotateAnticlockButton = findViewById(R.id.lRotateAnticlock);
        previewImage = findViewById(R.id.ivImageView);

        // Initialize FFmpeg helper
        ffmpegHelper = new VideoConverter(this);


        // The default name carries the current time in milliseconds since the epoch, so runs
        // started at different moments get different names.
        outputNameEdit.setText("VIDEO_ROTATE_" + System.currentTimeMillis());

        frameBanner = findViewById(R.id.frameBanner);
        adHelper = new AdHelper();


        if (inputPath != null) {
            videoView.setVideoURI(Uri.parse(inputPath));
        }

        videoView.start();

        // Both listener objects receive this activity instance.
        videoView.setOnPreparedListener(new VideoRotatePreparedListener(this));

        progressSeekBar.setOnSeekBarChangeListener(new VideoRotateSeekListener(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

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

                View dialogView = LayoutInflater.from(VideoRotateActivity.this).inflate(R.layout.bottom_text_rename_dialog, null);



                // A new bottom sheet is built on every tap. The cancel and save buttons get
                // listener objects holding this activity and the dialog, and the save listener
                // also gets the edit field.
                BottomSheetDialog dialog = new BottomSheetDialog(VideoRotateActivity.this, R.style.BottomSheetDialogTheme);

                dialog.setContentView(dialogView);
                EditText changeEditText = dialogView.findViewById(R.id.edRename);
                LinearLayout cancelRename = dialogView.findViewById(R.id.lcancelRename);
                CardView saveRename = dialogView.findViewById(R.id.lSaveRename);

                cancelRename.setOnClickListener(new DialogDismissListener(VideoRotateActivity.this, dialog));
                saveRename.setOnClickListener(new RotateTitleClickListener(VideoRotateActivity.this,  changeEditText, dialog));

                dialog.show();
            }
        });



        rotateButton.setOnClickListener(new View.OnClickListener() {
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

                // videoCopy becomes 1 only for an angle that leaves the picture unturned, and it
                // selects the command without a filter.
                int videoCopy = 0;

                // getRotation returns the value last passed to setRotation, so two clockwise taps
                // give 180. In FFmpeg, transpose=1 turns the picture 90 degrees clockwise and
                // transpose=2 turns it 90 degrees counterclockwise. So 180 is done as two
                // counterclockwise turns, and 270 as one counterclockwise turn.
                if (previewImage.getRotation() == 90) {
                    transposeFilter = "transpose=1";
                } else if (previewImage.getRotation() == 180) {
                    transposeFilter = "transpose=2,transpose=2";
                } else if (previewImage.getRotation() == 270) {
                    transposeFilter = "transpose=2";
                } else {
                    // This branch is reached for 0 and 360, the two angles that leave the picture
                    // as it is.
                    transposeFilter = "transpose=1";
                    videoCopy = 1;
                }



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

                // Convert the video using FFmpeg
                File inputFile = new File(inputPath);
                String duration = "";
                try {
                    // A retriever reads the length as a string of milliseconds, so "93500" becomes
                    // 93500.0.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(inputFile.getPath());
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                } catch (Exception e) {
                    // duration stays empty when the file can't be read
                }
                // An unknown length is 0: the run goes on without a percentage.
                float videoDuration = TextUtils.isEmpty(duration) ? 0 : Float.parseFloat(duration);

                // With no turn, the audio stream is copied unchanged and the video is re-encoded
                // at 8000k without a filter. Otherwise the transpose filter is applied and audio
                // has no codec argument.
                if (videoCopy != 0) {
                    String[] ffmpegCommand = new String[]{
                            "-i", ffmpegHelper.getPlayablePath(inputPath),
                            "-c:a", "copy",
                            "-b:v", "8000k",
                            filePath
                    };

                    ffmpegHelper.execute(ffmpegCommand, "Rotate", videoDuration, filePath);

                } else {
                    String[] ffmpegCommand = new String[]{
                            "-i", ffmpegHelper.getPlayablePath(inputPath),
                            "-vf", transposeFilter,
                            "-b:v", "8000k",
                            filePath
                    };

                    ffmpegHelper.execute(ffmpegCommand, "Rotate", videoDuration, filePath);
                }

            }
        });

        rotateClockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clockwise taps add 90 up to a cap of 360, and a tap at 360 does nothing.
                if (rotationDegrees < 360) {
                    rotationDegrees += 90;
                    previewImage.setRotation(rotationDegrees);
                }
            }
        });

        rotateAnticlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anticlockwise taps subtract 90 but never go below 0, so the angle is always 0,
                // 90, 180, 270 or 360.
                if (rotationDegrees > 0) {
                    rotationDegrees -= 90;
                    previewImage.setRotation(rotationDegrees);
                }
            }
        });

    }

    public LinearLayout rotateButton,rotateClockButton, rotateAnticlockButton;

    /**
     * Set on each rotate tap from the preview angle, just before the command is built.
     */
    public String transposeFilter;

    public ImageView previewImage;

    /**
     * Starts at 0, the default for a float field, and only the two rotate buttons change it.
     */
    public float rotationDegrees;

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
    public void onResume() {
        // On every resume, including the first one after onCreate, playback moves to 1 ms before
        // the default resume handling runs.
        videoView.seekTo(1);
        super.onResume();
    }





}
