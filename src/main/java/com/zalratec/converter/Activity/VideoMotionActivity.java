/*
 * Lets the user choose a time window of a video and export it as a slowed "Motion" clip, a
 * mirrored clip, a GIF or a plain cut, by building ffmpeg argument arrays and handing them to
 * VideoConverter. onCreate reads the intent extras, including the "from" mode. onPostCreate binds
 * the views, shows the controls for that mode and starts VideoMotionUriLoader on a background
 * thread. On save, the chosen branch reads startSecond, endSecond, flipMode, videoSpeed and
 * audioTempo to build the command. These fields are public, and the loader and listener objects
 * get this activity as a reference, so state is shared through them.
 */
package com.zalratec.converter.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.videotomp3zd.converter.R;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.TickSeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import app.util.AdHelper;
import com.app.core.common.LoadingDialog;
import com.app.core.common.TrimOptions;
import app.convert.VideoConverter;
import app.listeners.VideoMotionDismissListener;
import app.listeners.VideoMotionRenameListener;
import app.listeners.VideoMotionUriLoader;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one video session: the window bounds in seconds, the mode string and the flip choice.
 * Handler-driven runnables keep the seek bars in step with playback.
 */
public class VideoMotionActivity extends LocalizationActivity {
    /**
     * Playback position in whole seconds, written once a second by videoProgressRunnable.
     */
    public long currentSecond;
    public  VideoView videoView;
    public CrystalSeekbar trimSeekBar;
    public Handler progressHandler;
    public ImageView backButton;
    public RelativeLayout motionLayout;
    public ImageView[] frameImageViews;
    public EditText outputNameInput;
    public ImageView editNameButton;
    public TextView titleText;
    /**
     * Export window in seconds. Save passes startSecond as "-ss" and (int)(endSecond -
     * startSecond) as "-t", so 3 and 10 give "-ss 3 -t 7" and a progress total of 7000.
     */
    public long startSecond = 0L, endSecond = 0L;
    public LinearLayout saveButton;
    public Bundle extras;
    public ImageView playButton;
    public String fromMode;
    /**
     * SystemClock.elapsedRealtime() of the last save tap that was accepted, used by the one-second
     * tap guard.
     */
    public long lastActionTime=0;
    public CrystalRangeSeekbar rangeSeekBar;

    public Uri videoUri;
    public SeekBar videoSeekBar;
    /**
     * Default tempo and speed put into the Motion filter: "setpts=2.0*PTS" doubles the video
     * timestamps, which halves playback speed, and "atempo=0.5" halves the audio tempo so it stays
     * in step.
     */
    public String audioTempo = "0.5";
    public String videoSpeed= "2.0";
    public TickSeekBar speedSeekBar;
    public long fixedGap;
    public long minGap;
    public long videoDuration;
    public boolean hideSeekBar;
    //Android Views
    public TextView startDurationText, endDurationText;

    public LinearLayout flipHorizontalLayout, flipSideLayout, flipVerticalLayout;

