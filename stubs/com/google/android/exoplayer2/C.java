// Stand-in for ExoPlayer's C (com.google.android.exoplayer2), which isn't served.
package com.google.android.exoplayer2;

/**
 * Constants.
 */
public final class C {
    // A time that is not set.
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
