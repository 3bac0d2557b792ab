// Stand-in for mobile-ffmpeg's Signal (com.arthenica:mobile-ffmpeg), which isn't served.
package com.arthenica.mobileffmpeg;

/**
 * Signals that Config.ignoreSignal can be given.
 */
public enum Signal {
    SIGXCPU
}