    /**
     * Mirror variant: 0 is hflip, 1 is the left half beside its own mirror, 2 is vflip. Any other
     * value builds no command. The default 0 matches the horizontal button.
     */
    public int flipMode = 0;
    public AdHelper adHelper;
    public FrameLayout bannerAdLayout;
    public LoadingDialog loadingDialog;
    public VideoConverter ffmpegExecutor;
    public int trimType;
    /**
     * Parsed from the JSON "trim_video_option" extra in onCreate.
     */
    public TrimOptions trimOptions;
    public LinearLayout mirrorLayout;

    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(newBase);
        String restoredText = sharedPreferences.getString("Locale.Helper.Selected.Language", "en");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(newBase);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Locale.Helper.Selected.Language", restoredText);
        editor.apply();
        Context context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = new Locale(restoredText);
            // Locale.setDefault changes the default locale for the whole process, not only for
            // this activity.
            Locale.setDefault(locale);
            Configuration config = newBase.getResources().getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            // On API 24+ a new context is built with the locale applied, and that context is the
            // one passed to super.
            context = newBase.createConfigurationContext(config);
        } else {
            Locale locale = new Locale(restoredText);
            Locale.setDefault(locale);
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            configuration.setLayoutDirection(locale);
            // Older versions change the shared Resources in place and keep newBase as the context.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            context = newBase;
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_motion);
        extras = getIntent().getExtras();
        Gson objectParser = new Gson();
        String trim_option = extras.getString("trim_video_option");
        fromMode = extras.getString("from");
        // Gson returns null for a null JSON string, so trimOptions is null when the extra is
        // missing.
        trimOptions = objectParser.fromJson(trim_option,TrimOptions.class);
        loadingDialog = new LoadingDialog(this);
        bannerAdLayout = findViewById(R.id.frameBanner);
        adHelper = new AdHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.pause();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        deleteFile("temp_file");
        progressHandler.removeCallbacks(videoProgressRunnable);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        videoView = (VideoView) findViewById(R.id.videoView);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        rangeSeekBar = findViewById(R.id.range_seek_bar);
        videoSeekBar = findViewById(R.id.seekBar);
        titleText = (TextView) findViewById(R.id.toolText);
        startDurationText = findViewById(R.id.txt_start_duration);
        endDurationText = findViewById(R.id.txt_end_duration);
        trimSeekBar = (CrystalSeekbar) findViewById(R.id.seekbar_controller);
        speedSeekBar = findViewById(R.id.tickSeekBar);
        saveButton = (LinearLayout) findViewById(R.id.btnSave);
        backButton = (ImageView) findViewById(R.id.ivBack);
        mirrorLayout = findViewById(R.id.relVideoMirror);
        motionLayout = (RelativeLayout) findViewById(R.id.relVideoMotion);
        flipSideLayout = findViewById(R.id.ivFlipSide);
        flipVerticalLayout = findViewById(R.id.ivFlipVerti);
        flipHorizontalLayout = findViewById(R.id.ivFlipHori);
        editNameButton = (ImageView) findViewById(R.id.ivEditName);
        outputNameInput = (EditText) findViewById(R.id.txtOutputName);
        ffmpegExecutor = new VideoConverter(this);

        // String.matches is a full-string regex match. These literals have no regex symbols, so
        // each acts as a case-sensitive equality test. Any other value, including "Cut", takes the
        // final branch. Default names end with the current time in milliseconds, and the file
        // extension is added at save time.
        if (fromMode.matches("Motion")){
            mirrorLayout.setVisibility(View.GONE);
            motionLayout.setVisibility(View.VISIBLE);
            titleText.setText("Video Motion");
            outputNameInput.setText("VIDEO_MOTION_" + System.currentTimeMillis());
        } else if (fromMode.matches("Mirror")){
            mirrorLayout.setVisibility(View.VISIBLE);
            motionLayout.setVisibility(View.GONE);
            titleText.setText("Video Mirror");
            outputNameInput.setText("VIDEO_MIRROR_" + System.currentTimeMillis());
        } else if (fromMode.matches("GIF")){
            mirrorLayout.setVisibility(View.GONE);
            motionLayout.setVisibility(View.GONE);
            titleText.setText("Video To GIF");
            outputNameInput.setText("VIDEO_GIF_" + System.currentTimeMillis());
        }else {
            mirrorLayout.setVisibility(View.GONE);
            motionLayout.setVisibility(View.GONE);
            titleText.setText("Video Cut");
            outputNameInput.setText("VIDEO_CUT_" + System.currentTimeMillis());
        }



        // Array order follows image_one through image_eight.
        frameImageViews = new ImageView[]{
                (ImageView) findViewById(R.id.image_one),
                (ImageView) findViewById(R.id.image_two),
                (ImageView) findViewById(R.id.image_three),
                (ImageView) findViewById(R.id.image_four),
                (ImageView) findViewById(R.id.image_five),
                (ImageView) findViewById(R.id.image_six),
                (ImageView) findViewById(R.id.image_seven),
                (ImageView) findViewById(R.id.image_eight)
        };
        // Created on the main thread, so the runnables posted to it run on the UI thread.
        progressHandler = new Handler();
        speedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

        });

        // Each flip button stores its flipMode value, gives itself the bg_button_sel background
        // and resets the other two to bg_button, so exactly one is shown as selected.
        flipHorizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipMode = 0;
                flipHorizontalLayout.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
                flipSideLayout.setBackground(getResources().getDrawable(R.drawable.bg_button));
                flipVerticalLayout.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });
        flipSideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipMode = 1;
                flipHorizontalLayout.setBackground(getResources().getDrawable(R.drawable.bg_button));
                flipSideLayout.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
                flipVerticalLayout.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });
        flipVerticalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipMode = 2;

                flipHorizontalLayout.setBackground(getResources().getDrawable(R.drawable.bg_button));
                flipSideLayout.setBackground(getResources().getDrawable(R.drawable.bg_button));
                flipVerticalLayout.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastActionTime < 1000){
                    return;
                }
                lastActionTime = SystemClock.elapsedRealtime();
                // Playback is paused so the preview does not keep running while the export starts.
                videoView.pause();

                if (fromMode.matches("Motion")){
                    // This local String shadows the videoUri field of type Uri. The path comes
                    // from the "trim_video_uri" extra.
                    String videoUri = extras.getString("trim_video_uri");
                    // Output goes to a subfolder, named by the app_name string, of the
                    // app-specific external files directory. The folder is created if it does not
                    // exist.
                    File filesDir = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());

                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                    File vid = new File(filesDir, outputNameInput.getText().toString() + ".mp4");
                    String filePath = vid.getAbsolutePath();
                    getVideoDuration(new File(videoUri));
                    String seconds = String.valueOf(startSecond);
                    // The int cast drops the fraction before formatting. Start 5 and end 12 give
                    // "7" and a progressDuration of 7000.0 ms for the converter's progress. If
                    // endSecond is not greater than startSecond, the value is 0 or negative.
                    String duration = String.valueOf((int) (endSecond - startSecond));
                    float progressDuration = Float.parseFloat(duration) * 1000.0f;
                    // "-ss" and "-t" come before "-i", so they act as input options and seek
                    // before decoding. The two labelled filter outputs [v] and [a] are each mapped
                    // into an mpeg4 file at 8000k and 60 fps.
                    String[] strArr = new String[]{"-ss", seconds, "-t", duration,
                            "-i", ffmpegExecutor.getPlayablePath(videoUri)
                            , "-filter_complex", "[0:v]setpts=" + videoSpeed + "*PTS[v];[0:a]atempo=" + audioTempo + "[a]"
                            , "-map", "[v]", "-map", "[a]", "-b:v", "8000k", "-r", "60", "-vcodec", "mpeg4", filePath
                    };

                    // The tag "Motion" and the output path go to the converter along with the
                    // arguments.
                    ffmpegExecutor.execute(strArr, "Motion", progressDuration, filePath);

                } else if (fromMode.matches("Mirror")){
                    String videoUri = extras.getString("trim_video_uri");
                    File filesDir = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());

                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                    File vid = new File(filesDir, outputNameInput.getText().toString() + ".mp4");
                    String filePath = vid.getAbsolutePath();
                    getVideoDuration(new File(videoUri));
                    String seconds = String.valueOf(startSecond);
                    String duration = String.valueOf((int) (endSecond - startSecond));
                    float progressDuration = Float.parseFloat(duration) * 1000.0f;
                    String[] str2;
                    if (flipMode == 0) {
                        // Horizontal flip with "-c:a copy", so the audio stream is copied without
                        // re-encoding.
                        str2 = new String[]{"-ss", seconds, "-t", duration, "-i",

                                ffmpegExecutor.getPlayablePath(videoUri)

                                , "-vf", "hflip", "-c:a", "copy", filePath};
                        ffmpegExecutor.execute(str2, "Flip", progressDuration, filePath);
                    } else if (flipMode == 1) {
                        // The crop keeps the left half. split and pad double the width, and the
                        // hflipped copy is overlaid at W/2, so the frame shows the left half next
                        // to its mirror image. Here "-ss" and "-t" come after "-i" and act as
                        // output options. "-y" allows overwriting an existing file.
                        str2 = new String[]{"-y", "-i", ffmpegExecutor.getPlayablePath(videoUri), "-strict",
                                "experimental", "-vf", "crop=iw/2:ih:0:0,split[tmp],pad=2*iw[left]; [tmp]hflip[right]; [left][right] overlay=W/2", "-vb", "20M", "-r", "15",
                                "-ss", seconds, "-t", duration, "-b:v", "8000k", filePath};
                        ffmpegExecutor.execute(str2, "Flip", progressDuration, filePath);
                    } else if (flipMode == 2) {
                        // Vertical flip. Audio is copied and video is re-encoded at 8000k.
                        str2 = new String[]{"-ss", seconds, "-t", duration, "-i", ffmpegExecutor.getPlayablePath(videoUri), "-vf", "vflip", "-c:a", "copy", "-b:v", "8000k", filePath};
                        ffmpegExecutor.execute(str2, "Flip", progressDuration, filePath);
                    }
                } else if (fromMode.matches("GIF")) {
                    String videoUri = extras.getString("trim_video_uri");
                    File filesDir = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());

                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                    // The GIF branch writes a .gif file. "-t" follows "-i" and limits the output
                    // length, and the rgb24 pixel format is requested.
                    File gif = new File(filesDir, outputNameInput.getText().toString() + ".gif");
                    String filePath = gif.getAbsolutePath();
                    getVideoDuration(new File(videoUri));
                    String seconds = String.valueOf(startSecond);
                    String duration = String.valueOf((int) (endSecond - startSecond));
                    float progressDuration = Float.parseFloat(duration) * 1000.0f;
                    String[] strArr = {"-ss",seconds,"-i",ffmpegExecutor.getPlayablePath(videoUri), "-t", duration, "-pix_fmt", "rgb24",filePath};
                    ffmpegExecutor.execute(strArr, "GIF", progressDuration, filePath);
                } else {

                    String videoUri = extras.getString("trim_video_uri");
                    File filesDir = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());

                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                    File vid = new File(filesDir, outputNameInput.getText().toString() + ".mp4");
                    String filePath = vid.getAbsolutePath();
                    getVideoDuration(new File(videoUri));
                    String seconds = String.valueOf(startSecond);
                    String duration = String.valueOf((int) (endSecond - startSecond));
                    float progressDuration = Float.parseFloat(duration) * 1000.0f;
                    // Plain cut: mpeg4 video at 8000k and audio at 48000 bit/s, two channels,
                    // resampled to 22050 Hz. "-y" overwrites a file with the same name.
                    String[] strArr = new String[]{"-ss", seconds,
                            "-y", "-i", ffmpegExecutor.getPlayablePath(videoUri),
                            "-t", duration,
                            "-vcodec", "mpeg4", "-b:v", "8000k",
                            "-b:a", "48000", "-ac", "2", "-ar", "22050", filePath};
                    ffmpegExecutor.execute(strArr, "Cut", progressDuration, filePath);
                }
            }
        });

        editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rename dialog is a bottom sheet. Its cancel and save actions are separate
                // listener classes that get this activity, the dialog and, for save, the text
                // field.
                final View dialogView = LayoutInflater.from(VideoMotionActivity.this).inflate(R.layout.bottom_text_rename_dialog, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(VideoMotionActivity.this, R.style.BottomSheetDialogTheme);
                dialog.setContentView(dialogView);
                final EditText textName = (EditText) dialogView.findViewById(R.id.edRename);
                LinearLayout cancelName = (LinearLayout) dialogView.findViewById(R.id.lcancelRename);
                CardView saveName = (CardView) dialogView.findViewById(R.id.lSaveRename);
                cancelName.setOnClickListener(new VideoMotionDismissListener(VideoMotionActivity.this, dialog));
                saveName.setOnClickListener(new VideoMotionRenameListener(VideoMotionActivity.this,textName,dialog));
                dialog.show();
            }

        });

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the video. seekBarUpdater's setProgress calls report
                // fromUser as false, so they do not seek back. Progress is in milliseconds, as
                // seekTo expects.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // VideoMotionUriLoader runs on a single background thread. shutdown() lets that one task
        // finish and then ends the thread, and no more tasks can be queued.
        try {
            VideoMotionUriLoader videoUriLoader = new VideoMotionUriLoader(this);
            ExecutorService urlLoaderExecutor = Executors.newSingleThreadExecutor();
            urlLoaderExecutor.execute(videoUriLoader);
            // The worker ends once the loader has run.
            urlLoaderExecutor.shutdown();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 115) {
            boolean allGranted = true;
            for (int result : grantResults) {
                allGranted = allGranted && (result == 0);
            }
            if (allGranted) {
                try {
                    VideoMotionUriLoader videoUriLoader = new VideoMotionUriLoader(this);
                    ExecutorService urlLoaderExecutor = Executors.newSingleThreadExecutor();
                    urlLoaderExecutor.execute(videoUriLoader);
                    urlLoaderExecutor.shutdown();
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Converts seconds to the milliseconds VideoView expects, so 12 seeks to 12000. It does
     * nothing before videoView is bound.
     */
    public final void seekToSecond(final long second) {
        if (videoView != null)
            videoView.seekTo((int) (second * 1000));
    }
    /**
     * Returns the container's duration in milliseconds as text, read with MediaMetadataRetriever
     * from the file path. Any exception gives "". extractMetadata may also return null when the
     * key is missing.
     */
    public String getVideoDuration(File file) {
        String durationStr = "";

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            durationStr = duration;

        } catch (Exception e){
            durationStr = "";
        }

        return durationStr;
    }

    @Override
    public void onBackPressed() {
        finish();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        videoView.pause();
    }



    /**
     * Copies the VideoView position in milliseconds into videoSeekBar. It reposts itself every
     * second only while the video is playing, so after a pause it must be posted again to resume.
     */
    public Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoSeekBar != null) {
                videoSeekBar.setProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()){
                videoSeekBar.postDelayed(seekBarUpdater, 1000);
            }
        }
    };

    /**
     * Integer division floors the position: 7850 ms becomes 7. While that is not past endSecond,
     * the trim bar's start thumb moves to it and apply() redraws the bar. The repost is in
     * finally, so it is scheduled even when the body throws, and the loop runs until onDestroy
     * removes it.
     */
    public Runnable videoProgressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                currentSecond = videoView.getCurrentPosition() / 1000;
                if (currentSecond <= endSecond) {
                    trimSeekBar.minStartValue = (int) currentSecond;
                    trimSeekBar.apply();
                }
            } finally {
                progressHandler.postDelayed(videoProgressRunnable, 1000);
            }
        }
    };


}
