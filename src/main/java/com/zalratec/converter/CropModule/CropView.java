/*
 * Draws the crop window over the video frame and lets the user reshape it by touch, keeping its
 * four edges in CropEdge so CropVideoView can read the result. Nothing is drawn and no touch is
 * taken until setBitmapRect has been called once, because that first call places the window and
 * sets initialized. A touch goes through three steps: ACTION_DOWN picks which edges move or
 * whether the whole window moves, ACTION_MOVE applies deltas clamped to the frame and to
 * minLength, and ACTION_UP or ACTION_CANCEL clears that choice. With fixedAspectRatio set,
 * keepAspectRatio runs after each edge drag to restore targetAspectRatio.
 */
package com.zalratec.converter.CropModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.converter.util.CropEdge;

/**
 * The crop window drawn over the video. The user drags an edge or a corner to resize it, or its
 * inside to move it; it stays within bitmapRect. The edges are kept in CropEdge, where
 * CropVideoView.getCropRect reads them.
 */
public class CropView extends View {
    /**
     * 0: no guidelines, 1: guidelines while the window is touched, 2: always.
     */
    public int guidelines = 1;
    public boolean fixedAspectRatio = false;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /**
     * Width over height: initCropWindow and keepAspectRatio multiply a height by it to get a
     * width, so 2f means a window twice as wide as tall.
     */
    public float targetAspectRatio = 1f;
    /**
     * The video's frame in view pixels, set by CropVideoView.
     */
    public Rect bitmapRect;
    /**
     * Gates onDraw and onTouchEvent and is set only by initCropWindow, so a later setBitmapRect
     * changes the clamping frame but leaves the window where it is.
     */
    public boolean initialized = false;

    public Paint borderPaint;
    public Paint guidelinePaint;
    public Paint cornerPaint;
    public Paint backgroundPaint;
    // A touch this close to an edge takes the edge, in pixels.
    public float handleRadius;
    public float cornerLength;
    // The window's sides don't get shorter than this, in pixels.
    public float minLength;

