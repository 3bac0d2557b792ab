/*
 * Lets the user choose a stretch of an audio file by dragging a start and an end marker over a
 * waveform, play it back, and pick an output name, format and bitrate. onCreate reads the "Path"
 * extra, wires the views and the two list adapters, shows a loading dialog and starts a
 * SeekTestThread and an AudioLoadThread. Marker, scroll and selection positions are waveform
 * pixels, while the player and playbackEndPos work in milliseconds. updatePlaybackView is the one
 * redraw step: it follows the player, eases or flings the scroll offset, and places both markers.
 * startPlayback prepares the player, and run polls it once a second and posts redraws to the
 * shared handler.
 */
package com.zalratec.converter.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.videotomp3zd.converter.R;

import com.zalratec.converter.Wave.MarkerView;
import com.zalratec.converter.Wave.WaveformView1;

import app.listeners.AudioCutCancelListener;
import app.listeners.AudioCutDismissListener;
import app.listeners.AudioCutProgressListener;
import app.listeners.AudioCutRunnable;
import app.listeners.AudioCutSaveClickListener;
import app.listeners.AudioCutSecondaryToggleListener;
import app.listeners.AudioCutTitleListener;
import app.listeners.AudioCutToggleListener;
import app.listeners.AudioLoadThread;
import app.listeners.SeekTestThread;
import app.adapter.AudioFormatAdapter;
import app.adapter.AudioFormatListAdapter;
import app.convert.VideoConverter;
import app.util.AdHelper;
import app.media.converter.info.AudioFileInfo;
import app.callback.FormatSelectListener;
import app.attrs.soundfile.DecodedSoundFile;

import java.io.File;
import java.io.FileInputStream;

/**
 * Acts as the listener for both markers and the waveform, and as the Runnable that startPlayback
 * hands to a new thread to poll the player.
 */
public class AudioCutActivity extends AppCompatActivity implements MarkerView.MarkerListener, WaveformView1.WaveformListener, Runnable, FormatSelectListener {
    public TextView formatText;
    public TextView bitrateText;
    public LinearLayout cutButton;
    public CardView formatCard;
    public CardView bitrateCard;
    /**
     * Holds the path's suffix from the last '.', dot included.
     */
    public String fileExtension;
    public String filePath;
    public MediaPlayer mediaPlayer;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public ImageView playButton;
    public ImageView backButton;
    public ImageView editNameButton;
    public RecyclerView formatList;
    public RecyclerView bitrateList;
    public ImageView formatButton;
    public ImageView bitrateButton;
    public SeekBar playbackSeekBar;
    public WaveformView1 waveform;
    public Handler handler;
    public boolean loading;
    /**
     * Player time in milliseconds at which updatePlaybackView pauses playback; it is compared with
     * the player position plus seekOffset.
     */
    public int playbackEndPos;
    /**
     * File time in milliseconds at which the player's data begins: startMillis after a byte-range
     * prepare, otherwise 0.
     */
    public int seekOffset;
    /**
     * Copies of startPosition and endPosition that positionUpdater refreshes; onCreate sets both
     * to -1.
     */
    public int lastStartPos;
    public int lastEndPos;
    /**
     * While true, setStartOffset ignores new targets and updatePlaybackView neither flings nor
     * eases the scroll.
     */
    public boolean dragging;
    public float lastVelocity;
    // Where a marker drag began: the finger's screen x and the marker's position.
    public float touchStartX;
    public int touchStartPosition;
    public float density;
    /**
     * Marker offsets in pixels, 17.5 and 19.5 times the screen density, used when placing the
     * start and end markers.
     */
    public int markerInset;
    public int endMarkerInset;
    public boolean startMarkerVisible;
    public boolean endMarkerVisible;
    public int lastProgress;
    public int retryCount;
    /**
     * Holds the waveform view's width in pixels and is refreshed on every updatePlaybackView call.
     */
    public int markerWidth;
    /**
     * Left edge of the visible waveform in pixels.
     */
    public int scrollOffset;
    /**
     * Offset that the scroll eases toward, kept between 0 and maxPosition minus half the view
     * width by setStartOffset.
     */
    public int targetScrollOffset;
    /**
     * Fling speed, reduced by 80 toward zero on each updatePlaybackView call.
     */
    public int scrollVelocity;
    public EditText outputNameField;
    public File audioFile;
    public String displayName;
    public long timeStamp;
    public DecodedSoundFile soundFile;
    public int pendingOffset;
    /**
     * Selection bounds and the waveform's last pixel; markerTouchMove keeps 0 <= startPosition <=
     * endPosition <= maxPosition.
     */
    public int startPosition;
    public int endPosition;
    public int maxPosition;
    /**
     * Playback start in milliseconds, converted from the pixel passed to startPlayback.
     */
    public int startMillis;
    public long loadStartTime;
    /**
     * When true, startPlayback tries to prepare the player on just the selected byte range of the
     * file.
     */
    public boolean useFdPlayback;
    public boolean playing;
    public ProgressDialog progressDialog;
    public boolean ready;
    public FrameLayout bannerFrame;
    public AudioFormatListAdapter formatAdapter;
    public AudioFormatAdapter bitrateAdapter;
    public AdHelper fileProcessor;
    public String artistName;
    public String[] formatNames = new String[]{"mp3", "wav", "flac", "m4a", "aac"};
    public String[] bitrateNames = new String[]{"32 kbps", "64 kbps", "128 kbps", "192 kbps", "256 kbps", "320 kbps", "245 kbps", "190 kbps"};
    /**
     * Starts playback from the selection start, or pauses it when already playing, because
     * startPlayback toggles.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AudioCutActivity activity = AudioCutActivity.this;
            activity.startPlayback(activity.startPosition);
        }
    };
    /**
     * Once posted, it reposts itself every 100 ms with no stop condition, copying the marker
     * positions into lastStartPos and lastEndPos on each run.
     */
    public Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (AudioCutActivity.this.startPosition != AudioCutActivity.this.lastStartPos) {
                AudioCutActivity.this.lastStartPos = AudioCutActivity.this.startPosition;
            }

