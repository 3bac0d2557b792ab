// Stand-in for android-gif-drawable's GifDrawable, whose served build is Android native code. It
// has the GIF's size and draws a plain frame of one colour.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    public GifInfoHandle handle;
    public Paint paint = new Paint();

    // oldDrawable and executor are only ever given as null; there are no frames to decode.
    public GifDrawable(GifInfoHandle handle, Object oldDrawable, Object executor, boolean isRenderingTriggeredOnDraw) {
        this.handle = handle;
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public int getIntrinsicWidth() {
        return handle.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return handle.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
