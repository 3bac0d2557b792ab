/*
 * Lets the user pick an audio file, preview it looping beside the video, set two volume levels,
 * and then mix the video's own sound with the new audio into an MP4 through an ffmpeg-style
 * argument list given to VideoConverter. The video path arrives in the "iPath" extra. The audio
 * path comes back from AudioListActivity in the "selPath" extra through onActivityResult. The
 * volume bars write the string fields that the save handler later puts into the audio filter.
 * newAudioPlayer is shared by the lifecycle callbacks, which pause, restart and release it.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.media.AudioManager;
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
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.AddAudioDismissListener;
import app.listeners.AddAudioPreparedListener;
import app.listeners.AddAudioSeekListener;
import app.listeners.AddAudioTitleListener;
import app.convert.VideoConverter;
import app.util.AdHelper;

import java.io.File;

public class AddAudioActivity extends AppCompatActivity {

    public String inputPath;
    public VideoView videoView;
    public ImageView playButton, editNameButton;
    public SeekBar originalAudioVolume, newAudioVolume, progressSeekBar;
    /**
     * Request code that onActivityResult checks to recognise the result of the audio picker.
     */
    public int audioRequestCode = 1;
    public File newAudioFile;
    public LinearLayout progressLayout, saveButton;
    public TextView newAudioName, selectAudioText;
    /**
     * Kept as text because they go straight into the ffmpeg volume filter; both start at "1.0",
     * which keeps a track at its own level.
     */
    public String originalVolume = "1.0", newVolume = "1.0";
    /**
     * Elapsed-realtime of the last accepted save tap, read by the one-second guard in the save
     * handler.
     */
    public long lastClickTime = 0;
    public EditText outputNameField;
    public VideoConverter converter;
    public AdHelper bannerHelper;
    public FrameLayout bannerContainer;
    /**
     * newAudioPlayer plays the picked file in a loop beside the video so the mix can be heard
     * before saving; each new pick replaces it and onDestroy releases it.
     */
    public MediaPlayer originalAudioPlayer, newAudioPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);
        inputPath=getIntent().getStringExtra("iPath");

        videoView=findViewById(R.id.videoView);
        playButton=findViewById(R.id.ivPlay);
        ImageView back = findViewById(R.id.ivBack);
        progressSeekBar = findViewById(R.id.seekBar);
        editNameButton = findViewById(R.id.ivEditName);
        newAudioName = findViewById(R.id.txtNewAudio);
        newAudioVolume = findViewById(R.id.prNewAudio);
        originalAudioVolume = findViewById(R.id.prOriginalAudio);
        selectAudioText = findViewById(R.id.txtSelectAudio);
        progressLayout = findViewById(R.id.lProgressBar);
        saveButton = findViewById(R.id.btnSave);
        outputNameField = findViewById(R.id.txtOutputName);
        converter=new VideoConverter(this);
        // The default output name is ADD_AUDIO_ followed by the current time in milliseconds, so
        // each visit starts with a different name.
        outputNameField.setText("ADD_AUDIO_"+System.currentTimeMillis());
        bannerHelper = new AdHelper();

        bannerContainer = findViewById(R.id.frameBanner);

        // This layout stays hidden until onActivityResult shows it after an audio file is picked.
        progressLayout.setVisibility(View.GONE);
        selectAudioText.setText("Select Audio");

        if (inputPath !=null){
        videoView.setVideoURI(Uri.parse(inputPath));}
        videoView.start();
        videoView.setOnPreparedListener(new AddAudioPreparedListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new AddAudioSeekListener(this));

        playButton.setOnClickListener(view -> {
            if (videoView.isPlaying()){
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                videoView.pause();
            }else {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                videoView.start();
                // Starts the position updater, which reposts itself only while the video plays, so
                // it has to be started again after every resume.
                progressUpdater.run();

            }
        });

        // The rename sheet is built anew on each tap. Its cancel and save buttons get listener
        // objects holding this activity and the dialog, and the save listener also gets the text
        // field.
        editNameButton.setOnClickListener(view -> {
            final BottomSheetDialog dialog;
            View bottomSheetView;
            bottomSheetView = LayoutInflater.from(this).
                    inflate(R.layout.bottom_text_rename_dialog,null);
            dialog=new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            dialog.setContentView(bottomSheetView);

            final EditText fileName = bottomSheetView.findViewById(R.id.edRename);
            LinearLayout cancelBtn = bottomSheetView.findViewById(R.id.lcancelRename);
            CardView save = bottomSheetView.findViewById(R.id.lSaveRename);

            cancelBtn.setOnClickListener(new AddAudioDismissListener(this,dialog));
            save.setOnClickListener(new AddAudioTitleListener(this,fileName,dialog));
            dialog.show();
        });
        selectAudioText.setOnClickListener((view -> {
            Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
            intent.putExtra("from", "ADDAUDIO");
            // The "from" extra tells the list which screen opened it; audioRequestCode lets
            // onActivityResult match the returned result.
            startActivityForResult(intent, audioRequestCode);
        }));

        originalAudioVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    originalAudioPlayer.setVolume(0, progress);
                    // The int progress is also kept as text, so progress 2 gives "2.0", which the
                    // save handler writes as volume=2.0 for the video's own track [0:a].
                    String mLeft = String.valueOf((double) progress);
                    originalVolume = mLeft;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        newAudioVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    newAudioPlayer.setVolume(0, progress);
                    // Same as above for the picked audio, which ends up in volume=… on track
                    // [1:a].
                    String mLeft = String.valueOf((double) progress);
                    newVolume = mLeft;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saveButton.setOnClickListener(view -> {
            // nothing is mixed in before an audio file is picked
            if (newAudioFile == null) {
                Toast.makeText(this, "Select Audio", Toast.LENGTH_SHORT).show();
                return;
            }
            // ignore taps within a second of the last one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
                lastClickTime = SystemClock.elapsedRealtime();
                // Preview playback is halted before the conversion starts.
                newAudioPlayer.stop();
                videoView.pause();
                // Output goes into a subfolder of the app's external files directory, named after
                // the app_name string, and the folder is created on first use.
                File file = new File(getExternalFilesDir(
                        getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!file.exists()){
                    file.mkdirs();
                }
                File file1 = new File(file, outputNameField.getText().toString()+".mp4");
                String outputPath = file1.getAbsolutePath();
                File file2 = new File(inputPath);
                String durationText = "";
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(file2.getPath());
                    durationText = mediaMetadataRetriever.extractMetadata(9);
                    mediaMetadataRetriever.release();
                } catch (Exception exception) {
                    // the duration stays empty when the metadata can't be read
                }
                // the output is cut to the video's length, so without one nothing is mixed
                if (TextUtils.isEmpty(durationText)) {
                    Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The duration text is handled as milliseconds: "12500" becomes -t 12.5, so the
                // output stops where the video ends even if the new audio runs longer.
                float duration = Float.parseFloat(durationText);
                // The filter scales each input's audio by its volume string, and amix merges the
                // two into [a]. The first input's video stream is then mapped together with [a].
                // The tag "AddAudio", the duration and the output path are passed along with the
                // arguments.
                converter.execute(new String[]{"-i", converter.getPlayablePath(inputPath),
                        "-i", newAudioFile.getAbsolutePath(), "-filter_complex",
                        "[0:a]volume=" + originalVolume + "[a0];[1:a]volume=" + newVolume + "[a1];[a0][a1]amix[a]",
                        "-map", "0:v", "-map", "[a]",
                        "-t", String.valueOf(duration / 1000.0F),
                        "-crf", "23", "-b:v", "8000k", outputPath, "-hide_banner"},
                        "AddAudio", duration, outputPath);
        });
    }

    @Override
    public void onActivityResult(int requesCode, int resultCode, Intent data){
        // Only a successful result for the audio picker is handled. Any earlier new-audio player
        // is stopped, reset and released before a new one is made. Any exception while reading the
        // path or preparing the player ends in a "Please try again" toast.
        if (requesCode == audioRequestCode && resultCode==RESULT_OK){
            if (newAudioPlayer!=null){
                newAudioPlayer.stop();
                newAudioPlayer.reset();
                newAudioPlayer.release();
            }
            try {
                String dataPath = data.getStringExtra("selPath");
                selectAudioText.setText("Changed Audio");
                progressLayout.setVisibility(View.VISIBLE);
                newAudioFile = new File(dataPath);
                newAudioName.setText(newAudioFile.getName());
                // A setProgress call from code reports fromUser as false, so the listeners skip it
                // and the volume strings keep their current values.
                originalAudioVolume.setProgress(1);
                newAudioVolume.setProgress(1);
                videoView.start();
                newAudioPlayer = new MediaPlayer();
                newAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                newAudioPlayer.setDataSource(newAudioFile.getAbsolutePath());
                // prepare() loads the file synchronously before start, and looping keeps the audio
                // playing however long the video runs.
                newAudioPlayer.prepare();
                newAudioPlayer.setLooping(true);
                newAudioPlayer.start();
            } catch (Exception e) {
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requesCode, resultCode, data);
    }
    /**
     * Moves the seek bar to the video's current position in milliseconds, then reposts itself
     * after 1000 ms for as long as the video is playing. Once the video is paused or finished, the
     * loop stops until the play button runs it again.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (progressSeekBar != null) {
                progressSeekBar.setProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                progressSeekBar.postDelayed(progressUpdater, 1000);
            }
        }
    };
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The new-audio player is released here; no later callback touches it.
        if (newAudioPlayer!=null){
            newAudioPlayer.stop();
            newAudioPlayer.release();
        }
    }

    @Override
    public void onPause(){
        // Only the new-audio preview is paused. onRestart resumes it, and onRestart runs only
        // after the activity was stopped, not after a pause alone.
        super.onPause();
        if (newAudioPlayer!=null){
            newAudioPlayer.pause();
        }
    }

    @Override
    public void onRestart(){
        super.onRestart();
        if (newAudioPlayer!=null){
            newAudioPlayer.start();
        }
    }

    @Override
    public void onResume() {
        // On each resume the video is moved to its 1 ms position before the base class resumes.
        videoView.seekTo(1);
        super.onResume();
    }
}
