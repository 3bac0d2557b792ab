/*
 * Sets up the motion screen once the video URI is known. It reads the duration, wires the play
 * button, sets the trim mode and gaps, and forces the English locale. It then starts playback,
 * loads preview frames with Glide, sizes both seek bars to the duration and applies a range rule
 * per trim type. Everything is written into public fields of the activity and read later by its
 * listeners. The URI must be set before run is called, and run is expected on the UI thread
 * because it touches views.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.gowtham.library.utils.TrimmerUtils;
import com.akexorcist.localizationactivity.core.LanguageSetting;
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate;

import java.util.Locale;
import java.util.Objects;

//Prepares the video view, the trim controls and the preview frames
public final class VideoMotionInitTask implements Runnable {
    /**
     * The screen whose fields this task fills. Every step reads from and writes to it.
     */
    public final VideoMotionActivity activity;

    @Override
    //Runs on the UI thread once the video URI is set
    public final void run() {
        VideoMotionActivity videoMotionActivity = this.activity;
        Objects.requireNonNull(videoMotionActivity);
        // The duration set here is read by the frame, seek bar and trim-type steps below.
        Log.v("VIDEO_TRIMMER ::", "VideoUri:: " + videoMotionActivity.videoUri);
        //Get video duration
        videoMotionActivity.videoDuration = TrimmerUtils.getDuration(videoMotionActivity, videoMotionActivity.videoUri);
        //Play/pause button
        videoMotionActivity.playButton.setOnClickListener(new VideoMotionPlayClickListener(videoMotionActivity));
        // If the trim type cannot be parsed, the exception skips the four assignments below.
        // trimType, hideSeekBar, fixedGap and minGap then keep their earlier values.
        try {
            //Trim type from the passed options
            videoMotionActivity.trimType = TrimmerUtils.getTrimType(videoMotionActivity.trimOptions.trimType);

            // Set here and acted on near the end, where the single-value seek bar is removed from
            // layout.
            videoMotionActivity.hideSeekBar = true;
            // Both values equal the duration and serve as the range gap for trim types 1 and 2
            // below.
            videoMotionActivity.fixedGap = videoMotionActivity.videoDuration;
            videoMotionActivity.minGap = videoMotionActivity.videoDuration;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
        LocalizationActivityDelegate languageViewModel = videoMotionActivity.getLocalizationDelegate();
        Locale locale = new Locale("en");

        Objects.requireNonNull(languageViewModel);
        //Switches the language to English when another one is in use
        Locale currentLocale = LanguageSetting.getDefaultLanguage(videoMotionActivity);
        Locale savedLocale = LanguageSetting.getLanguage(videoMotionActivity);
        if (savedLocale != null) {
            currentLocale = savedLocale;
        } else {
            LanguageSetting.setLanguage(videoMotionActivity, currentLocale);
        }
        // Locales are compared by their string form. When a switch happens, the new language is
        // stored for the activity and its delegate is told of the change.
        if (!locale.toString().equals(currentLocale.toString())) {
            LanguageSetting.setLanguage(languageViewModel.activity, locale);
            languageViewModel.notifyLanguageChanged();
        }
        //Starts playing the video
        try {
            // Any playback error is printed and setup continues, so the trim controls are still
            // shown.
            videoMotionActivity.videoView.setVideoURI(videoMotionActivity.videoUri);
            videoMotionActivity.videoView.start();
            // The prepared listener is attached after start is called on the view.
            videoMotionActivity.videoView.setOnPreparedListener(new VideoMotionPreparedListener(videoMotionActivity));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        //Video Frames
        try {
            //Split the duration into eight steps
            long frameDuration = videoMotionActivity.videoDuration / 8L;
            // frameIndex starts at 1, so the first preview is one step in rather than at the very
            // start.
            ImageView[] frameViews = videoMotionActivity.frameImageViews;
            int count = frameViews.length;
            int frameIndex = 1;

            //Gets the video frame and displays it
            for (int index = 0; index < count; ++index) {
                ImageView imageView = frameViews[index];
                long step = frameIndex;
                // VideoDecoder.TARGET_FRAME takes a time in microseconds. Example: a duration of
                // 40 gives a step of 5, so the views ask for 5,000,000, 10,000,000 and so on.
                // Integer division means a duration under 8 gives a step of 0, and every view then
                // asks for time 0.
                RequestOptions frameOptions = new RequestOptions().set(VideoDecoder.TARGET_FRAME, frameDuration * step * 1000000L);
                RequestBuilder<Drawable> requestBuilder = Glide.with(videoMotionActivity).load(videoMotionActivity.extras.getString("trim_video_uri")).apply(frameOptions);
                DrawableTransitionOptions transition = new DrawableTransitionOptions();
                transition.crossFade(300);

                requestBuilder.transition(transition).into(imageView);

                // The index only grows while it is below the duration. With a duration of 3,
                // indices stop at 3 and the remaining views repeat that frame.
                if (step < videoMotionActivity.videoDuration) {
                    frameIndex++;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        //Shows the trim controls
        videoMotionActivity.rangeSeekBar.setVisibility(View.VISIBLE);
        videoMotionActivity.startDurationText.setVisibility(View.VISIBLE);
        videoMotionActivity.endDurationText.setVisibility(View.VISIBLE);
        //This sets the duration of the video timeline display
        CrystalSeekbar trimSeekBar = videoMotionActivity.trimSeekBar;
        // Both the current and absolute maximums are set before apply, so the bar spans the full
        // duration.
        trimSeekBar.absoluteMaxValue = trimSeekBar.maxValue = videoMotionActivity.videoDuration;
        trimSeekBar.apply();
        CrystalRangeSeekbar rangeSeekBar = videoMotionActivity.rangeSeekBar;
        rangeSeekBar.absoluteMaxValue = rangeSeekBar.maxValue = videoMotionActivity.videoDuration;
        rangeSeekBar.apply();
        // Before the trim-type rule runs, the range start may go anywhere up to the end.
        rangeSeekBar.absoluteMaxStartValue = rangeSeekBar.maxStartValue = videoMotionActivity.videoDuration;
        rangeSeekBar.apply();

        int trimType = videoMotionActivity.trimType;
        long endTime = 0L;
        //Applies the range gap for the trim type
        if (trimType == 1) {
                // Type 1 fixes the range width to fixedGap, which equals the full duration when
                // the trim type was parsed.
                rangeSeekBar.fixGap = videoMotionActivity.fixedGap;
            rangeSeekBar.apply();
            endTime = videoMotionActivity.videoDuration;
        } else if (trimType == 2) {
            // Type 2 uses minGap both as the smallest range width and as the highest start, so the
            // start cannot go past that value.
            float gap = videoMotionActivity.minGap;
            rangeSeekBar.maxStartValue = gap;
            rangeSeekBar.absoluteMaxStartValue = gap;
            rangeSeekBar.gap = gap;
            rangeSeekBar.apply();
            endTime = videoMotionActivity.videoDuration;
        } else if (trimType == 3) {
                // Type 3 sets the start limit and the gap to 0 and leaves endTime at 0, so
                // endSecond becomes 0.
                float gap = 0L;
            rangeSeekBar.maxStartValue = gap;
            rangeSeekBar.absoluteMaxStartValue = gap;
            rangeSeekBar.gap = gap;
            rangeSeekBar.apply();
        } else {
            // Any other type keeps a minimum range width of 2 and ends at the full duration.
            rangeSeekBar.gap = 2.0F;
            rangeSeekBar.apply();
            endTime = videoMotionActivity.videoDuration;
        }
        // The end of the selected range used by the rest of the screen, taken from the branch
        // above.
        videoMotionActivity.endSecond = endTime;
        // hideSeekBar is set only in the trim-type step, so a parse failure there can leave the
        // single-value bar visible.
        if (videoMotionActivity.hideSeekBar) {
            videoMotionActivity.trimSeekBar.setVisibility(View.GONE);
        }
        // Listeners are attached last, so none of the setup changes above trigger them.
        videoMotionActivity.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new VideoMotionSeekListener(videoMotionActivity));
        videoMotionActivity.rangeSeekBar.setOnRangeSeekbarChangeListener(new VideoMotionTimeListener(videoMotionActivity));
        videoMotionActivity.trimSeekBar.setOnSeekbarFinalValueListener(new VideoSeekCallback(videoMotionActivity));
    }

    public VideoMotionInitTask(VideoMotionActivity videoMotionActivity) {
        this.activity = videoMotionActivity;
    }
}
