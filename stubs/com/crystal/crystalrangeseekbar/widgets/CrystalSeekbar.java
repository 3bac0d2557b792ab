// Stand-in for the Crystal range seek bar library's CrystalSeekbar: a bar with one thumb whose value
// runs from 0 to the max value. A touch moves the thumb; the final-value listener gets the value
// (a Long) when the thumb is released.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;

public class CrystalSeekbar extends View {
    // Absolute max value and max value; setMaxValue sets both (the library's default is 100).
    public float absoluteMaxValue = 100f, maxValue = 100f;
    // Start value of the thumb, taken by apply().
    public float minStartValue;

    private float value;
    private OnSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    // Puts the thumb at the start value, kept inside 0..max.
    public void apply() {
        value = Math.max(0f, Math.min(minStartValue, maxValue));
        invalidate();
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float y = getHeight() / 2f;
        float x = left + (absoluteMaxValue > 0 ? value / absoluteMaxValue : 0) * (right - left);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float fraction = right > left ? (event.getX() - left) / (right - left) : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
                value = Math.max(0f, Math.min(fraction * absoluteMaxValue, maxValue));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                value = Math.max(0f, Math.min(fraction * absoluteMaxValue, maxValue));
                invalidate();
                if (finalValueListener != null) {
                    finalValueListener.finalValue(Long.valueOf((long) value));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return false;
    }
}
