/*
 * Click handler for one row of the bitrate list, bound to the adapter and the row's index.
 */
package app.adapter;

import android.view.View;

/**
 * Reports the bitrate string at the bound position to onBitrateSelected.
 */
public class FormatClickListener implements View.OnClickListener {
    public final AudioFormatAdapter adapter;
    public final int position;

    public FormatClickListener(AudioFormatAdapter audioFormatAdapter, int position) {
        this.adapter = audioFormatAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The array is read at click time, so a tap reports whatever string sits at that index
        // then.
        this.adapter.listener.onBitrateSelected(this.adapter.formats[this.position]);
    }
}
