package app.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds the player of the crop screen, made over the screen's context.
 */
public class VideoPlayerHolder {
    public SimpleExoPlayer exoPlayer;

    public VideoPlayerHolder(Context context) {
        this.exoPlayer = new SimpleExoPlayer(context);
    }

    /**
     * True while the player is set to play.
     */
    public boolean isPlaying() {
        return this.exoPlayer != null && this.exoPlayer.getPlayWhenReady();
    }
}
