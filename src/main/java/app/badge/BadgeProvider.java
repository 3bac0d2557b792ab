/*
 * Contract that pairs a list of package names with applying a count to a component, failing with
 * ShortcutBadgeException.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface BadgeProvider {
    List<String> getPackageNames();

    void applyCount(Context context, ComponentName componentName, int count) throws ShortcutBadgeException;
}
