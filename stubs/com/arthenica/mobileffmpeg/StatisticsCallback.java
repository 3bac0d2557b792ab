// Stand-in for mobile-ffmpeg's StatisticsCallback (com.arthenica:mobile-ffmpeg), which isn't served.
package com.arthenica.mobileffmpeg;

/**
 * Receives each progress update of a running ffmpeg, on the run's worker thread.
 */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
