package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.zalratec.converter.Activity.CropVideoActivity;
import com.gowtham.library.utils.TrimmerUtils;

import java.util.Objects;

public final class CropRangeChangeListener implements OnRangeSeekbarChangeListener {
    public final CropVideoActivity activity;

    @Override
    public final void valueChanged(Number number, Number number2) {
        CropVideoActivity cropVideoActivity = this.activity;
        Objects.requireNonNull(cropVideoActivity);
        long longValue = ((Long) number).longValue();
        long longValue2 = ((Long) number2).longValue();
        // Seeks only when the start thumb has moved. If playback is not seekable, the progress bar
        // is hidden (4 is View.INVISIBLE).
        if (cropVideoActivity.startTime != longValue) {
            cropVideoActivity.seekTo(longValue);
            if (!cropVideoActivity.isSeekable) {
                cropVideoActivity.progressSeekBar.setVisibility(4);
            }
        }
        cropVideoActivity.startTime = longValue;
        cropVideoActivity.endTime = longValue2;
        cropVideoActivity.startDurationText.setText(TrimmerUtils.formatSeconds(longValue));
        cropVideoActivity.endDurationText.setText(TrimmerUtils.formatSeconds(longValue2));
        // Runs after both times are updated. Moving only the end thumb therefore still returns
        // playback to the start.
        cropVideoActivity.seekTo(longValue);
    }

    public CropRangeChangeListener(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
