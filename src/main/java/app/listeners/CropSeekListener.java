/*
 * Handles the final value of CropVideoActivity's progress thumb and keeps it within the trimmed
 * range. Values strictly between startTime and endTime seek playback, and values past either end
 * move the thumb back to that end.
 */
package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zalratec.converter.Activity.CropVideoActivity;

import java.util.Objects;

public final class CropSeekListener implements OnSeekbarFinalValueListener {
    public final CropVideoActivity activity;

    @Override
    public final void finalValue(Number number) {
        CropVideoActivity cropVideoActivity = this.activity;
        Objects.requireNonNull(cropVideoActivity);
        // Example with startTime 10 and endTime 50: 30 seeks to 30, 60 moves the thumb to 50 and
        // returns, and 5 moves it to 10. Exactly 10 or 50 passes the outer test but neither inner
        // one, so nothing happens.
        long longValue = ((Long) number).longValue();
        long endTime = cropVideoActivity.endTime;
        if (longValue >= endTime || longValue <= cropVideoActivity.startTime) {
            CrystalSeekbar seekBar = cropVideoActivity.progressSeekBar;
            if (longValue > endTime) {
                // The long bound is narrowed to int for minStartValue, so a value beyond the int
                // range would not carry over intact.
                seekBar.minStartValue = (int) endTime;
                seekBar.apply();
                return;
            }
            long startTime = cropVideoActivity.startTime;
            // Below the start, the thumb snaps to startTime, and playback seeks there only when
            // the player is set to play.
            if (longValue < startTime) {
                seekBar.minStartValue = (int) startTime;
                seekBar.apply();
                if (!cropVideoActivity.playerHolder.exoPlayer.getPlayWhenReady()) {
                    return;
                }
                cropVideoActivity.seekTo(startTime);
            }
        } else {
            cropVideoActivity.seekTo(longValue);
        }
    }

    public CropSeekListener(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
