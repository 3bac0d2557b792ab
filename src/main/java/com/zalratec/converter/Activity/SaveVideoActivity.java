/*
 * Result screen for a finished conversion. It copies the file named by the "OutPut" extra into a
 * folder named after the app under the public Downloads directory and asks the media scanner to
 * index the copy. It then shows the file according to the "Save" extra, as a video card, a GIF, or
 * an audio entry with its length. Buttons hand off to listener classes that receive this activity.
 * showMusicPlayDialog offers a bottom-sheet player held in the mediaPlayer field, which
 * onBackPressed also checks. When reviewCounter is 5, onCreate also starts the Play in-app review
 * flow.
 */
package com.zalratec.converter.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.videotomp3zd.converter.R;

import app.util.AdHelper;

import app.listeners.MediaScanListener;
import app.listeners.NullResultCallback;
import app.listeners.SaveVideoClickListener;
import app.listeners.SaveVideoFinishListener;
import app.listeners.SaveVideoPlayListener;
import app.listeners.SaveVideoShareListener;
import app.listeners.SaveVideoStopDismissListener;
import app.listeners.SaveVideoToCreationListener;
import app.listeners.ShareClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.Executor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

public class SaveVideoActivity extends AppCompatActivity {
    /**
     * Set to 0 in the static block below and not read in this class.
     */
    public static final int MODE_NONE;
    public AdHelper adHelper;
    public ImageView backButton;
    public FrameLayout bannerFrame;
    public TextView durationText;
    public TextView fileNameText;
    public GifImageView gifView;

    public LinearLayout myCreationLayout;
    public String outputPath;
    public LinearLayout playLayout;
    /**
     * Starts at 0 for each new instance. onCreate wraps it from 6 back to 0 and asks for a review
     * only when it is 5.
     */
    public int reviewCounter;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    /**
     * Copied from the "Save" extra and matched against "mp4", "split" and "GIF", with anything
     * else treated as audio. It must not be null, or the first match throws.
     */
    public String saveType;
    public LinearLayout saveVideoLayout;
    public LinearLayout shareLayout;
    public CardView videoCard;
    public ImageView videoThumbnail;
    public TextView videoNameText;
    /**
     * Set in showMusicPlayDialog and set back to null when the sheet is dismissed, so every reader
     * checks it for null.
     */
    public MediaPlayer mediaPlayer;

    static {
        MODE_NONE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String fileName;
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_save_video);
        Intent intent = getIntent();
        outputPath = intent.getStringExtra("OutPut");
        saveType = intent.getStringExtra("Save");

        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String folderName = getResources().getString(R.string.app_name); // store dir name
        File downDir = new File(sdCard, folderName);
        String strSaveDir = downDir.toString();
        File fileSaveDir = new File(strSaveDir);

        // If the folder still cannot be made, opening the copy target throws, and the catch below
        // keeps the original path.
        if (!fileSaveDir.exists()) {
            fileSaveDir.mkdirs();
        }

        // This runs outside the try, so a missing "OutPut" extra throws NullPointerException here.
        fileName = new File(outputPath).getName();

        // The copy keeps the source file name, so an earlier file of the same name in that folder
        // is overwritten.
        File dstFile = new File(fileSaveDir, fileName);

        String srcFile = outputPath;
        String dstPath = dstFile.getAbsolutePath();

        // Copy the output into the public Downloads folder and let the media scanner index it
        try (InputStream is = new FileInputStream(srcFile); OutputStream os = new FileOutputStream(dstPath)) {
            // Copies in 1024-byte chunks. read returns -1 only at the end of the file, and only
            // the first len bytes of each chunk are written, so a short last chunk adds no stray
            // bytes.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();

            // scanFile works asynchronously, and MediaScanListener receives its result.
            MediaScannerConnection.scanFile(this, new String[] {dstPath}, null, MediaScanListener.INSTANCE);
            // From here on outputPath names the copy in Downloads; a failed copy keeps the output.
            outputPath = dstFile.getAbsolutePath();
        } catch (Exception e) {
        }

        adHelper = new AdHelper();
        fileNameText = (TextView) findViewById(R.id.txtFileName);
        videoNameText = (TextView) findViewById(R.id.txtVideoName);
        durationText = (TextView) findViewById(R.id.videoDuration);
        myCreationLayout = (LinearLayout) findViewById(R.id.MyCreation);
        shareLayout = (LinearLayout) findViewById(R.id.ShareVideo);
        playLayout = (LinearLayout) findViewById(R.id.lPlayVideo);
        ImageView musicPlayIcon = (ImageView) findViewById(R.id.ivMusicPlay);
        ImageView shareIcon = (ImageView) findViewById(R.id.ivShare);
        videoCard = (CardView) findViewById(R.id.cardVideoView);
        videoThumbnail = (ImageView) findViewById(R.id.ivVideoView);
        backButton = (ImageView) findViewById(R.id.ivBack);
        ImageView iv = (ImageView) findViewById(R.id.ivPlay);
        saveVideoLayout = (LinearLayout) findViewById(R.id.lSaveVideo);
        gifView = (GifImageView) findViewById(R.id.ivGIfView);
        File f = new File(outputPath);
        fileNameText.setText(f.getName());
        bannerFrame = (FrameLayout) findViewById(R.id.frameBanner);
        Objects.requireNonNull(adHelper);