    // The edges the current touch moves; moving is set when the touch moves the whole window.
    public boolean moveLeft, moveTop, moveRight, moveBottom, moving;
    public boolean touching = false;
    public float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes below are in dp times density; at density 2, handleRadius is 48 px,
        // cornerLength 40 px and minLength 80 px.
        float density = getResources().getDisplayMetrics().density;
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2 * density);
        this.guidelinePaint = new Paint();
        this.guidelinePaint.setColor(0xAAFFFFFF);
        this.guidelinePaint.setStrokeWidth(density);
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(Color.WHITE);
        this.cornerPaint.setStrokeWidth(4 * density);
        this.backgroundPaint = new Paint();
        // Translucent black, so the video stays faintly visible outside the window.
        this.backgroundPaint.setColor(0xB0000000);
        this.handleRadius = 24 * density;
        this.cornerLength = 20 * density;
        this.minLength = 40 * density;
    }

    public void setBitmapRect(Rect bitmapRect) {
        this.bitmapRect = bitmapRect;
        // Only the first frame places the window; later frames reuse the edges already in
        // CropEdge.
        if (!this.initialized) {
            initCropWindow(bitmapRect);
        }
    }

    /**
     * Puts the window a tenth of each side inside the frame, or, with a fixed aspect ratio, makes
     * it the largest window of that ratio centred in the frame.
     */
    public void initCropWindow(Rect bitmapRect) {
        // Example: a 1000x500 frame with target 1 has width/height 2 > 1, so width becomes 500 and
        // the window is a 500x500 square centred in the frame.
        if (this.fixedAspectRatio) {
            float width = bitmapRect.width();
            float height = bitmapRect.height();
            if (width / height > this.targetAspectRatio) {
                width = height * this.targetAspectRatio;
            } else {
                height = width / this.targetAspectRatio;
            }
            CropEdge.LEFT.setCoordinate(bitmapRect.exactCenterX() - width / 2);
            CropEdge.TOP.setCoordinate(bitmapRect.exactCenterY() - height / 2);
            CropEdge.RIGHT.setCoordinate(bitmapRect.exactCenterX() + width / 2);
            CropEdge.BOTTOM.setCoordinate(bitmapRect.exactCenterY() + height / 2);
        } else {
            // Example: a 1000x500 frame at (0,0) gives a window from (100,50) to (900,450).
            float insetX = bitmapRect.width() * 0.1f;
            float insetY = bitmapRect.height() * 0.1f;
            CropEdge.LEFT.setCoordinate(bitmapRect.left + insetX);
            CropEdge.TOP.setCoordinate(bitmapRect.top + insetY);
            CropEdge.RIGHT.setCoordinate(bitmapRect.right - insetX);
            CropEdge.BOTTOM.setCoordinate(bitmapRect.bottom - insetY);
        }
        this.initialized = true;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        // Before the frame is known only the flag is stored, and the first setBitmapRect applies
        // it; after that the window is rebuilt, so any window the user shaped is lost.
        if (this.initialized) {
            initCropWindow(this.bitmapRect);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.initialized) {
            return;
        }
        float left = CropEdge.LEFT.getCoordinate();
        float top = CropEdge.TOP.getCoordinate();
        float right = CropEdge.RIGHT.getCoordinate();
        float bottom = CropEdge.BOTTOM.getCoordinate();
        Rect frame = this.bitmapRect;
        // Dims the part of the frame outside the window.
        canvas.drawRect(frame.left, frame.top, frame.right, top, this.backgroundPaint);
        canvas.drawRect(frame.left, bottom, frame.right, frame.bottom, this.backgroundPaint);
        canvas.drawRect(frame.left, top, left, bottom, this.backgroundPaint);
        canvas.drawRect(right, top, frame.right, bottom, this.backgroundPaint);
        // Guidelines split the window in thirds.
        if (this.guidelines == 2 || (this.guidelines == 1 && this.touching)) {
            float thirdX = (right - left) / 3;
            float thirdY = (bottom - top) / 3;
            canvas.drawLine(left + thirdX, top, left + thirdX, bottom, this.guidelinePaint);
            canvas.drawLine(right - thirdX, top, right - thirdX, bottom, this.guidelinePaint);
            canvas.drawLine(left, top + thirdY, right, top + thirdY, this.guidelinePaint);
            canvas.drawLine(left, bottom - thirdY, right, bottom - thirdY, this.guidelinePaint);
        }
        canvas.drawRect(left, top, right, bottom, this.borderPaint);
        float length = this.cornerLength;
        // Each corner gets two thick strokes of cornerLength running inward along its two edges.
        canvas.drawLine(left, top, left + length, top, this.cornerPaint);
        canvas.drawLine(left, top, left, top + length, this.cornerPaint);
        canvas.drawLine(right, top, right - length, top, this.cornerPaint);
        canvas.drawLine(right, top, right, top + length, this.cornerPaint);
        canvas.drawLine(left, bottom, left + length, bottom, this.cornerPaint);
        canvas.drawLine(left, bottom, left, bottom - length, this.cornerPaint);
        canvas.drawLine(right, bottom, right - length, bottom, this.cornerPaint);
        canvas.drawLine(right, bottom, right, bottom - length, this.cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the parent and other views.
        if (!this.initialized || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float left = CropEdge.LEFT.getCoordinate();
        float top = CropEdge.TOP.getCoordinate();
        float right = CropEdge.RIGHT.getCoordinate();
        float bottom = CropEdge.BOTTOM.getCoordinate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch near an edge takes that edge, near a corner both of its edges; where
                // two facing edges are near, the nearer one.
                boolean inRangeY = y >= top - this.handleRadius && y <= bottom + this.handleRadius;
                boolean inRangeX = x >= left - this.handleRadius && x <= right + this.handleRadius;
                this.moveLeft = inRangeY && Math.abs(x - left) <= this.handleRadius && Math.abs(x - left) <= Math.abs(x - right);
                this.moveRight = inRangeY && !this.moveLeft && Math.abs(x - right) <= this.handleRadius;
                this.moveTop = inRangeX && Math.abs(y - top) <= this.handleRadius && Math.abs(y - top) <= Math.abs(y - bottom);
                this.moveBottom = inRangeX && !this.moveTop && Math.abs(y - bottom) <= this.handleRadius;
                // A whole-window move needs the touch strictly inside the window and clear of
                // every edge's handle radius.
                this.moving = !this.moveLeft && !this.moveRight && !this.moveTop && !this.moveBottom
                        && x > left && x < right && y > top && y < bottom;
                // When DOWN returns false, this view gets none of the gesture's later MOVE events.
                if (!this.moveLeft && !this.moveRight && !this.moveTop && !this.moveBottom && !this.moving) {
                    return false;
                }
                this.touching = true;
                this.lastX = x;
                this.lastY = y;
                // Stops a scrolling parent from taking over the drag partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event and lastX and lastY are updated, so
                // each MOVE applies only its own step.
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                this.lastX = x;
                this.lastY = y;
                Rect frame = this.bitmapRect;
                if (this.moving) {
                    // The whole window moves, but not past the frame.
                    dx = Math.max(frame.left - left, Math.min(frame.right - right, dx));
                    dy = Math.max(frame.top - top, Math.min(frame.bottom - bottom, dy));
                    CropEdge.LEFT.offset(dx);
                    CropEdge.RIGHT.offset(dx);
                    CropEdge.TOP.offset(dy);
                    CropEdge.BOTTOM.offset(dy);
                } else {
                    if (this.moveLeft) {
                        // Left stays between frame.left and right minus minLength; with right 300
                        // and minLength 80, it can't pass 220.
                        CropEdge.LEFT.setCoordinate(Math.max(frame.left, Math.min(right - this.minLength, left + dx)));
                    }
                    if (this.moveRight) {
                        CropEdge.RIGHT.setCoordinate(Math.min(frame.right, Math.max(left + this.minLength, right + dx)));
                    }
                    if (this.moveTop) {
                        CropEdge.TOP.setCoordinate(Math.max(frame.top, Math.min(bottom - this.minLength, top + dy)));
                    }
                    if (this.moveBottom) {
                        CropEdge.BOTTOM.setCoordinate(Math.min(frame.bottom, Math.max(top + this.minLength, bottom + dy)));
                    }
                    // Runs only after an edge drag; a whole-window move keeps the size and so
                    // keeps the ratio.
                    if (this.fixedAspectRatio) {
                        keepAspectRatio();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the edge and move flags makes the next DOWN choose them afresh, and in
                // guideline mode 1 the redraw hides the guidelines.
                this.touching = false;
                this.moving = false;
                this.moveLeft = this.moveTop = this.moveRight = this.moveBottom = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * After a drag, brings the window back to targetAspectRatio: a dragged left or right edge sets
     * the height, else the dragged top or bottom edge sets the width. Where that would leave the
     * frame, the window shrinks to fit.
     */
    public void keepAspectRatio() {
        Rect frame = this.bitmapRect;
        float left = CropEdge.LEFT.getCoordinate();
        float top = CropEdge.TOP.getCoordinate();
        float right = CropEdge.RIGHT.getCoordinate();
        float bottom = CropEdge.BOTTOM.getCoordinate();
        // Example with target 2, dragging the right edge to a width of 400: the height becomes
        // 200, bottom is capped at frame.bottom, and the width is then recomputed from the capped
        // height so the ratio holds.
        if (this.moveLeft || this.moveRight) {
            float height = (right - left) / this.targetAspectRatio;
            if (this.moveTop) {
                // With a corner drag the top edge moves and the bottom stays put; otherwise the
                // bottom moves.
                top = Math.max(frame.top, bottom - height);
            } else {
                bottom = Math.min(frame.bottom, top + height);
            }
            float width = (bottom - top) * this.targetAspectRatio;
            if (this.moveLeft) {
                left = right - width;
            } else {
                right = left + width;
            }
        } else {
            // For a top or bottom drag the left edge stays fixed: the width comes from the height
            // and is capped at frame.right, and the height is then recomputed from that width.
            right = Math.min(frame.right, left + (bottom - top) * this.targetAspectRatio);
            float height = (right - left) / this.targetAspectRatio;
            if (this.moveTop) {
                top = bottom - height;
            } else {
                bottom = top + height;
            }
        }
        CropEdge.LEFT.setCoordinate(left);
        CropEdge.TOP.setCoordinate(top);
        CropEdge.RIGHT.setCoordinate(right);
        CropEdge.BOTTOM.setCoordinate(bottom);
    }
}
