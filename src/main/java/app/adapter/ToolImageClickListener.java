/*
 * Click handler that reports a tapped tool row's position to the adapter's action listener.
 */
package app.adapter;

import android.view.View;

public final class ToolImageClickListener implements View.OnClickListener {
    //This listener redirects list item selection to the proper subroutine
    public final ToolImageAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Reads the listener from the adapter at click time, so replacing adapter.listener
        // redirects later taps.
        this.adapter.listener.onActionClick(this.position);
    }

    public ToolImageClickListener(ToolImageAdapter toolImageAdapter, int position) {
        this.adapter = toolImageAdapter;
        this.position = position;
    }
}
