// Stand-in for a listener type of the ExoPlayer helper library (see ExoPlayerHelper), which isn't
// served.
package exoplayerhelper;

/**
 * Kept by the player helper in its field playerListener. Callers implement it with no methods,
 * and the stand-in calls none.
 */
public interface ExoPlayerListener {
}
