// Stand-in for ExoPlayer's SimpleExoPlayer, which isn't served. A plain player over
// android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * Plays one source. Like ExoPlayer it plays whenever it is ready and playWhenReady is set, and a
 * seek made before the source is ready is applied once it is.
 */
public class SimpleExoPlayer {
    public Context context;
    public MediaPlayer mediaPlayer;
    public boolean prepared;
    public boolean playWhenReady;
    // A seek (ms) waiting for the source to be ready, or -1.
    public long pendingSeekMs = -1;
    public float volume = 1f;
    // Set by PlayerView: where the video is drawn, and who is told the video's size.
    public Surface surface;
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    public SimpleExoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Opens the source and gets it ready. An error is logged, as ExoPlayer reports it
     * instead of throwing.
     */
    public void prepare(ExtractorMediaSource source) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.setVolume(volume, volume);
                if (pendingSeekMs >= 0) {
                    mp.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                }
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("ExoPlayerImpl", "Playback error " + what + ", " + extra);
                return true;
            }
        });
        try {
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setDataSource(context, source.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("ExoPlayerImpl", "Source error", e);
        }
    }

    /**
     * Plays (true) or pauses (false).
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * A single source is always window 0.
     */
    public int getCurrentWindowIndex() {
        return 0;
    }

    /**
     * There is one window, so only the position counts.
     */
    public void seekTo(int windowIndex, long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /**
     * Frees the MediaPlayer. The player can't be used afterwards.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /**
     * Used by PlayerView: where the video is drawn (null when that surface is gone).
     */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Used by the player helper's mute button: 0 is silent, 1 full.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (prepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
