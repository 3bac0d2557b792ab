// Stand-in for a listener type of the obfuscated player helper g.a.a.a (see b_2), which isn't
// served.
package g.a.a.a;

/**
 * Kept by the player helper in its field g. Callers implement it with no methods, and the
 * stand-in calls none.
 */
public interface c_2 {
}
