/*
 * Reacts to each move of CropVideoActivity's range bar. It seeks playback to the new start,
 * records the new start and end in the activity, and shows both as formatted seconds. The stored
 * startTime is what the next call compares against to tell whether the start thumb moved.
 */
package app.listeners;

import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.zalratec.converter.Activity.CropVideoActivity;
import com.gowtham.library.utils.TrimmerUtils;

import java.util.Objects;

public final class CropRangeChangeListener implements OnRangeSeekbarChangeListener {
    public final CropVideoActivity activity;

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        CropVideoActivity cropVideoActivity = this.activity;
        Objects.requireNonNull(cropVideoActivity);
        // The bar must report Long values; any other Number type makes these casts throw
        // ClassCastException.
        long startTime = ((Long) minValue).longValue();
        long endTime = ((Long) maxValue).longValue();
        // Seeks only when the start thumb has moved. If playback is not seekable, the progress bar
        // is hidden.
        if (cropVideoActivity.startTime != startTime) {
            cropVideoActivity.seekTo(startTime);
            if (!cropVideoActivity.isSeekable) {
                cropVideoActivity.progressSeekBar.setVisibility(View.INVISIBLE);
            }
        }
        // Example: if the range moves from 10–50 to 12–50, the start differs, so seekTo(12) runs,
        // then 12 and 50 are stored and labelled, and seekTo(12) runs again below. A move to 10–60
        // skips the first seek.
        cropVideoActivity.startTime = startTime;
        cropVideoActivity.endTime = endTime;
        cropVideoActivity.startDurationText.setText(TrimmerUtils.formatSeconds(startTime));
        cropVideoActivity.endDurationText.setText(TrimmerUtils.formatSeconds(endTime));
        cropVideoActivity.seekTo(startTime);
    }

    public CropRangeChangeListener(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