        // String.matches tests the whole string as a regular expression, so only the exact values
        // pick these branches. For example, "MP4" falls through to the audio branch.
        if (saveType.matches("mp4")) {
            videoThumbnail.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            saveVideoLayout.setVisibility(View.VISIBLE);
            videoCard.setVisibility(View.VISIBLE);
            videoNameText.setText(new File(outputPath).getName());
            durationText.setVisibility(View.VISIBLE);
            // getVideoDuration yields "" when the length cannot be read, which leaves the label
            // blank.
            durationText.setText(getVideoDuration(new File(outputPath)));
            Glide.with(getApplicationContext()).asBitmap().load(new File(outputPath).getAbsolutePath()).into(videoThumbnail);
            playLayout.setOnClickListener(new SaveVideoPlayListener(this));
        } else if (saveType.matches("split")) {
            gifView.setVisibility(View.GONE);
            videoThumbnail.setVisibility(View.VISIBLE);
            saveVideoLayout.setVisibility(View.VISIBLE);
            videoCard.setVisibility(View.VISIBLE);
            videoNameText.setText(new File(outputPath).getName());
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(getVideoDuration(new File(outputPath)));
            Glide.with(getApplicationContext()).asBitmap().load(new File(outputPath).getAbsolutePath()).into(videoThumbnail);
            // Same layout as the mp4 branch. The split result differs only in the play area's
            // listener, SaveVideoShareListener.
            playLayout.setOnClickListener(new SaveVideoShareListener(this));
        } else if (saveType.matches("GIF")) {
            videoThumbnail.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            videoCard.setVisibility(View.GONE);
            File gif = new File(outputPath);
            try {
                // The GIF is decoded from its path. On an IOException the view is left without a
                // drawable, and the name below is still shown.
                GifInfoHandle handle = new GifInfoHandle(gif.getPath());
                GifDrawable gifDrawable = new GifDrawable(handle, null, null, true);
                gifView.setBackground(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            videoNameText.setText(new File(outputPath).getName());
            // No listener is set on the play area in this branch.
            durationText.setVisibility(View.GONE);
        } else {
            // Any other saveType is treated as audio. MediaPlayer.create returns null for a file
            // it cannot open, which shows a length of 0.
            gifView.setVisibility(View.GONE);
            videoCard.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);
            MediaPlayer lengthPlayer = MediaPlayer.create(this, Uri.parse(outputPath));
            int duration = 0;
            if (lengthPlayer != null) {
                duration = lengthPlayer.getDuration();
                // Released at once, because this player only serves to read the length.
                lengthPlayer.release();
            }
            videoNameText.setText(new File(outputPath).getName());
            durationText.setText(formatMillis(duration));
            playLayout.setOnClickListener(new SaveVideoClickListener(this));
        }


        // Wraps 6, the value the review branch leaves behind, back to 0.
        if (reviewCounter == 6) {
            reviewCounter = 0;
        }

        // In-app review request
        if (reviewCounter == 5) {
            Context context = getApplicationContext();
            if (context == null) {
                context = this;
            }
            reviewManager = ReviewManagerFactory.create(context);
            // requestReviewFlow fetches a ReviewInfo asynchronously. The listener added below runs
            // on the main thread when it completes.
            Task<ReviewInfo> reviewTask = reviewManager.requestReviewFlow();
            OnCompleteListener<ReviewInfo> reviewCallback = new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // The callback does its work only when task.isSuccessful() is true; otherwise
                    // the result is dropped.
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        SaveVideoActivity activity = SaveVideoActivity.this;
                        ReviewManager manager = activity.reviewManager;
                        ReviewInfo info = activity.reviewInfo;
                        Task<Void> tabledTask;
                        Objects.requireNonNull(manager);
                        // launchReviewFlow needs the ReviewInfo just obtained and an activity to
                        // show over. Its success listener is NullResultCallback, so nothing
                        // follows the flow here.
                        tabledTask = manager.launchReviewFlow(activity, info);
                        NullResultCallback nullResultCallback = NullResultCallback.INSTANCE;
                        Objects.requireNonNull(tabledTask);
                        tabledTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, nullResultCallback);
                    }
                }
            };
            Executor executor = TaskExecutors.MAIN_THREAD;
            Objects.requireNonNull(reviewTask);
            reviewTask.addOnCompleteListener(executor, reviewCallback);
            // Raised only in this branch, from 5 to 6.
            reviewCounter++;
        }

        backButton.setOnClickListener(new SaveVideoFinishListener(this));
        shareLayout.setOnClickListener(new ShareClickListener(this));
        myCreationLayout.setOnClickListener(new SaveVideoToCreationListener(this));
    }

    /**
     * Splits a length in milliseconds into hours, minutes and seconds, with hours not wrapped at
     * 24: 3,725,000 ms gives 01:02:05, and 0 gives 00:00:00. The cast to int turns values above
     * Integer.MAX_VALUE (about 24.8 days) into wrapped numbers.
     */
    public String formatMillis(long millis) {
        int mils = (int) millis;
        return String.format("%02d:%02d:%02d",
                mils / 3600000,
                (mils / 60000) % 60,
                (mils % 60000) / 1000
        );
    }

    /**
     * Reads the duration metadata in ms and formats it as mm:ss, or as hh:mm:ss from one hour on,
     * with hours taken modulo 24. For example, 125,000 ms gives 02:05 and 3,725,000 ms gives
     * 01:02:05. Any failure returns the empty string, including missing duration metadata, which
     * makes parseLong throw.
     */
    public String getVideoDuration(File path) {
        String actualTime = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path.getPath());
            long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long second = (time / 1000) % 60;
            long minute = (time / (1000 * 60)) % 60;
            long hour = (time / (1000 * 60 * 60)) % 24;
            if (hour == 0) {
                actualTime = String.format("%02d:%02d", minute, second);
            } else {
                actualTime = String.format("%02d:%02d:%02d", hour, minute, second);
            }

        } catch (Exception e) {

        }
        return actualTime;
    }

    /**
     * Bottom sheet player for the saved file. Any exception during setup is swallowed and the
     * sheet is not shown. Closing the sheet releases the player.
     */
    public void showMusicPlayDialog(String path) {
        try {
            // Each call puts a new player in the shared field. prepare is synchronous, so the file
            // is read before the sheet is built.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.music_play_dialog, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            bottomSheetDialog.setContentView(bottomSheetView);
            SeekBar seekBar = (SeekBar) bottomSheetView.findViewById(R.id.seekBarMusic);
            TextView cancelDialogs = (TextView) bottomSheetView.findViewById(R.id.btnCancelMusic);
            TextView songName = (TextView) bottomSheetView.findViewById(R.id.DialogsongName);
            TextView songDuration = (TextView) bottomSheetView.findViewById(R.id.DialogsongDuration);
            ImageView playButton = (ImageView) bottomSheetView.findViewById(R.id.ivPlayDialogMusic);
            // Duration comes from the prepared player of the path argument.
            int duration = mediaPlayer.getDuration();
            // The title shows the absolute path of outputPath, not the path argument.
            songName.setText(new File(outputPath).getAbsolutePath());
            songDuration.setText(formatMillis(duration));
            // The bar counts whole seconds: a 185,400 ms file gives a max of 185. Positions are
            // divided or multiplied by 1000 to match.
            seekBar.setMax((duration / 1000));
            cancelDialogs.setOnClickListener(new SaveVideoStopDismissListener(this, bottomSheetDialog));
            // One handler for the sheet's seek bar updates, emptied on each start and when the
            // sheet closes.
            Handler handler = new Handler();
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clears the updater before the player is released, so no pending run touches
                    // a released player. Nulling the field then makes the null checks here and in
                    // onBackPressed skip it.
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pause keeps the position, so a later press resumes from there rather than
                    // from 0.
                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.ic_play);
                        mediaPlayer.pause();
                    } else {
                        // Each play press resets the bar to 0 and starts the update loop anew.
                        seekBar.setProgress(0);
                        playButton.setImageResource(R.drawable.iv_pause_black);
                        mediaPlayer.start();
                        // Drops any loop left over from an earlier press, so only one updater
                        // reposts at a time.
                        handler.removeCallbacksAndMessages(null);
                        // Keeps the seek bar in step with playback, once a second
                        SaveVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    // The position is in ms, and dividing by 1000 matches the
                                    // bar's units: 61,900 ms shows as 61.
                                    int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                                    seekBar.setProgress(currentPosition);
                                }
                                // Reposts itself every second until the sheet closes; it only
                                // moves the bar while playing.
                                handler.postDelayed(this, 1000);
                            }
                        });
                    }
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek. The updater's own setProgress calls arrive with
                    // fromUser false, so they do not feed back into seekTo.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            bottomSheetDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The field is null both before any sheet opens and after one is dismissed.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
