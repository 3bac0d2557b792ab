package app.adapter;

import android.view.View;

/**
 * Reports the format string at the bound position to onFormatSelected.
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
        this.adapter.listener.onFormatSelected(this.adapter.formats[this.position]);
    }
}
