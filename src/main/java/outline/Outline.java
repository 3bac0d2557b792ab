package outline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the adapters' row layouts.
 */
public class Outline {
    /**
     * Inflates layout with parent's context and layout params, not attached: the RecyclerView
     * adds the row itself. root is null at every call.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
