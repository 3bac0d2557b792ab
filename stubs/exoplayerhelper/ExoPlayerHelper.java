// Stand-in for an ExoPlayer helper library, which isn't served. It plays its sources in a
// PlayerView through the stand-in SimpleExoPlayer.
package exoplayerhelper;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Builds a player for the Uris in videosUris and shows it in playerView. The caller sets the
 * fields first and then calls createPlayer(true); releasePlayer() releases the player.
 */
public class ExoPlayerHelper {
    public Context context;
    public PlayerView playerView;
    public ExoPlayerListener playerListener;
    public ExoAdListener adListener;
    // A progress bar the caller may put in the overlay; local files need no buffering, so it is
    // left as the caller made it.
    public ProgressBar progressBar;
    // The mute button, in its frame at the top right of the overlay; a tap mutes or unmutes.
    public ImageView muteButton;
    public View muteFrame;
    // The sources; the first one is played.
    public Uri[] videosUris;
    // Position (ms) and window to resume at; C.TIME_UNSET and -1 mean from the start.
    public long resumePosition = C.TIME_UNSET;
    public int resumeWindow = -1;
    public boolean isMuted;
    // Kept as the caller sets them; this stand-in does not read them.
    public boolean r;
    public boolean s;
    public boolean t;
    public boolean w;
    // Plays as soon as it is ready.
    public boolean autoPlay = true;
    public SimpleExoPlayer player;

    // adTagUrl is only ever given as null; no ads are played.
    public ExoPlayerHelper(Context context, PlayerView playerView, String adTagUrl) {
        this.context = context;
        this.playerView = playerView;
        FrameLayout muteFrame = new FrameLayout(context);
        muteFrame.setVisibility(View.GONE);
        this.muteFrame = muteFrame;
        this.muteButton = new ImageView(context);
        this.muteButton.setVisibility(View.GONE);
        muteFrame.addView(this.muteButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        playerView.getOverlayFrameLayout().addView(muteFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        this.muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMuted = !isMuted;
                muteButton.setAlpha(isMuted ? 0.5f : 1f);
                if (player != null) {
                    player.setVolume(isMuted ? 0f : 1f);
                }
            }
        });
    }

    /**
     * Creates the player, shows it in playerView and prepares the first source; it starts
     * playing when ready if play is true and autoPlay is set. A saved position is resumed.
     */
    public void createPlayer(boolean play) {
        if (player == null) {
            player = new SimpleExoPlayer(context);
        }
        playerView.setPlayer(player);
        player.setVolume(isMuted ? 0f : 1f);
        player.prepare(new ExtractorMediaSource(videosUris[0], null, null, null, null));
        if (resumeWindow != -1 && resumePosition != C.TIME_UNSET) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.setPlayWhenReady(play && autoPlay);
    }

    /**
     * Releases the player; calling it again does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
