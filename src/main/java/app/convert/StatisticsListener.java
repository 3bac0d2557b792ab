/*
 * Receives FFmpeg statistics samples and does not change views itself. It wraps each sample in a
 * ProgressUpdateTask and adds that task to the shared MainActivity.uiActions collection.
 */
package app.convert;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zalratec.converter.Activity.MainActivity;

public final class StatisticsListener implements StatisticsCallback {
    public final VideoConverter converter;

    @Override
    public final void apply(Statistics statistics) {
        ProgressUpdateTask task = new ProgressUpdateTask(this.converter, statistics);
        MainActivity.uiActions.add(task);
    }

    public StatisticsListener(VideoConverter converter) {
        this.converter = converter;
    }
}
