package app.player;

import android.content.Context;

import d.h.a.a.w0;

/**
 * Holds the player of the crop screen, made over the screen's context.
 */
public class VideoPlayerHolder {
    public w0 exoPlayer;

    public VideoPlayerHolder(Context context) {
        this.exoPlayer = new w0(context);
    }

    /**
     * True while the player is set to play.
     */
    public boolean isPlaying() {
        return this.exoPlayer != null && this.exoPlayer.k();
    }
}
