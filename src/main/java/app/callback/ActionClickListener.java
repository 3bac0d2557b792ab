package app.callback;

/**
 * Gets the position of the tapped tool in the tools grid.
 */
public interface ActionClickListener {
    void onActionClick(int position);
}
