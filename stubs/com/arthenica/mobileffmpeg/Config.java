// Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg), which isn't served. Only the
// members the app calls; the runs themselves are in FFmpeg.
package com.arthenica.mobileffmpeg;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings of the FFmpeg runs: the statistics callback and the last run's output.
 */
public class Config {
    public static final String TAG = "mobile-ffmpeg";

    public static StatisticsCallback statisticsCallback;
    public static String lastCommandOutput = "";

    /**
     * The callback gets every later progress update of every run, until another one is set.
     */
    public static void enableStatisticsCallback(StatisticsCallback statisticsCallback) {
        Config.statisticsCallback = statisticsCallback;
    }

    /**
     * No statistics are kept between updates, so there is nothing to reset.
     */
    public static void resetStatistics() {
    }

    /**
     * Hands one update to the callback. What the callback throws is logged and the run goes on.
     */
    static void statistics(Statistics statistics) {
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (Exception e) {
                Log.e(TAG, "Exception thrown inside StatisticsCallback block", e);
            }
        }
    }

    /**
     * Logs the output of the last finished run at the given priority (4 is INFO), in parts of
     * 4000 characters because Android's log cuts longer entries.
     */
    public static void printLastCommandOutput(int logPriority) {
        String output = lastCommandOutput;
        for (int start = 0; start < output.length(); start += 4000) {
            Log.println(logPriority, TAG, output.substring(start, Math.min(output.length(), start + 4000)));
        }
    }

    /**
     * The ffmpeg binary here has no camera input, so there are none.
     */
    public static List<String> getSupportedCameraIds(Context context) {
        return new ArrayList<>();
    }

    /**
     * ffmpeg runs as a separate process, so its signals never reach the app: nothing to ignore.
     */
    public static void ignoreSignal(Signal signal) {
    }

    /**
     * The separate ffmpeg process logs at its own default level, so the level is not applied.
     */
    public static void setLogLevel(Level level) {
    }
}
