/*
 * Plays one video, whose path or address comes from the "URL" intent extra, through an
 * ExoPlayerHelper bound to the layout's PlayerView. onCreate fills the helper's fields in a set
 * order: the source Uri array, any playback position kept in the saved state, an overlay progress
 * bar, the mute controls and the two listener slots. Only then does it call createPlayer(true).
 * The helper is kept in the player field, and both onBackPressed and onDestroy release it through
 * that field.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videotomp3zd.converter.R;

import exoplayerhelper.ExoAdListener;
import exoplayerhelper.ExoPlayerHelper;
import exoplayerhelper.ExoPlayerListener;

import java.io.File;

/**
 * Screen that plays one video from the "URL" extra; the activity itself is assigned to
 * helper.playerListener and helper.adListener below.
 */
public class VideoPlayActivity extends AppCompatActivity implements ExoPlayerListener, ExoAdListener {


    public PlayerView playerView;
    public ExoPlayerHelper player;


    public String videoUrl = "";
    public ImageView backButton;
    public TextView fileNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        VideoView videoView = findViewById(R.id.video_view);
        playerView = findViewById(R.id.exoPlayerView);
        ProgressBar loadingBar = findViewById(R.id.progressBar);
        fileNameView = findViewById(R.id.txtFileName);
        backButton = findViewById(R.id.ivBack);


        // Get the URL from intent
        Intent intent = getIntent();
        // When the activity has no intent, videoUrl keeps its initial empty string.
        if (intent != null) {

            videoUrl = intent.getStringExtra("URL");

        }

        // Exactly one source, so helper.videosUris gets a single Uri.
        final String[] sources = {
                videoUrl
        };

        ExoPlayerHelper helper = new ExoPlayerHelper(this, playerView, null);

        // Uri.parse turns each string into a Uri, whether it is a plain file path or a full URL,
        // and does not check that the target exists.
        helper.videosUris = new Uri[sources.length];
        for (int i = 0; i < sources.length; i++) {
            helper.videosUris[i] = Uri.parse(sources[i]);
        }

    helper.s = true;

    helper.t = false;

    // A saved Bundle is present only when the activity is recreated. A missing key yields the
    // default, so autoPlay becomes true, resumeWindow -1 and resumePosition C.TIME_UNSET, which is
    // ExoPlayer's marker for no known time.
    if (savedInstanceState != null) {
        savedInstanceState.getBoolean("PARAM_IS_AD_WAS_SHOWN", false);
        helper.autoPlay = savedInstanceState.getBoolean("PARAM_AUTO_PLAY", true);
        helper.resumeWindow = savedInstanceState.getInt("PARAM_WINDOW", -1);
        helper.resumePosition = savedInstanceState.getLong("PARAM_POSITION", C.TIME_UNSET);
    }

        helper.playerView.setUseController(true);
        final int colorAccent = getResources().getColor(R.color.white);
    // The progress bar is placed in PlayerView's overlay frame, which sits above the video
    // surface.
    final FrameLayout overlayFrame = helper.playerView.getOverlayFrameLayout();
        if (overlayFrame != null) {
        helper.progressBar = overlayFrame.findViewById(R.id.progressBar);
        // A progress bar already in the overlay is reused. Otherwise a new one is built with the
        // same id, so a findViewById on the overlay returns it rather than adding a second one.
        if (helper.progressBar == null) {
            helper.progressBar = new ProgressBar(helper.context, null,
                    android.R.attr.progressBarStyleLarge);
            helper.progressBar.setId(R.id.progressBar);
            final FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBarParams.gravity = Gravity.CENTER;
            helper.progressBar.setLayoutParams(progressBarParams);
            helper.progressBar.setIndeterminate(true);
            // SRC_IN tints the spinner drawable with the resolved color. A resolved value of 0 is
            // fully transparent and would hide the spinner, so red is used instead.
            helper.progressBar.getIndeterminateDrawable().setColorFilter(
                    colorAccent != 0 ? colorAccent : Color.RED,
                    PorterDuff.Mode.SRC_IN);
            // The bar is added to the overlay hidden and shows nothing until it is made visible.
            helper.progressBar.setVisibility(View.GONE);
            overlayFrame.addView(helper.progressBar);
        }
    }

        // The mute control starts shown and unmuted, and the volume-up icon matches isMuted being
        // false.
        helper.muteFrame.setVisibility(View.VISIBLE);

        helper.isMuted = false;
        helper.r = false;
        helper.muteButton.setImageResource(R.drawable.ic_action_volume_up);
        helper.muteButton.setVisibility(View.VISIBLE);


        // The activity fills both listener slots before createPlayer(true), so they are in place
        // from the moment the player is created.
        helper.playerListener = this;

        helper.w = true;

        helper.adListener = this;

    helper.createPlayer(true);


        // This is stored only after createPlayer(true) returns, so until then onBackPressed and
        // onDestroy see null and skip the release.
        player = helper;


        // getName keeps the text after the last separator, so /storage/emulated/0/Movies/clip.mp4
        // is shown as clip.mp4.
        fileNameView.setText(new File(videoUrl).getName());

    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This only finishes the activity; the player is released later, in onDestroy.
            finish();
        }
    });

    }


    @Override
    public void onBackPressed() {
        if (player != null) {
            // releasePlayer() runs here and again from onDestroy once finish() takes effect, so one back press
            // calls it twice.
            player.releasePlayer();
        }

        finish();
    }

    /**
     * This runs only for changes the manifest says the activity handles itself, and nothing is
     * added beyond the default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // player is still null if onCreate never reached its assignment, and then there is nothing
        // to release.
        if (player != null) {
            player.releasePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }



}
