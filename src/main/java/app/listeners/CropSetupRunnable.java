/*
 * CropUriRunnable posts this to the UI thread to prepare CropVideoActivity for trimming once
 * videoUri is set. It reads the duration and trim mode, loads a thumbnail into each image view
 * with Glide, and sizes the progress and range bars to the duration. It then applies limits for
 * the trim mode, stores the initial endTime, and finally attaches the range and progress
 * listeners, which read startTime and endTime from the activity.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zalratec.converter.Activity.CropVideoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.gowtham.library.utils.TrimmerUtils;

import java.util.Objects;

public final class CropSetupRunnable implements Runnable {
    public final CropVideoActivity activity;

    @Override
    public final void run() {
        CropVideoActivity cropVideoActivity = this.activity;
        Objects.requireNonNull(cropVideoActivity);
        Log.v("VIDEO_TRIMMER ::", "VideoUri:: " + cropVideoActivity.videoUri);
        cropVideoActivity.videoDuration = TrimmerUtils.getDuration(cropVideoActivity, cropVideoActivity.videoUri);
        // If getTrimType throws IllegalArgumentException, rangeMode, isSeekable and both positions
        // keep their earlier values, and setup still continues.
        try {
            cropVideoActivity.rangeMode = TrimmerUtils.getTrimType(cropVideoActivity.trimOptions.trimType);
            cropVideoActivity.isSeekable = true;
            // startPosition and endPosition both equal videoDuration.
            cropVideoActivity.startPosition = cropVideoActivity.videoDuration;
            cropVideoActivity.endPosition = cropVideoActivity.videoDuration;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            long frameNumber = 1;
            // step uses integer division: a duration of 80 gives 10, so image n targets 10·n,
            // passed as 10,000,000·n because Glide's TARGET_FRAME is in microseconds. Any duration
            // under 8 gives 0, so every thumbnail shows the first frame.
            long step = cropVideoActivity.videoDuration / 8;
            for (ImageView imageView : cropVideoActivity.numberImages) {
                RequestOptions requestOptions = new RequestOptions().set(VideoDecoder.TARGET_FRAME, step * frameNumber * 1000000L);
                RequestBuilder<Drawable> requestBuilder = Glide.with(cropVideoActivity).load(cropVideoActivity.videoPath).apply(requestOptions);
                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                transitionOptions.crossFade(300);
                requestBuilder.transition(transitionOptions).into(imageView);
                // frameNumber grows only while it is below the duration; with a duration of 0 it
                // stays at 1, and step is then 0 as well.
                if (frameNumber < cropVideoActivity.videoDuration) {
                    frameNumber++;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        cropVideoActivity.rangeSeekBar.setVisibility(View.VISIBLE);
        cropVideoActivity.startDurationText.setVisibility(View.VISIBLE);
        cropVideoActivity.endDurationText.setVisibility(View.VISIBLE);
        CrystalSeekbar progressSeekBar = cropVideoActivity.progressSeekBar;
        // Each chained assignment gives two fields the duration. apply() is then called after
        // every change.
        progressSeekBar.absoluteMaxValue = progressSeekBar.maxValue = cropVideoActivity.videoDuration;
        progressSeekBar.apply();
        CrystalRangeSeekbar rangeSeekBar = cropVideoActivity.rangeSeekBar;
        rangeSeekBar.absoluteMaxValue = rangeSeekBar.maxValue = cropVideoActivity.videoDuration;
        rangeSeekBar.apply();
        // endTime defaults to the full duration; only mode 3 sets it to 0 below.
        long endTime = cropVideoActivity.videoDuration;
        rangeSeekBar.absoluteMaxStartValue = rangeSeekBar.maxStartValue = endTime;
        rangeSeekBar.apply();
        int rangeMode = cropVideoActivity.rangeMode;
        // Mode 1 fixes the gap to startPosition; mode 2 caps the start and sets the gap to
        // endPosition; mode 3 sets all three to zero. Any other value uses a gap of 2. With a
        // duration of 60, mode 1 sets fixGap to 60, and mode 2 sets the gap and the start cap to
        // 60.
        if (rangeMode == 1) {
            rangeSeekBar.fixGap = cropVideoActivity.startPosition;
            rangeSeekBar.apply();
        } else if (rangeMode == 2) {
            float gap = cropVideoActivity.endPosition;
            rangeSeekBar.maxStartValue = gap;
            rangeSeekBar.absoluteMaxStartValue = gap;
            rangeSeekBar.gap = gap;
            rangeSeekBar.apply();
        } else if (rangeMode == 3) {
            endTime = 0;
            rangeSeekBar.maxStartValue = 0;
            rangeSeekBar.absoluteMaxStartValue = 0;
            rangeSeekBar.gap = 0;
            rangeSeekBar.apply();
        } else {
            rangeSeekBar.gap = 2.0F;
            rangeSeekBar.apply();
        }
        // CropSeekListener later reads this endTime as the upper bound for the progress thumb.
        cropVideoActivity.endTime = endTime;
        // isSeekable was set true above unless TrimmerUtils.getTrimType threw first.
        if (cropVideoActivity.isSeekable) {
            cropVideoActivity.progressSeekBar.setVisibility(View.GONE);
        }
        // All bar configuration above runs before any of these three listeners is registered.
        cropVideoActivity.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new CropVideoRangeListener(cropVideoActivity));
        cropVideoActivity.rangeSeekBar.setOnRangeSeekbarChangeListener(new CropRangeChangeListener(cropVideoActivity));
        cropVideoActivity.progressSeekBar.setOnSeekbarFinalValueListener(new CropSeekListener(cropVideoActivity));
    }

    public CropSetupRunnable(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
