/*
 * Plays a chosen video and turns it into a folder of still JPEG frames with FFmpeg. The video path
 * comes from the "iPath" intent extra. One button toggles play and pause, and progressUpdater
 * moves the seek bar once a second while the video plays. The extract button pauses playback,
 * builds the output folder from the app name and the editable output name, and hands
 * VideoConverter an FFmpeg command, the video's length and the folder. The rename sheet and the
 * prepared and seek callbacks are handled by separate listener classes that are given this
 * activity.
 */
package com.zalratec.converter.Activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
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
import app.convert.VideoConverter;
import app.listeners.ExtractImageDismissListener;
import app.listeners.ExtractImagePreparedListener;
import app.listeners.ExtractImageRenameListener;
import app.listeners.ExtractImageSeekListener;
import app.util.AdHelper;

import java.io.File;

public class ExtarctImageActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    public LinearLayout extractButton;
    public FrameLayout bannerFrame;
    public VideoConverter ffmpegHelper;
    public ImageView backButton, playButton, renameButton;
    public SeekBar seekBar;
    public long lastClickTime = 0;
    public EditText outputNameInput;
    public AdHelper adHelper;
    public VideoView videoView;
    public String videoPath;


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_extarct_image);
        // May be null when the extra is absent; then no URI is set on the video view below.
        this.videoPath = getIntent().getStringExtra("iPath");
        videoView = findViewById(R.id.videoView);
        playButton = findViewById(R.id.ivPlay);
        backButton = findViewById(R.id.ivBack);
        seekBar = findViewById(R.id.seekBar);
        adHelper = new AdHelper();
        bannerFrame = findViewById(R.id.frameBanner);
        renameButton = findViewById(R.id.ivEditName);
        extractButton = findViewById(R.id.btnExtact);
        outputNameInput = findViewById(R.id.txtOutputName);
        ImageView imageView = findViewById(R.id.ivImageView);
        this.ffmpegHelper = new VideoConverter(this);
        // The current time in milliseconds makes each default name distinct: EXTRACT_ followed by
        // the millisecond count.
        this.outputNameInput.setText("EXTRACT_" + System.currentTimeMillis());

        if (this.videoPath != null) {
            this.videoView.setVideoURI(Uri.parse(this.videoPath));
        }
        this.videoView.start();
        videoView.setOnPreparedListener(new ExtractImagePreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new ExtractImageSeekListener(this));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ExtarctImageActivity.this.finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExtarctImageActivity.this.videoView.isPlaying()) {
                    playButton.setImageDrawable(ExtarctImageActivity.this.getResources().getDrawable(R.drawable.ic_play));
                    ExtarctImageActivity.this.videoView.pause();
                    return;
                }
                playButton.setImageDrawable(ExtarctImageActivity.this.getResources().getDrawable(R.drawable.iv_pause_white));
                ExtarctImageActivity.this.videoView.start();
                // Restarts the once-a-second seek bar refresh, which stops itself when the video
                // is no longer playing.
                ExtarctImageActivity.this.progressUpdater.run();
            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExtarctImageActivity extarctImageActivity = ExtarctImageActivity.this;
                extarctImageActivity.showBottomRenameDialog(extarctImageActivity);
            }

        });

        extractButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted one are ignored, so a double tap does
                // not start two extraction jobs.
                if (SystemClock.elapsedRealtime() - ExtarctImageActivity.this.lastClickTime >= 1000) {
                    ExtarctImageActivity.this.lastClickTime = SystemClock.elapsedRealtime();
                    ExtarctImageActivity.this.videoView.pause();
                    // getExternalFilesDir takes the app name plus /FRAME as a subdirectory type,
                    // giving <app files>/<app_name>/FRAME; it is created with its parents if
                    // absent.
                    File file = new File(ExtarctImageActivity.this.getExternalFilesDir(ExtarctImageActivity.this.getApplicationContext().getResources().getString(R.string.app_name) + "/FRAME").toString());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The frames go into a subfolder named by the output name field:
                    // EXTRACT_<time> from onCreate unless the user renamed it.
                    File parent = new File(file, ExtarctImageActivity.this.outputNameInput.getText().toString());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // %03d is FFmpeg's frame counter, so the frames are written as IMG_001.jpg,
                    // IMG_002.jpg and so on inside the named folder.
                    File file2 = new File(parent, "IMG_%03d.jpg");
                    File file3 = new File(ExtarctImageActivity.this.videoPath);
                    String str = "";
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(file3.getPath());
                        // If the retriever throws, str keeps its initial value, and an empty or
                        // missing length gives 0: the run goes on without a percentage.
                        str = mediaMetadataRetriever.extractMetadata(9);
                        mediaMetadataRetriever.release();
                    } catch (Exception unused) {
                    }
                    // The duration string is in milliseconds; for example, "12500" becomes 12500.0
                    // for a 12.5 second clip.
                    float totalTime = TextUtils.isEmpty(str) ? 0 : Float.parseFloat(str);
                    ExtarctImageActivity extarctImageActivity = ExtarctImageActivity.this;
                    // -r 1/1 outputs one frame per second of video and -q:v 2 sets a high JPEG
                    // quality, so the 12.5 second clip gives about a dozen images. The duration
                    // and folder path go to VideoConverter together with the "Extract" label.
                    ExtarctImageActivity.this.ffmpegHelper.execute(new String[]{"-i", extarctImageActivity.ffmpegHelper.getPlayablePath(extarctImageActivity.videoPath), "-r", "1/1", "-q:v", "2", file2.getAbsolutePath()}, "Extract", totalTime, parent.getAbsolutePath());
                }
            }
        });
    }

    public void onResume() {
        Log.v("@imageviewactivity", "Onresumellalllalalalalalallalalalalalalalalalalalalalalallalal");
        Log.v("resume", "videoplayer");
        // Each return to the screen moves playback to 1 ms, so the position reached before leaving
        // is not kept.
        videoView.seekTo(1);
        super.onResume();
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Builds a new sheet on every call. Cancel goes to ExtractImageDismissListener, and save goes
     * to ExtractImageRenameListener, which gets the text field and the sheet to act on.
     */
    public void showBottomRenameDialog(final ExtarctImageActivity extarctImageActivity) {
        View inflate = LayoutInflater.from(extarctImageActivity).inflate(R.layout.bottom_text_rename_dialog, null);
        final BottomSheetDialog appDialog = new BottomSheetDialog(extarctImageActivity, R.style.BottomSheetDialogTheme);
        appDialog.setContentView(inflate);
        final EditText editText = (EditText) inflate.findViewById(R.id.edRename);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.lcancelRename);
        CardView cardView = (CardView) inflate.findViewById(R.id.lSaveRename);
        linearLayout.setOnClickListener(new ExtractImageDismissListener(extarctImageActivity, appDialog));
        cardView.setOnClickListener(new ExtractImageRenameListener(extarctImageActivity, editText, appDialog));
        appDialog.show();
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        // After completion, start plays the same media again from the beginning, which loops the
        // video for any player this listener is set on.
        mediaPlayer.start();
    }

    /**
     * Copies the current position in milliseconds into the seek bar. It posts itself again after
     * 1000 ms on the seek bar's queue only while the video plays, so a pause ends the chain and
     * the play button starts a new one.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            SeekBar seekBar = ExtarctImageActivity.this.seekBar;
            if (seekBar != null) {
                seekBar.setProgress(ExtarctImageActivity.this.videoView.getCurrentPosition());
            }
            if (ExtarctImageActivity.this.videoView.isPlaying()) {
                ExtarctImageActivity.this.seekBar.postDelayed(this, 1000);
            }
        }
    };
}
