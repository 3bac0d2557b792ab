// Stand-in for mobile-ffmpeg's ExecuteCallback (com.arthenica:mobile-ffmpeg), which isn't served.
package com.arthenica.mobileffmpeg;

/**
 * Called once when a run started by FFmpeg.executeAsync ends, on the run's worker thread.
 * returnCode is ffmpeg's exit code: 0 on success, 255 when the run was cancelled.
 */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
