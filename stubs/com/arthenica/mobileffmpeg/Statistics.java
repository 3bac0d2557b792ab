// Stand-in for mobile-ffmpeg's Statistics (com.arthenica:mobile-ffmpeg), which isn't served.
package com.arthenica.mobileffmpeg;

/**
 * One progress update of a run: how much of the output ffmpeg has encoded so far.
 */
public class Statistics {
    // Encoded time in milliseconds, from the "time=" of ffmpeg's progress line.
    public int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
