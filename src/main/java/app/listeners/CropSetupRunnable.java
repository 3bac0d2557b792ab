package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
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

    @Override // java.lang.Runnable
    public final void run() {
        CropVideoActivity cropVideoActivity = this.activity;
        Objects.requireNonNull(cropVideoActivity);
        Log.v("VIDEO_TRIMMER ::", "VideoUri:: " + cropVideoActivity.videoUri);
        // Every later bound and thumbnail time derives from videoDuration, so it is read first.
        cropVideoActivity.videoDuration = TrimmerUtils.getDuration(cropVideoActivity, cropVideoActivity.videoUri);
        try {
            // An IllegalArgumentException from here is logged, and setup continues. Any other
            // exception leaves run() before the views are touched.
            cropVideoActivity.rangeMode = TrimmerUtils.getTrimType(cropVideoActivity.trimOptions.trimType);
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            cropVideoActivity.isSeekable = true;
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            // startPosition and endPosition both end up equal to videoDuration.
            cropVideoActivity.startPosition = 0L;
            cropVideoActivity.startPosition = cropVideoActivity.videoDuration;
            Objects.requireNonNull(cropVideoActivity.trimOptions);
            cropVideoActivity.endPosition = 0L;
            cropVideoActivity.endPosition = cropVideoActivity.videoDuration;
            if (cropVideoActivity.rangeMode == 3) {
                Objects.requireNonNull(cropVideoActivity.trimOptions);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            // Image k (counting from 1) gets frame time k * (duration / 8) * 1,000,000. For a
            // duration of 8000 the step is 1000, so the third image uses 3,000,000,000. A duration
            // under 8 gives a step of 0, so every frame time is 0.
            long j = 1;
            long j2 = cropVideoActivity.videoDuration / 8;
            ImageView[] imageViewArr = cropVideoActivity.numberImages;
            int length = imageViewArr.length;
            for (int i = 0; i < length; i++) {
                ImageView imageView = imageViewArr[i];
                RequestOptions requestOptions = new RequestOptions().set(VideoDecoder.TARGET_FRAME, j2 * j * 1000000L);
                RequestBuilder<Drawable> requestBuilder = Glide.with(cropVideoActivity).load(cropVideoActivity.videoPath).apply(requestOptions);
                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                transitionOptions.crossFade(300);
                requestBuilder.transition(transitionOptions).into(imageView);
                if (j < cropVideoActivity.videoDuration) {
                    j++;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // 0 is View.VISIBLE.
        cropVideoActivity.rangeSeekBar.setVisibility(0);
        cropVideoActivity.startDurationText.setVisibility(0);
        cropVideoActivity.endDurationText.setVisibility(0);
        CrystalSeekbar crystalSeekbar = cropVideoActivity.progressSeekBar;
        long j3 = cropVideoActivity.videoDuration;
        // Each chained assignment gives two fields the duration. apply() is then called after
        // every change.
        crystalSeekbar.absoluteMaxValue = crystalSeekbar.maxValue = j3;
        crystalSeekbar.apply();
        CrystalRangeSeekbar crystalRangeSeekbar = cropVideoActivity.rangeSeekBar;
        long j4 = cropVideoActivity.videoDuration;
        crystalRangeSeekbar.absoluteMaxValue = crystalRangeSeekbar.maxValue = j4;
        crystalRangeSeekbar.apply();
        CrystalRangeSeekbar crystalRangeSeekbar2 = cropVideoActivity.rangeSeekBar;
        long j5 = cropVideoActivity.videoDuration;
        crystalRangeSeekbar2.absoluteMaxStartValue = crystalRangeSeekbar2.maxStartValue = j5;
        crystalRangeSeekbar2.apply();
        // endTime becomes the full duration in every branch except mode 3, where it is 0.
        int i2 = cropVideoActivity.rangeMode;
        if (i2 == 1) {
            CrystalRangeSeekbar crystalRangeSeekbar3 = cropVideoActivity.rangeSeekBar;
            crystalRangeSeekbar3.fixGap = cropVideoActivity.startPosition;
            crystalRangeSeekbar3.apply();
            j5 = cropVideoActivity.videoDuration;
        } else if (i2 == 2) {
            CrystalRangeSeekbar crystalRangeSeekbar4 = cropVideoActivity.rangeSeekBar;
            float f = cropVideoActivity.endPosition;
            crystalRangeSeekbar4.maxStartValue = f;
            crystalRangeSeekbar4.absoluteMaxStartValue = f;
            crystalRangeSeekbar4.gap = f;
            crystalRangeSeekbar4.apply();
            j5 = cropVideoActivity.videoDuration;
        } else if (i2 == 3) {
            CrystalRangeSeekbar crystalRangeSeekbar5 = cropVideoActivity.rangeSeekBar;
            j5 = 0;
            float f2 = 0L;
            crystalRangeSeekbar5.maxStartValue = f2;
            crystalRangeSeekbar5.absoluteMaxStartValue = f2;
            crystalRangeSeekbar5.gap = f2;
            crystalRangeSeekbar5.apply();
        } else {
            CrystalRangeSeekbar crystalRangeSeekbar6 = cropVideoActivity.rangeSeekBar;
            crystalRangeSeekbar6.gap = 2.0F;
            crystalRangeSeekbar6.apply();
            j5 = cropVideoActivity.videoDuration;
        }
        cropVideoActivity.endTime = j5;
        // isSeekable was set true above unless TrimmerUtils.getTrimType threw first. 8 is View.GONE.
        if (cropVideoActivity.isSeekable) {
            cropVideoActivity.progressSeekBar.setVisibility(8);
        }
        // Listeners are attached last, after every bound and endTime is set.
        cropVideoActivity.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new CropVideoRangeListener(cropVideoActivity));
        cropVideoActivity.rangeSeekBar.setOnRangeSeekbarChangeListener(new CropRangeChangeListener(cropVideoActivity));
        cropVideoActivity.progressSeekBar.setOnSeekbarFinalValueListener(new CropSeekListener(cropVideoActivity));
    }

    public CropSetupRunnable(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
