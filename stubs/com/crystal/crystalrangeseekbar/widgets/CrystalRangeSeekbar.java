// Stand-in for the Crystal range seek bar library's CrystalRangeSeekbar: a bar with a min and a max
// thumb whose values run from 0 to the max value. A touch moves the nearest thumb and calls the
// change listener with both values (Longs); releasing it calls the final-value listener.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    // Absolute max value and max value; setMaxValue sets both (the library's default is 100).
    public float absoluteMaxValue = 100f, maxValue = 100f;
    // Absolute max start value and max start value of the max thumb; setMaxStartValue sets both.
    public float absoluteMaxStartValue = 100f, maxStartValue = 100f;
    // Gap: the least distance between the thumbs.
    public float gap;
    // Fixed gap: the thumbs stay this far apart and move together; -1 is none.
    public float fixGap = -1f;

    private float minSelected, maxSelected;
    // 1 while the min thumb is pressed, 2 while the max thumb is, 0 otherwise.
    private int pressedThumb;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        apply();
    }

    // Puts the min thumb at 0 and the max thumb at its start value, keeping the gap (or the
    // fixed gap), then reports the values to the change listener.
    public void apply() {
        minSelected = 0f;
        if (fixGap >= 0) {
            maxSelected = Math.min(fixGap, maxValue);
        } else {
            maxSelected = Math.max(0f, Math.min(maxStartValue, maxValue));
            maxSelected = Math.min(maxValue, Math.max(maxSelected, minSelected + gap));
        }
        invalidate();
        notifyChange();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        // As the library does, a new listener hears the current values at once.
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.valueChanged(Long.valueOf((long) minSelected), Long.valueOf((long) maxSelected));
        }
    }

    private float xOf(float value) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return left + (absoluteMaxValue > 0 ? value / absoluteMaxValue : 0) * (right - left);
    }

    private float valueAt(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float fraction = right > left ? (x - left) / (right - left) : 0;
        return Math.max(0f, Math.min(fraction * absoluteMaxValue, maxValue));
    }

    // Moves the pressed thumb to the value, inside 0..max and keeping the gap or the fixed gap.
    private void moveThumb(float value) {
        if (fixGap >= 0) {
            float fixedGap = Math.min(fixGap, maxValue);
            if (pressedThumb == 1) {
                minSelected = Math.min(value, maxValue - fixedGap);
                maxSelected = minSelected + fixedGap;
            } else {
                maxSelected = Math.max(value, fixedGap);
                minSelected = maxSelected - fixedGap;
            }
        } else if (pressedThumb == 1) {
            minSelected = Math.max(0f, Math.min(value, maxSelected - gap));
        } else {
            maxSelected = Math.min(maxValue, Math.max(value, minSelected + gap));
        }
        invalidate();
        notifyChange();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float minX = xOf(minSelected);
        float maxX = xOf(maxSelected);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0f), y, xOf(absoluteMaxValue), y, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawLine(minX, y, maxX, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        canvas.drawCircle(maxX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(x - xOf(minSelected));
                float maxDistance = Math.abs(x - xOf(maxSelected));
                // When the thumbs overlap, a touch right of them takes the max thumb.
                if (minDistance < maxDistance || (minDistance == maxDistance && x < xOf(minSelected))) {
                    pressedThumb = 1;
                } else {
                    pressedThumb = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(valueAt(x));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    moveThumb(valueAt(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != 0) {
                    moveThumb(valueAt(x));
                    pressedThumb = 0;
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(Long.valueOf((long) minSelected), Long.valueOf((long) maxSelected));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                return true;
        }
        return false;
    }
}
