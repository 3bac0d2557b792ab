/*
 * Builds one ffmpeg job that shows a video's parts side by side or one above another: two halves,
 * or three thirds, in a single output file. `onCreate` plays the clip passed in the intent and
 * wires the views. It also starts with `splitMode` at 1; the four option buttons change it. A
 * split click reads the clip's length with `getVideoDuration`, turns it into cut times and builds
 * the filter graph for the current mode. It then hands the arguments to `VideoConverter.execute`.
 * While the clip plays, `progressUpdater` moves the seek bar once a second.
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
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.convert.VideoConverter;
import app.util.AdHelper;
import app.listeners.SplitVideoDismissListener;
import app.listeners.SplitVideoTitleListener;
import app.listeners.SplitVideoPreparedListener;
import app.listeners.SplitVideoSeekListener;

import java.io.File;
import java.util.Objects;

public class SplitVideoActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    public VideoView videoView;
    public LinearLayout splitButton;
    public ImageView backButton;
    public ImageView playButton;
    public ImageView editNameButton;
    public EditText outputNameEdit;
    public SeekBar seekBar;

    public LinearLayout twoVerticalOption;
    public LinearLayout threeVerticalOption;
    public LinearLayout twoHorizontalOption;
    public LinearLayout threeHorizontalOption;

    /**
     * Layout picked by the option buttons: 1 is two parts stacked vertically, 2 is two side by
     * side, 3 is three stacked vertically and 4 is three side by side. The split click reads it to
     * choose which argument array to build.
     */
    public int splitMode = 1;

    /**
     * Used three ways: parsed as a URI for the video view, opened as a plain file path for the
     * length, and passed to `getPlayablePath` for ffmpeg. So it has to work as each of these.
     */
    public String inputPath;
    public VideoConverter ffmpegHelper;
    public AdHelper adManager;
    public FrameLayout bannerFrame;
    /**
     * Rebuilt on every split click that passes the length check, then passed straight to
     * `execute`.
     */
    public String[] ffmpegArgs;

    /**
     * `SystemClock.elapsedRealtime` value of the last split click that was let through; 0 until
     * the first one.
     */
    public long lastSplitTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_video);

        inputPath = getIntent().getStringExtra("iPath");

        videoView = (VideoView) findViewById(R.id.videoView);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        backButton = (ImageView) findViewById(R.id.ivBack);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        editNameButton = (ImageView) findViewById(R.id.ivEditName);
        outputNameEdit = (EditText) findViewById(R.id.txtOutputName);
        splitButton = (LinearLayout) findViewById(R.id.btnSplit);

        twoVerticalOption = (LinearLayout) findViewById(R.id.ivVSplit_two);
        threeVerticalOption = (LinearLayout) findViewById(R.id.ivVSplit_three);
        twoHorizontalOption = (LinearLayout) findViewById(R.id.ivHSplit_two);
        threeHorizontalOption = (LinearLayout) findViewById(R.id.ivHSplit_three);

        adManager = new AdHelper();
        bannerFrame = (FrameLayout) findViewById(R.id.frameBanner);
        Objects.requireNonNull(adManager);

        ffmpegHelper = new VideoConverter(this);

        // Initialize default output filename
        outputNameEdit.setText("VIDEO_SPLIT_" + System.currentTimeMillis());

        // With no "iPath" extra the video view gets no source.
        if (inputPath != null) {
            videoView.setVideoURI(Uri.parse(inputPath));
        }

        videoView.start();
        videoView.setOnPreparedListener(new SplitVideoPreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new SplitVideoSeekListener(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback. The icon shows the action the next tap will take: play while
                // paused, pause while playing.
                if (videoView.isPlaying()) {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();
                    // Restarts the once-a-second seek bar refresh, since `progressUpdater` stops
                    // reposting itself once the video is not playing.
                    progressUpdater.run();
                }
            }
        });

        editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename sheet. Save gets the sheet's own EditText and the dialog; Cancel gets
                // only the dialog.
                final View dialogView = LayoutInflater.from(SplitVideoActivity.this).inflate(R.layout.bottom_text_rename_dialog, null);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(SplitVideoActivity.this, R.style.BottomSheetDialogTheme);
                bottomSheetDialog.setContentView(dialogView);
                
                final EditText editText = dialogView.findViewById(R.id.edRename);
                final LinearLayout btnCancel = dialogView.findViewById(R.id.lcancelRename);
                final FrameLayout btnSave = dialogView.findViewById(R.id.lSaveRename);
                
                btnCancel.setOnClickListener(new SplitVideoDismissListener(SplitVideoActivity.this, bottomSheetDialog));
                btnSave.setOnClickListener(new SplitVideoTitleListener(SplitVideoActivity.this, editText, bottomSheetDialog));
                
                bottomSheetDialog.show();
            }
        });

        splitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent rapid multiple clicks
                if (SystemClock.elapsedRealtime() - lastSplitTime < 1000) {
                    return;
                }
                // The one-second window counts from the last accepted click, not from the last
                // tap. `elapsedRealtime` counts from boot and this field starts at 0, so the first
                // click passes.
                lastSplitTime = SystemClock.elapsedRealtime();
                
                videoView.pause();
                // The output goes to the app's external files folder, in a subfolder named after
                // the `app_name` string. It is created with parents when missing.
                File folder = new File(SplitVideoActivity.this.getExternalFilesDir(SplitVideoActivity.this.getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The name comes from the edit box, which starts as "VIDEO_SPLIT_" plus the
                // creation time in milliseconds. ".mp4" is appended and an existing file of that
                // name is overwritten because of "-y".
                String outputFileName = outputNameEdit.getText().toString() + ".mp4";
                String outputPath = new File(folder, outputFileName).getAbsolutePath();

                File inputFile = new File(inputPath);
                // Milliseconds. The same value is passed to execute further down. The parts are
                // cut at times taken from it, so without a length nothing is split.
                float duration = SplitVideoActivity.this.getVideoDuration(inputFile);
                // A length of 0 means `getVideoDuration` could not read it. The click then stops
                // after pausing and creating the folder, with no job started.
                if (duration == 0) {
                    Toast.makeText(SplitVideoActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Whole seconds, truncated: 125400 ms gives 125.
                long totalSeconds = (long) (duration / 1000.0f);
                
                if (splitMode == 1) {
                    // Two parts stacked vertically
                    int splitSecond = (int) Math.ceil(totalSeconds / 2);
                    // `totalSeconds / 2` is long division, so 125 s gives 62, and `Math.ceil`
                    // keeps 62. `split` copies the stream. The first copy keeps 0 to 62 s. The
                    // second starts at 62 s, gets its timestamps reset to zero and is padded at
                    // the start with 62 s of its first frame, so it waits while the first part
                    // plays. `vstack` places the first part on top.
                    ffmpegArgs = new String[] {
                        "-i", SplitVideoActivity.this.ffmpegHelper.getPlayablePath(inputPath),
                        "-filter_complex", 
                        "[0]split[a][b];" +
                        "[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end=" + splitSecond + "[la];" +
                        "[b]trim=start=" + splitSecond + "[ba];" +
                        "[ba]setpts=PTS-STARTPTS,tpad=start_duration=" + splitSecond + ":start_mode=1[r];" +
                        "[la][r]vstack=inputs=2",
                        "-c:a", "aac", "-preset", "ultrafast", "-y", outputPath
                    };
                } else if (splitMode == 2) {
                    // Two parts side by side
                    int splitSecond = (int) Math.ceil(totalSeconds / 2);
                    // Same cut and timing as mode 1, but `hstack` puts the first part on the left.
                    ffmpegArgs = new String[] {
                        "-i", SplitVideoActivity.this.ffmpegHelper.getPlayablePath(inputPath),
                        "-filter_complex", 
                        "[0]split[a][b];" +
                        "[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end=" + splitSecond + "[la];" +
                        "[b]trim=start=" + splitSecond + "[ba];" +
                        "[ba]setpts=PTS-STARTPTS,tpad=start_duration=" + splitSecond + ":start_mode=1[r];" +
                        "[la][r]hstack=inputs=2",
                        "-c:a", "aac", "-preset", "ultrafast", "-y", outputPath
                    };
                } else if (splitMode == 3) {
                    // Three parts stacked vertically
                    // Thirds of the length with its fraction: with 125400 ms, p1 is 41.8 and p2 is
                    // 83.6, so the third part runs from 83.6 to 125.4 s.
                    float p1 = duration / 3000;
                    // Both cut points are in seconds with fractions. `p2 + p1` equals the full
                    // length, so the third part runs to the end.
                    float p2 = p1 * 2;
                    // The second `split` copies `[b]` again, so three copies exist. The middle
                    // part is padded by `p1` seconds and the last by `p2` seconds of their first
                    // frames. Each part therefore plays only while the ones before it hold still,
                    // and `vstack` stacks the three parts in time order from the top.
                    ffmpegArgs = new String[] {
                        "-i", SplitVideoActivity.this.ffmpegHelper.getPlayablePath(inputPath),
                        "-filter_complex", 
                        "[0]split[a][b];[b]split[b][c];" +
                        "[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end=" + p1 + "[la];" +
                        "[b]trim=start=" + p1 + ":end=" + p2 + "[ba];" +
                        "[c]trim=start=" + p2 + ":end=" + (p2 + p1) + "[ca];" +
                        "[ba]setpts=PTS-STARTPTS,tpad=start_duration=" + p1 + ":start_mode=1[r];" +
                        "[ca]setpts=PTS-STARTPTS,tpad=start_duration=" + p2 + ":start_mode=1[s];" +
                        "[la][r][s]vstack=inputs=3",
                        "-c:a", "aac", "-preset", "ultrafast", "-y", outputPath
                    };
                } else if (splitMode == 4) {
                    // Three parts side by side
                    float p1 = duration / 3000;
                    float p2 = p1 * 2;
                    // Same three-part graph as mode 3, laid out left to right with `hstack`.
                    ffmpegArgs = new String[] {
                        "-i", SplitVideoActivity.this.ffmpegHelper.getPlayablePath(inputPath),
                        "-filter_complex", 
                        "[0]split[a][b];[b]split[b][c];" +
                        "[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end=" + p1 + "[la];" +
                        "[b]trim=start=" + p1 + ":end=" + p2 + "[ba];" +
                        "[c]trim=start=" + p2 + ":end=" + (p2 + p1) + "[ca];" +
                        "[ba]setpts=PTS-STARTPTS,tpad=start_duration=" + p1 + ":start_mode=1[r];" +
                        "[ca]setpts=PTS-STARTPTS,tpad=start_duration=" + p2 + ":start_mode=1[s];" +
                        "[la][r][s]hstack=inputs=3",
                        "-c:a", "aac", "-preset", "ultrafast", "-y", outputPath
                    };
                }
                
                // The length goes in milliseconds, as read, not in seconds like the cut times.
                ffmpegHelper.execute(ffmpegArgs, "SplitVideo", duration, outputPath);
            }
        });

        twoVerticalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option button sets its mode and gives itself the selected background and
                // the other three the plain one. Exactly one of the four is highlighted after any
                // tap.
                splitMode = 1;
                twoVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button_sel));
                twoHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                threeVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                threeHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
            }
        });

        twoHorizontalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitMode = 2;
                twoHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button_sel));
                twoVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                threeVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                threeHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
            }
        });

        threeVerticalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitMode = 3;
                threeVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button_sel));
                twoVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                twoHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                threeHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
            }
        });

        threeHorizontalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitMode = 4;
                threeHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button_sel));
                twoVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                twoHorizontalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
                threeVerticalOption.setBackground(SplitVideoActivity.this.getResources().getDrawable(R.drawable.bg_button));
            }
        });
    }

    // Duration of the video in milliseconds
    private float getVideoDuration(File videoFile) {
        // Stays empty if any step throws. `TextUtils.isEmpty` also treats a null from
        // `extractMetadata` as empty, so both cases return 0.
        String durationText = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getPath());
            // Read as text and parsed as milliseconds; for example "125400" becomes 125400.0.
            durationText = retriever.extractMetadata(9);
            retriever.release();
        } catch (Exception e) {
        }
        // 0 when the length can't be read
        return TextUtils.isEmpty(durationText) ? 0 : Float.parseFloat(durationText);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Calling `start` on a player that has completed begins again from the start, so the clip
        // loops whenever this listener is registered.
        mp.start();
    }

    @Override
    public void onResume() {
        // Moves to 1 ms each time the screen resumes.
        videoView.seekTo(1);
        super.onResume();
    }

    /**
     * Sets the seek bar to the current position in milliseconds. It reposts itself every 1000 ms
     * only while the video is playing, so a pause ends the loop until the play button runs it
     * again.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (SplitVideoActivity.this.seekBar != null) {
                SplitVideoActivity.this.seekBar.setProgress(SplitVideoActivity.this.videoView.getCurrentPosition());
            }
            if (SplitVideoActivity.this.videoView.isPlaying()) {
                SplitVideoActivity.this.seekBar.postDelayed(SplitVideoActivity.this.progressUpdater, 1000);
            }
        }
    };
}
