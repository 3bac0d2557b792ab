package com.zalratec.converter.Wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.attrs.soundfile.DecodedSoundFile;

/**
 * Draws the frame gains of a DecodedSoundFile as vertical lines, one per pixel, with the
 * selection, the rest and the playback position in their own colours. Positions are pixels of
 * the whole waveform at the current zoom level; offset is the pixel drawn at the left edge.
 */
public class WaveformView1 extends View {

    /**
     * The screen that shows the waveform. It takes no callbacks.
     */
    public interface WaveformListener {
    }

    public WaveformListener listener;
    public DecodedSoundFile soundFile;
    // Each frame's gain scaled to 0..1 from the lowest to the highest gain in the file.
    public double[] values;
    public boolean loaded;
    // Pixels per frame by zoom level: 4, 2, 1, 1/2 and so on down to 1/4096.
    public double[] scales;
    public int zoomLevel;
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    public int playbackPosition;
    public int sampleRate;
    public int samplesPerFrame;
    public Paint selectedPaint;
    public Paint unselectedPaint;
    public Paint playbackPaint;

    public WaveformView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedPaint = new Paint();
        this.selectedPaint.setColor(Color.rgb(255, 152, 0));
        this.unselectedPaint = new Paint();
        this.unselectedPaint.setColor(Color.GRAY);
        this.playbackPaint = new Paint();
        this.playbackPaint.setColor(Color.WHITE);
        this.scales = new double[15];
        for (int i = 0; i < this.scales.length; i++) {
            this.scales[i] = 4.0D / (1 << i);
        }
        this.playbackPosition = -1;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the file's gains, sample rate and samples per frame, and picks the largest zoom level
     * at which the whole file fits the view's width (the screen's width before layout).
     */
    public void setSoundFile(DecodedSoundFile soundFile) {
        this.soundFile = soundFile;
        this.sampleRate = soundFile.sampleRate;
        this.samplesPerFrame = soundFile.samplesPerFrame;
        int minGain = 255;
        int maxGain = 0;
        for (int i = 0; i < soundFile.numFrames; i++) {
            minGain = Math.min(minGain, soundFile.frameGains[i]);
            maxGain = Math.max(maxGain, soundFile.frameGains[i]);
        }
        this.values = new double[soundFile.numFrames];
        for (int i = 0; i < soundFile.numFrames; i++) {
            this.values[i] = maxGain > minGain ? (soundFile.frameGains[i] - minGain) / (double) (maxGain - minGain) : 0.0D;
        }
        int width = this.getWidth() > 0 ? this.getWidth() : this.getResources().getDisplayMetrics().widthPixels;
        this.zoomLevel = 0;
        while (this.zoomLevel < this.scales.length - 1 && soundFile.numFrames * this.scales[this.zoomLevel] > width) {
            this.zoomLevel++;
        }
        this.loaded = true;
        this.invalidate();
    }

    /**
     * Screen density; the playback line is two density-independent pixels wide.
     */
    public void setDensity(float density) {
        this.playbackPaint.setStrokeWidth(2 * density);
        this.invalidate();
    }

    /**
     * The waveform's length in pixels at the current zoom level.
     */
    public int getMaxPosition() {
        return (int) (this.values.length * this.scales[this.zoomLevel]);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * this.sampleRate / this.samplesPerFrame + 0.5D);
    }

    public int secondsToPixels(double seconds) {
        return (int) (this.scales[this.zoomLevel] * seconds * this.sampleRate / this.samplesPerFrame + 0.5D);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) this.samplesPerFrame / (this.sampleRate * this.scales[this.zoomLevel]);
    }

    public int pixelsToMillis(int pixels) {
        return (int) (pixels * (1000.0D * this.samplesPerFrame) / (this.sampleRate * this.scales[this.zoomLevel]) + 0.5D);
    }

    /**
     * The pixel of the playback line, or -1 for none.
     */
    public void setPlayback(int position) {
        this.playbackPosition = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.loaded) {
            return;
        }
        int center = this.getMeasuredHeight() / 2;
        double scale = this.scales[this.zoomLevel];
        int maxPosition = this.getMaxPosition();
        for (int x = 0; x < this.getMeasuredWidth() && this.offset + x < maxPosition; x++) {
            int position = this.offset + x;
            // The loudest of the frames this pixel covers.
            int first = (int) (position / scale);
            int last = Math.max(first + 1, (int) ((position + 1) / scale));
            double value = 0.0D;
            for (int frame = first; frame < last && frame < this.values.length; frame++) {
                value = Math.max(value, this.values[frame]);
            }
            int height = (int) (value * (center - 1)) + 1;
            Paint paint = position >= this.selectionStart && position < this.selectionEnd ? this.selectedPaint : this.unselectedPaint;
            canvas.drawLine(x, center - height, x, center + height, paint);
        }
        if (this.playbackPosition >= this.offset && this.playbackPosition < this.offset + this.getMeasuredWidth()) {
            int x = this.playbackPosition - this.offset;
            canvas.drawLine(x, 0, x, this.getMeasuredHeight(), this.playbackPaint);
        }
    }
}
