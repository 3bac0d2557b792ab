package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zalratec.converter.Activity.CropVideoActivity;

import java.util.Objects;

public final class CropSeekListener implements OnSeekbarFinalValueListener {
    public final CropVideoActivity activity;

    @Override
    public final void finalValue(Number number) {
        // Keeps the seek position inside startTime..endTime. With start 10 and end 50, a value of
        // 30 seeks to 30, and a value of 60 snaps the thumb back to 50 without seeking.
        long j;
        CropVideoActivity cropVideoActivity = this.activity;
        Objects.requireNonNull(cropVideoActivity);
        long longValue = ((Long) number).longValue();
        long j2 = cropVideoActivity.endTime;
        // A value exactly equal to either bound matches neither inner branch and does nothing.
        if (longValue >= j2 || longValue <= cropVideoActivity.startTime) {
            if (longValue > j2) {
                CrystalSeekbar crystalSeekbar = cropVideoActivity.progressSeekBar;
                crystalSeekbar.minStartValue = (int) j2;
                crystalSeekbar.apply();
                return;
            }
            long j3 = cropVideoActivity.startTime;
            // Below the start, the thumb snaps to startTime, and playback seeks there only when
            // the player is set to play.
            if (longValue < j3) {
                CrystalSeekbar crystalSeekbar2 = cropVideoActivity.progressSeekBar;
                crystalSeekbar2.minStartValue = (int) j3;
                crystalSeekbar2.apply();
                if (!cropVideoActivity.playerHolder.exoPlayer.getPlayWhenReady()) {
                    return;
                }
                j = cropVideoActivity.startTime;
                cropVideoActivity.seekTo(j);
            }
        } else {
            j = longValue;
            cropVideoActivity.seekTo(j);
        }
    }

    public CropSeekListener(CropVideoActivity cropVideoActivity) {
        this.activity = cropVideoActivity;
    }
}
