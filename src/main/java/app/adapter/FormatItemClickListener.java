/*
 * Click handler for one row of the format list, bound to the adapter and the row's index.
 */
package app.adapter;

import android.view.View;

public class FormatItemClickListener implements View.OnClickListener {
    public final AudioFormatListAdapter adapter;
    public final int position;

    public FormatItemClickListener(AudioFormatListAdapter audioFormatListAdapter, int position) {
        this.adapter = audioFormatListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Looks up the format string when the row is tapped and passes it to the adapter's
        // listener.
        this.adapter.listener.onFormatSelected(this.adapter.formats[this.position]);
    }
}
