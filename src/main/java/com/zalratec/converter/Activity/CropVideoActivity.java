/*
 * Previews a video and turns a rectangle and time range chosen on it into a new .mp4 through
 * FFmpeg commands run by VideoConverter. The "from" extra picks the mode: "crop" keeps only the
 * rectangle, while any other value blurs that rectangle and overlays it back onto the full frame.
 * onCreate starts ExoPlayer inside the CropVideoView, passes the view the video's metadata size
 * and rotation, and runs CropUriRunnable on a background thread. The done button reads the view's
 * rectangle with the startTime and endTime seconds, and the lifecycle methods pause or resume
 * playback by isPlaying.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalratec.converter.CropModule.CropVideoView;
import com.videotomp3zd.converter.R;

import app.convert.VideoConverter;
import app.listeners.CropUriRunnable;
import com.app.core.common.TrimOptions;
import app.player.VideoPlayerHolder;
import app.util.AdHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

public class CropVideoActivity extends AppCompatActivity {
    public VideoPlayerHolder playerHolder;
    public String fromTag;
    public Bundle bundle;

    public String videoPath;
    public ImageView backButton;
    public ImageView playButton;
    public CropVideoView cropView;
    public VideoConverter converter;
    public AdHelper adManager;
    public long startPosition;
    public int rangeMode;
    public boolean isSeekable;
    public CrystalSeekbar progressSeekBar;
    public TrimOptions trimOptions;
    public CrystalRangeSeekbar rangeSeekBar;
    public TextView startDurationText, endDurationText;
    public Uri videoUri;
    public long videoDuration;
    public ImageView[] numberImages;
    public ImageView doneButton;
    public TextView titleText;
    public long endPosition;
    /**
     * Range start and end in seconds. The done button sends them as -ss and -t and multiplies
     * their difference by 1000 for the converter.
     */
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Play state chosen by the last play-button tap; onStart resumes only when it is true.
     * Playback started in onCreate leaves it false.
     */
    public boolean isPlaying = false;
    public long lastClickTime = 0;
    public FrameLayout bannerFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);

        Intent intent = getIntent();
        bundle = getIntent().getExtras();
        // The path, mode tag and options all come from the launching intent's extras, so that
        // bundle must be present.
        videoPath = bundle.getString("trim_video_uri");
        fromTag = bundle.getString("from");
        // TrimOptions arrives as a JSON string and is rebuilt with Gson.
        trimOptions = new com.google.gson.Gson().fromJson(intent.getStringExtra("trim_video_option"), TrimOptions.class);
        playButton = findViewById(R.id.ivPlay);
        doneButton = findViewById(R.id.ivCropDone);
        rangeSeekBar = findViewById(R.id.range_seek_bar);
        startDurationText = findViewById(R.id.txt_start_duration);
        endDurationText = findViewById(R.id.txt_end_duration);
        progressSeekBar = findViewById(R.id.seekbar_controller);
        titleText = findViewById(R.id.txtToolBar);
        backButton = findViewById(R.id.ivBack);
        converter = new VideoConverter(this);
        adManager = new AdHelper();
        bannerFrame = findViewById(R.id.frameBanner);
        cropView = findViewById(R.id.cropVideoView);
        ImageView imageOne = findViewById(R.id.image_one);
        ImageView imageTwo = findViewById(R.id.image_two);
        ImageView imageThree = findViewById(R.id.image_three);
        ImageView imageFour = findViewById(R.id.image_four);
        ImageView imageFive = findViewById(R.id.image_five);
        ImageView imageSix = findViewById(R.id.image_six);
        ImageView imageSeven = findViewById(R.id.image_seven);
        ImageView imageEight = findViewById(R.id.image_eight);

       numberImages = new ImageView[]{imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight};
        Handler textHandler = new Handler();

        // Only "crop" gets the crop title; every other tag is treated as blur mode, here and in
        // the done button.
        if (fromTag.matches("crop")) {
            titleText.setText("Crop Video");
        } else {
            titleText.setText("Blur Mask Video");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropVideoActivity.this.finish();
            }
        });
        String videoFilePath = videoPath;
        File videoFile = new File(videoFilePath);

        // finish() only schedules closing, so the rest of onCreate still runs, with playerHolder
        // left null.
        if (!videoFile.exists()) {
            Toast.makeText(this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // The player is attached to the crop view before the source is prepared, and
            // setPlayWhenReady(true) starts playback as soon as it is ready.
            playerHolder = new VideoPlayerHolder(this);
            cropView.setPlayer(playerHolder.exoPlayer);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoFilePath), dataSourceFactory, extractorsFactory, null, null);
            playerHolder.exoPlayer.prepare(videoSource);
            playerHolder.exoPlayer.setPlayWhenReady(true);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            File file=   new File(videoFilePath);;
            retriever.setDataSource(file.getAbsolutePath());

            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h =   retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String r =   retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // release() declares IOException. The exception is ignored here because the three
            // values are already read.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }

            // Width, height and rotation are parsed from their metadata strings and handed to the
            // crop view as they are.
            int width = Integer.valueOf(w);
            int height = Integer.valueOf(h);
            int rotation = Integer.valueOf(r);

            cropView.videoWidth = width;
            cropView.videoHeight = height;
            cropView.rotation = rotation;
        }
        try {
            CropUriRunnable processUriRunnable = new CropUriRunnable(this);
            // CropUriRunnable gets this activity and runs on its own single-thread executor, off
            // the UI thread.
            Executors.newSingleThreadExecutor().execute(processUriRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //play Button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlaying takes the state being switched to, read before the toggle. While
                // playing, it becomes false, playback pauses and the play icon shows. While
                // paused, it becomes true, playback resumes and the pause icon shows.
                isPlaying = !playerHolder.isPlaying();
                if(playerHolder.isPlaying()){
                    playerHolder.exoPlayer.setPlayWhenReady(!playerHolder.isPlaying());
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                }else{
                    playerHolder.exoPlayer.setPlayWhenReady(!playerHolder.isPlaying());
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_black));
                }


            }
        });
        ///crop button
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Taps within one second of the last accepted one are ignored, so one press starts
                // one encode. Playback is paused before the command is built.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                playerHolder.exoPlayer.setPlayWhenReady(false);

                if (fromTag.matches("crop")) {
                    // Output goes to the app-specific external files folder named after app_name,
                    // created if missing, under a millisecond-stamped name.
                    String videoDirPath = getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString();
                    File videoDir = new File(videoDirPath);
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }
                    String timeStamp = new StringBuilder().append("VIDEO_CROP_").append(System.currentTimeMillis()).append(".mp4").toString();
                    String cropOutputPath = new File(videoDir,timeStamp).getAbsolutePath();
                    String startTimeString = String.valueOf(startTime);
                    // With startTime 5 and endTime 20, the command gets -ss 5 and -t 15, and the
                    // converter is told 15 * 1000 = 15000 ms.
                    long durationInMillis = (long) (endTime - startTime);
                    String durationString = String.valueOf((int) durationInMillis);
                    String outputPathForConversion = cropOutputPath;
                    float durationInMs = Float.parseFloat(durationString) * 1000.0f;
                    Rect cropRect = cropView.getCropRect();
                    // The rect fields go in the order right, bottom, left, top, which FFmpeg's
                    // crop filter reads as out_w:out_h:x:y.
                    String filter = String.format("crop=%d:%d:%d:%d", cropRect.right, cropRect.bottom, cropRect.left, cropRect.top);

                    // FFmpeg command construction for cropping
                    String[] cropCommand = {
                            "-y", "-ss", startTimeString, "-i", converter.getPlayablePath(videoPath), "-t", durationString,
                            "-filter_complex", filter, "-b:v", "8000k", outputPathForConversion
                    };

                    // In the command above, -y overwrites an existing output and -ss before -i
                    // seeks the input to the start time. -t limits the output to the range, and
                    // -b:v asks for 8000 kbit/s video.
                    converter.execute(cropCommand, "CropVideo", durationInMs, outputPathForConversion);

                } else {
                    String videoDirPath = getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString();
                    File videoDir = new File(videoDirPath);
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }
                    // Blur mode builds its output path and times the same way, with a VIDEO_BLUR_
                    // name.
                    String timeStamp = new StringBuilder().append("VIDEO_BLUR_").append(System.currentTimeMillis()).append(".mp4").toString();
                    String blurOutputPath = new File(videoDir,timeStamp).getAbsolutePath();

                    String startTimeString = String.valueOf(startTime);
                    long durationInMillis = (long) (endTime - startTime);
                    String durationString = String.valueOf((int) durationInMillis);
                    String outputPathForConversion = blurOutputPath;
                    float durationInMs = Float.parseFloat(durationString) * 1000.0f;
                    // The graph crops the same rectangle, blurs it with gblur sigma 30 as
                    // [blurred], then overlays it at left:top on the original frame as [v]. "-map
                    // 0:a?" takes audio only if the input has some, and -c:a copy passes it
                    // through unchanged. ultrafast trades file size for speed.
                    Rect cropRect = cropView.getCropRect();

                    // FFmpeg command construction for blurring
                    String[] blurCommand = {
                            "-y",
                            "-ss", startTimeString,
                            "-i", converter.getPlayablePath(videoPath),
                            "-t", durationString,
                            "-filter_complex",
                            "[0:v]crop=" + cropRect.right + ":" + cropRect.bottom + ":" +
                                    cropRect.left + ":" + cropRect.top + ",gblur=30[blurred];" +
                                    "[0:v][blurred]overlay=" + cropRect.left + ":" + cropRect.top + "[v]",
                            "-map", "[v]",
                            "-map", "0:a?",
                            "-c:a", "copy",
                            "-crf", "25",
                            "-b:v", "8000k",
                            "-preset", "ultrafast",
                            outputPathForConversion,
                            "-hide_banner"
                    };

                    converter.execute(blurCommand, "CropVideo",durationInMs , outputPathForConversion);
                }
            }
        });



    }

    /**
     * Seeks the current window to targetTime seconds, so 75 becomes 75000 ms. Does nothing before
     * the player exists.
     */
    public final void seekTo(long targetTime) {
        if (playerHolder == null) {
            return;
        }
        SimpleExoPlayer player = playerHolder.exoPlayer;
        player.seekTo(player.getCurrentWindowIndex(), (int) (targetTime * 1000L));
    }
    /**
     * Releases the player and drops the reference when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        if (playerHolder != null) {
            playerHolder.exoPlayer.release();
            playerHolder.exoPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Resumes playback only if the last play-button choice was to play.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isPlaying) {
            playerHolder.exoPlayer.setPlayWhenReady(true);
        }
    }
    /**
     * Pauses on every stop without changing isPlaying, so onStart can restore the user's last
     * choice.
     */
    @Override
    public void onStop() {
        super.onStop();
       playerHolder.exoPlayer.setPlayWhenReady(false);
    }
    @Override
    public void onBackPressed() {
        // Closes directly without setting a result, so a caller waiting for one gets
        // RESULT_CANCELED.
        finish();
    }
}
