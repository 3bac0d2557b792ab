/*
 * Lays a CropView over a video PlayerView and turns the crop window into video pixel coordinates.
 * The constructor reads the guideline, fixed-ratio and aspect-ratio attributes, checks their
 * ranges and copies them into the CropView. Callers must set videoWidth, videoHeight and rotation
 * before layout, because onSizeChanged uses them to fit this view to the video's on-screen shape
 * and bounds the crop window to that area. getCropRect then scales the shared CropEdge coordinates
 * from view pixels to video pixels.
 */
package com.zalratec.converter.CropModule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import app.attrs.AttributeIds;
import com.zalratec.converter.util.CropEdge;
import com.videotomp3zd.converter.R;

public class CropVideoView extends FrameLayout {

    public CropView cropView;

    public int guideline = 1;
    public boolean fixedAspectRatio = false;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public PlayerView playerView;

    public int videoWidth;
    public int videoHeight;
    public int rotation;

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices 0 to 3 are positions in AttributeIds.attrIds. Absent attributes fall back to 1
        // or false, and the array is recycled even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIds, 0, 0);
        try {
            guideline = a.getInteger(3, 1);
            fixedAspectRatio = a.getBoolean(2, false);
            aspectRatioX = a.getInteger(0, 1);
            aspectRatioY = a.getInteger(1, 1);
        } finally {
            a.recycle();
        }

        // Inflate the crop layout into this view.
        View cropVideoView = LayoutInflater.from(context).inflate(R.layout.view_crop, this, true);

        // Initialize PlayerView and CropView.
        playerView = (PlayerView) cropVideoView.findViewById(R.id.playerView);
        cropView = (CropView) cropVideoView.findViewById(R.id.cropView);

        // Customize CropView.
        if (guideline < 0 || guideline > 2) {
            throw new IllegalArgumentException("Guideline value must be set between 0 and 2. See documentation.");
        }
        cropView.guidelines = guideline;
        cropView.fixedAspectRatio = fixedAspectRatio;
        // Both ratio parts must be positive, so the target ratio is never a division by zero and
        // never negative.
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        cropView.aspectRatioX = aspectRatioX;
        float ratioX = aspectRatioX;
        cropView.targetAspectRatio = ratioX / cropView.aspectRatioY;
        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        cropView.aspectRatioY = aspectRatioY;
        // Float division keeps the fraction, so 16 and 9 give about 1.78 rather than 1.
        cropView.targetAspectRatio = ratioX / aspectRatioY;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // At 90 or 270 degrees the stored width and height swap on screen. Example: a stored
        // 1080x1920 video shows landscape, so for w = 1080 the height becomes 1080*1080/1920 =
        // 607.
        if (rotation == 90 || rotation == 270) {
            if (videoWidth < videoHeight) {

                layoutParams.width = w;
                layoutParams.height = (int) (w * ((float) videoWidth * 1.0f / videoHeight));

            } else {

                // A stored 1920x1080 video rotated 90 degrees shows portrait. For h = 1600 the
                // width is 1600*1080/1920 = 900.
                layoutParams.width = (int) (h * ((float) videoHeight * 1.0f / videoWidth));
                layoutParams.height = h;
            }
        } else {
            if (videoWidth < videoHeight) {
                layoutParams.width = (int) (h * ((float) videoWidth * 1.0f / videoHeight));
                layoutParams.height = h;
            } else {
                layoutParams.width = w;
                layoutParams.height = (int) (w * ((float) videoHeight * 1.0f / videoWidth));
            }
        }
        setLayoutParams(layoutParams);

        // Update crop bitmap.
        Rect bitmapRect = new Rect(0, 0, layoutParams.width, layoutParams.height);
        cropView.setBitmapRect(bitmapRect);

        // Update crop view.
        if (cropView.initialized) {
            cropView.initCropWindow(cropView.bitmapRect);
            cropView.invalidate();
        }
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Set player to playerView.
        playerView.setPlayer(player);

        // Update crop view.
        if (cropView.initialized) {
            cropView.initCropWindow(cropView.bitmapRect);
            cropView.invalidate();
        }
    }

    /**
     * Returns left and top in video pixels, with right holding the crop width and bottom the crop
     * height instead of edge positions.
     */
    public Rect getCropRect() {
        float left = CropEdge.LEFT.getCoordinate();
        float top = CropEdge.TOP.getCoordinate();
        float right = CropEdge.RIGHT.getCoordinate();
        float bottom = CropEdge.BOTTOM.getCoordinate();

        Rect rect = new Rect();
        if (rotation == 90 || rotation == 270) {
            // FFmpeg turns a rotated video upright before its filters run, so the rect is taken on
            // the upright frame: its width is the stored height, its height the stored width.
            rect.left = (int) (left * videoHeight / getWidth());
            rect.right = (int) (right * videoHeight / getWidth());
            rect.top = (int) (top * videoWidth / getHeight());
            rect.bottom = (int) (bottom * videoWidth / getHeight());

            // Rotated video: right holds the width span, bottom the height span
            rect.right -= rect.left;
            rect.bottom -= rect.top;

        } else {
            rect.left = (int) (left * videoWidth / getWidth());
            rect.right = (int) (right * videoWidth / getWidth());
            rect.top = (int) (top * videoHeight / getHeight());
            rect.bottom = (int) (bottom * videoHeight / getHeight());

            // For example, right 500 and left 100 leave right = 400, the crop width.
            rect.right -= rect.left;
            rect.bottom -= rect.top;
        }

        return rect;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the view's link to the player is cleared. The player comes from the caller and is
        // not released here.
        playerView.setPlayer(null);
    }

    public void setFixedAspectRatio(boolean fixed) {
        cropView.setFixedAspectRatio(fixed);
    }

}