            if (AudioCutActivity.this.endPosition != AudioCutActivity.this.lastEndPos) {
                AudioCutActivity.this.lastEndPos = AudioCutActivity.this.endPosition;
            }

            AudioCutActivity.this.handler.postDelayed(AudioCutActivity.this.positionUpdater, 100L);
        }
    };

    /**
     * Turns a pixel position into seconds with two decimals, rounding the fraction to the nearest
     * hundredth, e.g. 2.05 s gives "2.05" and 3.996 s gives "4.00". Returns an empty string until
     * the waveform is loaded.
     */
    public String formatTime(int pixels) {
        if (this.waveform != null && this.waveform.loaded) {
            double seconds = this.waveform.pixelsToSeconds(pixels);
            int wholeSeconds = (int) seconds;
            int hundredths = (int) ((seconds - wholeSeconds) * 100.0D + 0.5D);
            // The fraction is below 1, so hundredths is at most 100, and after the carry it can
            // only be 0; the multiply then leaves it at 0.
            if (hundredths >= 100) {
                wholeSeconds++;
                hundredths -= 100;
                if (hundredths < 10) {
                    hundredths *= 10;
                }
            }

            return hundredths < 10 ? wholeSeconds + ".0" + hundredths : wholeSeconds + "." + hundredths;
        } else {
            return "";
        }
    }

    /**
     * Aims the scroll so the end marker sits in the middle of the view; setStartOffset clamps the
     * aim and the redraw takes one easing step toward it.
     */
    public final void scrollToEnd() {
        this.setStartOffset(this.endPosition - this.markerWidth / 2);
        this.updatePlaybackView();
    }

    public final void scrollToStart() {
        this.setStartOffset(this.startPosition - this.markerWidth / 2);
        this.updatePlaybackView();
    }

    /**
     * Synchronized with pausePlayback and startPlayback.
     */
    public synchronized void updatePlaybackView() {
        // The view centres on a position by half the waveform's width on screen.
        this.markerWidth = this.waveform.getWidth();
        if (this.playing) {
            // The seek bar counts player milliseconds, and startPlayback sets its maximum to the
            // player's duration.
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            this.playbackSeekBar.setProgress(currentPosition);
            WaveformView1 view = this.waveform;
            double scale = view.scales[view.zoomLevel];
            // Convert the player position in milliseconds to waveform pixels; a player on a byte
            // range counts from seekOffset, the range's start in the file
            double position = (double) (currentPosition + this.seekOffset);
            position = position * 1.0D;
            double samplesPerFrame = (double) view.samplesPerFrame;
            // Milliseconds become waveform pixels as ms times scale divided by samplesPerFrame,
            // times sampleRate over 1000. With 2000 ms, scale 1, 1024 samples per frame and 44100
            // Hz, that is 88200 samples over 1024, which is 86.13, rounded to 86.
            position = position * scale / samplesPerFrame;
            double sampleRate = (double) view.sampleRate;
            int playbackPixels = (int) (position * sampleRate / 1000.0D + 0.5D);
            this.waveform.setPlayback(playbackPixels);
            // Keeps the playback cursor centred while playing.
            this.setStartOffset(playbackPixels - this.markerWidth / 2);
            // Stops at the end of the chosen range, which is measured in file time, so seekOffset
            // is added.
            if (currentPosition + this.seekOffset >= this.playbackEndPos) {
                this.pausePlayback();
            }
        }

        if (!this.dragging) {
            if (this.scrollVelocity != 0) {
                // Each call moves velocity/30 pixels and takes 80 off the velocity. From 300, the
                // moves are 10, 7, 4 and 2 pixels (velocity 220, 140, 60, then 0), 23 pixels in
                // all.
                int step = this.scrollVelocity / 30;
                if (this.scrollVelocity > 80) {
                    this.scrollVelocity -= 80;
                } else if (this.scrollVelocity < -80) {
                    this.scrollVelocity += 80;
                } else {
                    this.scrollVelocity = 0;
                }

                this.scrollOffset += step;
                // Hitting either end of the waveform stops the fling at once.
                if (this.scrollOffset + this.markerWidth / 2 > this.maxPosition) {
                    this.scrollOffset = this.maxPosition - this.markerWidth / 2;
                    this.scrollVelocity = 0;
                }

                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    this.scrollVelocity = 0;
                }

                // The target follows the fling so the easing branch does not pull the view back
                // afterward.
                this.targetScrollOffset = this.scrollOffset;
            } else {
                // Eases toward the target by a tenth of the distance, or by a single pixel when
                // within 10. A distance of 55 moves 5 pixels, and a distance of 7 moves 1.
                int distance = this.targetScrollOffset - this.scrollOffset;
                int step;
                if (distance > 10) {
                    step = distance / 10;
                } else if (distance > 0) {
                    step = 1;
                } else if (distance < -10) {
                    step = distance / 10;
                } else if (distance < 0) {
                    step = -1;
                } else {
                    step = 0;
                }

                this.scrollOffset += step;
            }
        }

        // Pushes the selection and scroll offset to the waveform and asks it to redraw.
        WaveformView1 view = this.waveform;
        view.selectionStart = this.startPosition;
        view.selectionEnd = this.endPosition;
        view.offset = this.scrollOffset;
        view.invalidate();
        MarkerView marker = this.startMarker;
        // The accessibility labels carry each marker's time from formatTime.
        StringBuilder description = new StringBuilder();
        description.append(" Start Marker");
        description.append(this.formatTime(this.startPosition));
        marker.setContentDescription(description.toString());
        marker = this.endMarker;
        description = new StringBuilder();
        description.append(" End Marker");
        description.append(this.formatTime(this.endPosition));
        marker.setContentDescription(description.toString());
        // Start marker x on screen. Once the marker's right edge is left of the view, it is hidden
        // and pinned at x 0, and it is shown again through a handler post rather than right away.
        int startX = this.startPosition - this.scrollOffset - this.markerInset;
        if (startX + this.startMarker.getWidth() < 0) {
            if (this.startMarkerVisible) {
                this.startMarker.setAlpha(0.0F);
                this.startMarkerVisible = false;
            }

            startX = 0;
        } else if (!this.startMarkerVisible) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AudioCutActivity.this.startMarkerVisible = true;
                    AudioCutActivity.this.startMarker.setAlpha(1.0F);
                }
            }, 0L);
        }

        // Places the end marker so that its right side lines up with endPosition, shifted right by
        // endMarkerInset.
        int endX = this.endPosition - this.scrollOffset - this.endMarker.getWidth() + this.endMarkerInset;
        if (endX + this.endMarker.getWidth() <= 0) {
            if (this.endMarkerVisible) {
                this.endMarker.setAlpha(0.0F);
                this.endMarkerVisible = false;
            }

            endX = 0;
        } else if (!this.endMarkerVisible) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AudioCutActivity.this.endMarkerVisible = true;
                    AudioCutActivity.this.endMarker.setAlpha(1.0F);
                }
            }, 0L);
        }

        // -2 is WRAP_CONTENT, and the left margin is what positions each marker.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(startX, 0, -this.startMarker.getWidth(), 0);
        this.startMarker.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(endX, 0, -this.endMarker.getWidth(), 0);
        this.endMarker.setLayoutParams(params);
    }

    @Override
    public void onBitrateSelected(String bitrate) {
        this.bitrateText.setText(bitrate);
        this.bitrateAdapter.notifyDataSetChanged();
        this.bitrateCard.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        this.setResult(0);
        this.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_cut);
        Intent intent = this.getIntent();
        this.filePath = intent.getStringExtra("Path");
        intent.getStringExtra("Duration");
        intent.getStringExtra("display");
        this.backButton = (ImageView) this.findViewById(R.id.ivBack);
        this.bitrateButton = (ImageView) this.findViewById(R.id.ivBitrate);
        this.formatButton = (ImageView) this.findViewById(R.id.ivFormat);
        this.formatList = (RecyclerView) this.findViewById(R.id.rvFormat);
        this.bitrateList = (RecyclerView) this.findViewById(R.id.rvBitrate);
        this.formatText = (TextView) this.findViewById(R.id.txtFormat);
        this.bitrateText = (TextView) this.findViewById(R.id.txtBitrate);
        this.formatCard = (CardView) this.findViewById(R.id.cardFormat);
        this.bitrateCard = (CardView) this.findViewById(R.id.cardBitrate);
        this.playButton = (ImageView) this.findViewById(R.id.ivPlay);
        this.playbackSeekBar = (SeekBar) this.findViewById(R.id.seekBar);
        this.cutButton = (LinearLayout) this.findViewById(R.id.btnCut);
        this.outputNameField = (EditText) this.findViewById(R.id.txtOutputName);
        this.waveform = (WaveformView1) this.findViewById(R.id.waveform);
        this.waveform.setListener(this);
        this.fileProcessor = new AdHelper();
        this.bannerFrame = (FrameLayout) this.findViewById(R.id.frameBanner);
        if (this.soundFile != null) {
            this.waveform.setSoundFile(this.soundFile);
            this.waveform.setDensity(this.density);
            this.maxPosition = this.waveform.getMaxPosition();
        }

        this.formatButton.setOnClickListener(new AudioCutToggleListener(this));
        this.bitrateButton.setOnClickListener(new AudioCutSecondaryToggleListener(this));
        this.editNameButton = (ImageView) this.findViewById(R.id.ivEditName);
        new VideoConverter(this);
        EditText nameField = this.outputNameField;
        StringBuilder outputName = new StringBuilder();
        // The default output name is "CUT_AUDIO_" followed by the current time in milliseconds.
        outputName.append("CUT_AUDIO_");
        outputName.append(System.currentTimeMillis());
        nameField.setText(outputName.toString());
        this.formatAdapter = new AudioFormatListAdapter(this, this.formatNames, this.formatText, this);
        // Orientation 1 is vertical, and the lists are not reversed.
        this.formatList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 1, false));
        this.formatList.setAdapter(this.formatAdapter);
        this.bitrateAdapter = new AudioFormatAdapter(this, this.bitrateNames, this.bitrateText, this);
        this.bitrateList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 1, false));
        this.bitrateList.setAdapter(this.bitrateAdapter);
        // Starts from no player, no sound file and not playing.
        this.mediaPlayer = null;
        this.playing = false;
        this.soundFile = null;
        this.ready = false;
        this.handler = new Handler();
        String path = this.filePath;
        this.audioFile = new File(path);
        // For "/music/song.mp3" this gives ".mp3".
        this.fileExtension = path.substring(path.lastIndexOf('.'), path.length());
        AudioFileInfo fileInfo = new AudioFileInfo(this, this.filePath);
        this.displayName = fileInfo.displayName;
        this.artistName = fileInfo.artistName;
        String title = this.displayName;
        // The title becomes "name - artist" only when an artist name is present and non-empty.
        if (this.artistName != null && this.artistName.length() > 0) {
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append(this.displayName);
            titleBuilder.append(" - ");
            titleBuilder.append(this.artistName);
            title = titleBuilder.toString();
        }

        this.setTitle(title);
        this.loadStartTime = System.currentTimeMillis();
        this.loading = true;
        this.progressDialog = new ProgressDialog(this);
        // Style 1 is the horizontal progress bar. Cancelling the dialog goes to
        // AudioCutCancelListener.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setTitle(R.string.progress_dialog_loading);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new AudioCutCancelListener(this));
        this.progressDialog.show();
        AudioCutProgressListener progressListener = new AudioCutProgressListener(this);
        // Byte-range playback is turned off before the two threads start.
        this.useFdPlayback = false;
        (new SeekTestThread(this)).start();
        (new AudioLoadThread(this, progressListener)).start();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        double screenDensity = (double) this.density;
        // At density 2.0 the insets are 35 and 39 pixels.
        this.markerInset = (int) (17.5D * screenDensity);
        this.endMarkerInset = (int) (screenDensity * 19.5D);
        this.playButton = (ImageView) this.findViewById(R.id.ivPlay);
        this.playButton.setOnClickListener(this.playClickListener);
        this.updatePlayButton();
        this.waveform = (WaveformView1) this.findViewById(R.id.waveform);
        this.waveform.setListener(this);
        // maxPosition stays 0 until a sound file is set. The -1 values differ from any real
        // position, so the first positionUpdater run copies both positions.
        this.maxPosition = 0;
        this.lastStartPos = -1;
        this.lastEndPos = -1;
        if (this.soundFile != null) {
            this.waveform.setSoundFile(this.soundFile);
            this.waveform.setDensity(this.density);
            this.maxPosition = this.waveform.getMaxPosition();
        }

        // Both markers take focus in touch mode as well, and start out fully shown.
        this.startMarker = (MarkerView) this.findViewById(R.id.startmarker);
        this.startMarker.setListener(this);
        this.startMarker.setAlpha(1.0F);
        this.startMarker.setFocusable(true);
        this.startMarker.setFocusableInTouchMode(true);
        this.startMarkerVisible = true;
        this.endMarker = (MarkerView) this.findViewById(R.id.endmarker);
        this.endMarker.setListener(this);
        this.endMarker.setAlpha(1.0F);
        this.endMarker.setFocusable(true);
        this.endMarker.setFocusableInTouchMode(true);
        this.endMarkerVisible = true;
        // First layout pass, which places the markers from positions 0.
        this.updatePlaybackView();
        this.cutButton.setOnClickListener(new AudioCutSaveClickListener(this));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioCutActivity.this.finish();
            }
        });
        // Renaming happens in a bottom sheet; AudioCutTitleListener gets the text field and the
        // dialog, and AudioCutDismissListener closes it.
        this.editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioCutActivity activity = AudioCutActivity.this;
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.bottom_text_rename_dialog, null);
                BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
                dialog.setContentView(dialogView);
                EditText renameField = (EditText) dialogView.findViewById(R.id.edRename);
                LinearLayout cancelLayout = (LinearLayout) dialogView.findViewById(R.id.lcancelRename);
                // CardView is a FrameLayout subclass, so the save card fits this variable.
                FrameLayout saveLayout = (CardView) dialogView.findViewById(R.id.lSaveRename);
                cancelLayout.setOnClickListener(new AudioCutDismissListener(activity, dialog));
                saveLayout.setOnClickListener(new AudioCutTitleListener(activity, renameField, dialog));
                dialog.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // There is no player when the file could not be prepared or is still being prepared.
        if (this.mediaPlayer != null) {
            // The player is stopped and then released, and the field is cleared afterward.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onFormatSelected(String format) {
        this.formatText.setText(format);
        this.formatAdapter.notifyDataSetChanged();
        this.formatCard.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String message) {
    }

    @SuppressLint({"ResourceType"})
    public final void updatePlayButton() {
        ImageView button;
        int imageResource;
        if (this.playing) {
            button = this.playButton;
            imageResource = R.drawable.iv_pause_black;
        } else {
            button = this.playButton;
            imageResource = R.drawable.ic_play;
        }

        button.setImageResource(imageResource);
    }

    /**
     * -1 is passed as the playback pixel, outside the 0-to-maxPosition range of real positions,
     * and the play button goes back to the play icon.
     */
    public synchronized void pausePlayback() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }

        this.waveform.setPlayback(-1);
        this.playing = false;
        this.updatePlayButton();
    }

    /**
     * Creates the output folder when it is missing, then joins the name field, a dot and the
     * extension. "CUT_AUDIO_123" with "mp3" gives the folder path plus "CUT_AUDIO_123.mp3".
     */
    public final String buildOutputPath(String extension) {
        File outputDirectory = AdHelper.outputDirectory;
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }

        StringBuilder fileName = new StringBuilder();
        fileName.append(this.outputNameField.getText().toString());
        fileName.append(".");
        fileName.append(extension);
        return (new File(outputDirectory, fileName.toString())).getAbsolutePath();
    }

    /**
     * Toggles playback: it pauses when already playing, and does nothing when there is no player
     * yet.
     */
    public void startPlayback(int startPixels) {
        synchronized (this) {
            this.playbackSeekBar.setProgress(startPixels);
            if (this.playing) {
                this.pausePlayback();
            } else if (this.mediaPlayer != null) {
                try {
                    this.startMillis = this.waveform.pixelsToMillis(startPixels);
                    // Picks where playback stops. From before the selection it plays up to the
                    // selection start, from past the selection it plays to the end of the file,
                    // and from inside it plays to the selection end.
                    if (startPixels < this.startPosition) {
                        this.playbackEndPos = this.waveform.pixelsToMillis(this.startPosition);
                    } else if (startPixels > this.endPosition) {
                        this.playbackEndPos = this.waveform.pixelsToMillis(this.maxPosition);
                    } else {
                        this.playbackEndPos = this.waveform
                                .pixelsToMillis(this.endPosition);
                    }

                    this.seekOffset = 0;
                    WaveformView1 view = this.waveform;
                    double seconds = (double) this.startMillis;
                    // Milliseconds become seconds, then frames, and soundFile.sampleForPixel turns
                    // them into file offsets; a negative offset rules out byte-range playback.
                    int startFrame = view.secondsToFrames(seconds * 0.001D);
                    WaveformView1 endView = this.waveform;
                    seconds = (double) this.playbackEndPos;
                    seconds *= 0.001D;
                    int endFrame = endView.secondsToFrames(seconds);
                    int startOffset = this.soundFile.sampleForPixel(startFrame);
                    int endOffset = this.soundFile.sampleForPixel(endFrame);
                    // Play only the selected byte range when the file supports seeking by offset
                    if (this.useFdPlayback && startOffset >= 0 && endOffset >= 0) {
                        try {
                            this.mediaPlayer.reset();
                            this.mediaPlayer.setAudioStreamType(3);
                            FileInputStream inputStream = new FileInputStream(this.audioFile.getAbsolutePath());
                            // The player is given only the bytes from startOffset up to endOffset.
                            this.mediaPlayer.setDataSource(inputStream.getFD(), startOffset, endOffset - startOffset);
                            this.mediaPlayer.prepare();
                            inputStream.close();
                            // The player's time 0 is now startMillis in the file, so positions
                            // read later are shifted by it.
                            this.seekOffset = this.startMillis;
                        } catch (Exception e) {
                            // If the byte range cannot be prepared, the player falls back to the
                            // whole file from time 0.
                            this.mediaPlayer.reset();
                            this.mediaPlayer.setAudioStreamType(3);
                            this.mediaPlayer.setDataSource(this.audioFile.getAbsolutePath());
                            this.mediaPlayer.prepare();
                            this.seekOffset = 0;
                        }
                    }

                    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public synchronized void onCompletion(MediaPlayer player) {
                            AudioCutActivity.this.pausePlayback();
                        }
                    });
                    this.playing = true;
                    // Seeking is needed only when the player holds the whole file.
                    if (this.seekOffset == 0) {
                        this.mediaPlayer.seekTo(this.startMillis);
                    }

                    this.mediaPlayer.start();
                    this.playbackSeekBar.setMax(this.mediaPlayer.getDuration());
                    (new Thread(this)).start();
                    this.updatePlaybackView();
                    this.updatePlayButton();
                } catch (Exception e) {
                    // Nothing plays, so the screen doesn't count as playing.
                    this.playing = false;
                }

            }
        }
    }

    @Override
    public void run() {
        int currentPosition = this.mediaPlayer.getCurrentPosition();
        int duration = this.mediaPlayer.getDuration();

        while (true) {
            MediaPlayer player = this.mediaPlayer;
            if (player == null || !player.isPlaying() || currentPosition >= duration) {
                return;
            }

            try {
                Thread.sleep(1000L);
                currentPosition = this.mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                return;
            }

            this.playbackSeekBar.setProgress(currentPosition);
            // The playback view follows the player on the UI thread.
            this.handler.post(new AudioCutRunnable(this));
        }
    }

    /**
     * Sets where the scroll should ease to, clamped so the view's midpoint stays between 0 and
     * maxPosition. With maxPosition 1000 and a width of 400, an offset of 900 becomes 800 and -50
     * becomes 0.
     */
    public final void setStartOffset(int offset) {
        if (!this.dragging) {
            this.targetScrollOffset = offset;
            if (this.targetScrollOffset + this.markerWidth / 2 > this.maxPosition) {
                this.targetScrollOffset = this.maxPosition - this.markerWidth / 2;
            }

            if (this.targetScrollOffset < 0) {
                this.targetScrollOffset = 0;
            }
        }

    }

    /**
     * Limits a pixel position to the range 0 to maxPosition.
     */
    public final int clampToRange(int position) {
        if (position < 0) {
            return 0;
        } else {
            return position > this.maxPosition ? this.maxPosition : position;
        }
    }

    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        this.touchStartX = x;
        this.touchStartPosition = marker == this.startMarker ? this.startPosition : this.endPosition;
    }

    /**
     * Moves the dragged marker as far as the finger moved, within 0 to maxPosition; the start
     * stops at the end and the end at the start.
     */
    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        // The start at 100 with the end at 120, dragged 50 pixels right, gives 150, and then
        // min(150, 120) leaves the start at 120.
        int position = this.clampToRange((int) (this.touchStartPosition + x - this.touchStartX));
        if (marker == this.startMarker) {
            this.startPosition = Math.min(position, this.endPosition);
        } else {
            this.endPosition = Math.max(position, this.startPosition);
        }
        this.updatePlaybackView();
    }

    @Override
    public void markerTouchEnd(MarkerView marker) {
        if (marker == this.startMarker) {
            this.scrollToStart();
        } else {
            this.scrollToEnd();
        }
    }
}
