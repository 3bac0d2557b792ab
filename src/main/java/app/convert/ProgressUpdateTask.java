/*
 * Turns one FFmpeg statistics sample into a whole percent of the converter's expected duration and
 * shows it on the converter's progress bar and percentage text.
 */
package app.convert;

import com.arthenica.mobileffmpeg.Statistics;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

public final class ProgressUpdateTask implements Callable {
    public final VideoConverter converter;
    public final Statistics statistics;

    @Override
    public final Object call() {
        VideoConverter converter = this.converter;
        // The sample is stored on the converter before the time check, so even a sample with time
        // 0 replaces the earlier one.
        int time = (converter.statistics = this.statistics).getTime();
        if (time > 0) {
            int durationMillis = converter.durationMillis;
            // The percent is time times 100 over durationMillis, rounded half up (mode 4) to no
            // decimals. For example, 4500 over 9000 gives 50, and 13 over 200 gives 6.5, which
            // becomes 7.
            int parseInt = Integer.parseInt(String.format("%s", new BigDecimal(time).multiply(new BigDecimal(100)).divide(new BigDecimal(durationMillis), 0, 4).toString()));
            // Once time passes the given duration, the percent goes above 100 and the bar and text
            // stay unchanged.
            if (parseInt <= 100) {
                converter.progressBar.setProgress(parseInt);
                converter.percentText.setText(parseInt + "%");
            }
        }
        return null;
    }

    public ProgressUpdateTask(VideoConverter converter, Statistics statistics) {
        this.converter = converter;
        this.statistics = statistics;
    }
}
