/*
 * Shows a picked video with a play/pause button and a seek bar, lets the user choose the output
 * format, bitrate and sample rate from three lists that open and close, and converts the video's
 * audio into a file in the app's external files folder. onCreate binds every view and gives the
 * three list adapters this activity as their FormatSelectListener. The TextViews those picks fill
 * are the only place the current choices are kept. The convert tap reads those labels, strips
 * units to bare numbers and builds FFmpeg-style arguments. It passes them to VideoConverter with
 * the parsed duration and the output path.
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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.AudioFormatAdapter;
import app.adapter.FrequencyAdapter;
import app.adapter.AudioFormatListAdapter;
import app.convert.VideoConverter;
import app.listeners.AudioTitleClickListener;
import app.listeners.VideoPreparedListener;
import app.listeners.VideoSeekListener;
import app.listeners.VideoToAudioDismissListener;
import app.callback.FormatSelectListener;
import app.util.AdHelper;
import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoToAudioActivity extends AppCompatActivity implements FormatSelectListener {
    /**
     * Path from the "iPath" intent extra. It is both the VideoView source and the conversion
     * input, and it is null when the extra is absent.
     */
    public String inputPath;
    public VideoView videoView;
    public ImageView backButton, editNameButton;
    /**
     * elapsedRealtime of the last accepted convert tap, used to debounce taps. It starts at 0.
     */
    public long lastConvertClick = 0L;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView formatText, bitrateText, frequencyText;
    public ImageView formatIcon, bitrateIcon, frequencyIcon;
    public CardView formatCard, bitrateCard, frequencyCard;
    public RecyclerView formatList, bitrateList, frequencyList;
    /**
     * Each format string becomes the output file extension exactly as written.
     */
    public String[] formats = {"mp3", "wav", "flac", "m4a", "aac"};
    /**
     * A picked bitrate or frequency is copied into its TextView. At convert time a regex strips
     * every non-digit from that text, so each entry must keep its number.
     */
    public String[] bitrates = {"32 kbps", "64 kbps", "128 kbps", "192 kbps", "256 kbps", "320 kbps", "245 kbps", "190 kbps"};
    public String[] frequencies = {"8000 Hz", "11025 Hz", "12000 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz"};
    public AudioFormatListAdapter formatAdapter;
    public AudioFormatAdapter bitrateAdapter;
    public FrequencyAdapter frequencyAdapter;
    public FrameLayout bannerFrame;
    public AdHelper adManager;
    public EditText outputNameEdit;
    public VideoConverter converter;
    public LinearLayout convertButton;
    /**
     * Sets the seek bar to the VideoView position, in milliseconds, and posts itself again after
     * 1000 ms only while the video plays. A pause therefore ends the loop, and the play button
     * must call run() to start it again.
     */
    public Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (VideoToAudioActivity.this.seekBar != null) {
                VideoToAudioActivity.this.seekBar.setProgress(VideoToAudioActivity.this.videoView.getCurrentPosition());
            }
            if (VideoToAudioActivity.this.videoView.isPlaying()) {
                VideoToAudioActivity.this.seekBar.postDelayed(this, 1000L);
            }
        }
    };


    /**
     * Called by the bitrate adapter when a row is picked. The label stores the choice, the adapter
     * is refreshed so its rows redraw, and the list card is hidden. The format and frequency
     * callbacks below follow the same three steps.
     */
    @Override
    public void onBitrateSelected(String selectedBitrate) {
        this.bitrateText.setText(selectedBitrate);
        this.bitrateAdapter.notifyDataSetChanged();
        this.bitrateCard.setVisibility(View.GONE);
    }

    @Override
    public void onFormatSelected(String selectedFormat) {
        this.formatText.setText(selectedFormat);
        this.formatAdapter.notifyDataSetChanged();
        this.formatCard.setVisibility(View.GONE);
    }

    @Override
    public void onFrequencySelected(String selectedFrequency) {
        this.frequencyText.setText(selectedFrequency);
        this.frequencyAdapter.notifyDataSetChanged();
        this.frequencyCard.setVisibility(View.GONE);
    }

    /**
     * Back only closes the activity, with no prompt.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_audio);
        this.inputPath = getIntent().getStringExtra("iPath");
        this.videoView = (VideoView) findViewById(R.id.videoView);
        this.playButton = (ImageView) findViewById(R.id.ivPlay);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.formatText = (TextView) findViewById(R.id.txtFormat);
        this.bitrateText = (TextView) findViewById(R.id.txtBitrate);
        this.frequencyText = (TextView) findViewById(R.id.txtFrequence);
        this.formatIcon = (ImageView) findViewById(R.id.ivFormat);
        this.formatCard = (CardView) findViewById(R.id.cardFormat);
        this.formatList = (RecyclerView) findViewById(R.id.rvFormat);
        this.bitrateList = (RecyclerView) findViewById(R.id.rvBitrate);
        this.frequencyList = (RecyclerView) findViewById(R.id.rvFrequnce);
        this.bitrateCard = (CardView) findViewById(R.id.cardBitrate);
        this.frequencyCard = (CardView) findViewById(R.id.cardFrequnce);
        this.bitrateIcon = (ImageView) findViewById(R.id.ivBitrate);
        this.frequencyIcon = (ImageView) findViewById(R.id.ivFrequence);
        this.bannerFrame = (FrameLayout) findViewById(R.id.frameBanner);
        this.adManager = new AdHelper();
        this.editNameButton = (ImageView) findViewById(R.id.ivEditName);
        this.outputNameEdit = (EditText) findViewById(R.id.txtOutputName);
        this.convertButton = (LinearLayout) findViewById(R.id.btnConvert);
        this.converter = new VideoConverter(this);
        // The default name ends with the current epoch milliseconds, so repeated runs propose
        // different names. The -y flag would otherwise overwrite an earlier output.
        outputNameEdit.setText("VIDEO_TO_AUDIO_" + System.currentTimeMillis());
        // Without a path the VideoView gets no source, but the listeners, adapters and buttons are
        // still set up.
        if (this.inputPath != null) {
            this.videoView.setVideoURI(Uri.parse(this.inputPath));
        }

        this.videoView.start();
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        this.seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
        // Each adapter receives its choices, the TextView it labels and this activity as the
        // listener that hides its card after a pick.
        this.formatAdapter = new AudioFormatListAdapter(this, this.formats, this.formatText, this);
        this.formatList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.formatList.setAdapter(this.formatAdapter);
        this.bitrateAdapter = new AudioFormatAdapter(this, this.bitrates, this.bitrateText, this);
        this.bitrateList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.bitrateList.setAdapter(this.bitrateAdapter);
        this.frequencyAdapter = new FrequencyAdapter(this, this.frequencies, this.frequencyText, this);
        this.frequencyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.frequencyList.setAdapter(this.frequencyAdapter);
        this.formatIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches the card between View.VISIBLE (0) and View.GONE (8). The bitrate and
                // frequency icons below do the same, and each card toggles on its own, so more
                // than one list can be open at once.
                VideoToAudioActivity.this.formatCard.setVisibility(VideoToAudioActivity.this.formatCard.getVisibility() == 0 ? 8 : 0);
            }
        });
        this.bitrateIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                VideoToAudioActivity.this.bitrateCard.setVisibility(VideoToAudioActivity.this.bitrateCard.getVisibility() == 0 ? 8 : 0);
            }
        });
        this.frequencyIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoToAudioActivity.this.frequencyCard.setVisibility(VideoToAudioActivity.this.frequencyCard.getVisibility() == 0 ? 8 : 0);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoToAudioActivity.this.finish();
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing only swaps the icon and stops the video. The seek bar runnable sees
                // isPlaying false at its next tick and stops posting itself.
                if (VideoToAudioActivity.this.videoView.isPlaying()) {
                    VideoToAudioActivity.this.playButton.setImageDrawable(VideoToAudioActivity.this.getResources().getDrawable(R.drawable.ic_play));
                    VideoToAudioActivity.this.videoView.pause();
                    return;
                }
                VideoToAudioActivity.this.playButton.setImageDrawable(VideoToAudioActivity.this.getResources().getDrawable(R.drawable.iv_pause_white));
                VideoToAudioActivity.this.videoView.start();
                // Runs once right away to start the once-a-second seek bar loop.
                VideoToAudioActivity.this.playbackRunnable.run();
            }
        });
        this.editNameButton.setOnClickListener(new View.OnClickListener() {


            // Opens a rename bottom sheet. Cancel and Save go to separate listener classes that
            // each receive the dialog, and Save also gets the rename field.
            public void onClick(View v) {
                final VideoToAudioActivity currentActivity = VideoToAudioActivity.this;
                View sheetView = LayoutInflater.from(currentActivity).inflate(R.layout.bottom_text_rename_dialog, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(currentActivity, R.style.BottomSheetDialogTheme);
                dialog.setContentView(sheetView);
                final EditText renameEdit = (EditText) sheetView.findViewById(R.id.edRename);
                LinearLayout cancelButton = (LinearLayout) sheetView.findViewById(R.id.lcancelRename);
                CardView saveButton = (CardView) sheetView.findViewById(R.id.lSaveRename);
                cancelButton.setOnClickListener(new VideoToAudioDismissListener(currentActivity, dialog));
                saveButton.setOnClickListener(new AudioTitleClickListener(currentActivity, renameEdit, dialog));
                dialog.show();
            }
        });

        this.convertButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - VideoToAudioActivity.this.lastConvertClick >= 1000) {
                    // The stamp is taken before any of the conversion work starts.
                    VideoToAudioActivity.this.lastConvertClick = SystemClock.elapsedRealtime();
                    // Playback is paused for the conversion, but the play icon is not swapped
                    // here.
                    VideoToAudioActivity.this.videoView.pause();
                    // Output goes to the app-specific external files directory, in a subfolder
                    // named by the app_name string, which is created on first use.
                    File appDir = new File(VideoToAudioActivity.this.getExternalFilesDir(VideoToAudioActivity.this.getApplicationContext().getResources().getString(R.string.app_name)).toString());
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    String selectedFormat = VideoToAudioActivity.this.formatText.getText().toString();
                    // Non-digits are removed, so "128 kbps" becomes "128", which is later sent as
                    // "128k", and "44100 Hz" becomes "44100".
                    Pattern numberMatcher = Pattern.compile("[^0-9]");
                    Matcher matcher = numberMatcher.matcher(VideoToAudioActivity.this.bitrateText.getText().toString());
                    String bitrateString = matcher.replaceAll("");
                    matcher = numberMatcher.matcher(VideoToAudioActivity.this.frequencyText.getText().toString());
                    String frequencyString = matcher.replaceAll("");
                    // The picked format names the file, and ffmpeg takes the encoder from it.
                    File outputFile = new File(appDir, VideoToAudioActivity.this.outputNameEdit.getText().toString() + "." + selectedFormat);
                    // Metadata is read from the raw input path, while FFmpeg is given the path
                    // returned by getPlayablePath.
                    File videoFile = new File(VideoToAudioActivity.this.inputPath);
                    String duration = "";
                    // Any exception leaves duration as "". The value is later passed to
                    // Float.parseFloat, so it must be numeric whenever it is not empty.
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoFile.getPath());
                        // A null result counts as empty for TextUtils.isEmpty, just like "".
                        duration = retriever.extractMetadata(9);
                        retriever.release();
                    } catch (Exception e) {
                    }
                    // An unknown length is 0: the run goes on without a percentage.
                    float totalDuration = TextUtils.isEmpty(duration) ? 0 : Float.parseFloat(duration);
                    // The arguments use FFmpeg command-line syntax. -y overwrites an existing
                    // output file, -b:a sets the picked audio bitrate in kbit/s, -ar the picked
                    // sample rate and -vn drops the video stream. The parsed duration and the
                    // output path are passed alongside.
                    VideoToAudioActivity.this.converter.execute(new String[]{"-y", "-i", VideoToAudioActivity.this.converter.getPlayablePath(VideoToAudioActivity.this.inputPath), "-b:a", bitrateString + "k", "-ar", frequencyString, "-vn", outputFile.getAbsolutePath()}, "Audio", totalDuration, outputFile.getAbsolutePath());
                }


            }

        });
    }

    /**
     * The video is set to 1 ms before the superclass resume runs, so returning to the activity
     * puts the preview back near its start.
     */
    @Override
    public void onResume() {
        this.videoView.seekTo(1);
        super.onResume();
    }
}
