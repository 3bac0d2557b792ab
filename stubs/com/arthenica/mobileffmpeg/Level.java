// Stand-in for mobile-ffmpeg's Level (com.arthenica:mobile-ffmpeg), which isn't served.
package com.arthenica.mobileffmpeg;

/**
 * Log levels that Config.setLogLevel can be given.
 */
public enum Level {
    AV_LOG_DEBUG
}
