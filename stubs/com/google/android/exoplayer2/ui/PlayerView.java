// Stand-in for ExoPlayer's PlayerView (com.google.android.exoplayer2.ui), which isn't served. It
// shows the player's video on a SurfaceView, kept to the video's aspect ratio.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The video surface with an overlay frame above it for the caller's own views. With the
 * controller in use, a tap plays or pauses.
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {
    public SurfaceView surfaceView;
    public FrameLayout overlayFrameLayout;
    public SimpleExoPlayer player;
    public boolean useController = true;
    public int videoWidth;
    public int videoHeight;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(this);
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useController && player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }
            }
        });
    }

    /**
     * Shows this player's video here; null detaches the current one.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.setVideoSurface(null);
            this.player.videoSizeListener = null;
        }
        this.player = player;
        if (player != null) {
            player.videoSizeListener = this;
            // A holder may have no Surface before one is created.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setVideoSurface(surfaceView.getHolder().getSurface());
            }
        }
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(null);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitSurface(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitSurface(w, h);
    }

    /**
     * The largest size with the video's aspect ratio that fits w x h, centred.
     */
    public void fitSurface(int w, int h) {
        if (videoWidth == 0 || videoHeight == 0 || w == 0 || h == 0) {
            return;
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        if ((long) w * videoHeight > (long) h * videoWidth) {
            params.width = (int) ((long) h * videoWidth / videoHeight);
            params.height = h;
        } else {
            params.width = w;
            params.height = (int) ((long) w * videoHeight / videoWidth);
        }
        surfaceView.setLayoutParams(params);
    }
}
