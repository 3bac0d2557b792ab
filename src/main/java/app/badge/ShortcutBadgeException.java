/*
 * Checked exception for badge failures, built from a message and, optionally, a wrapped cause.
 */
package app.badge;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String msg) {
        super(msg);
    }

    public ShortcutBadgeException(String msg, Exception ex) {
        super(msg, ex);
    }
}
