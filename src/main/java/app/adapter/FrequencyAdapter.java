/*
 * Lists frequency strings in the format row layout and marks the row whose value equals the text
 * now in currentFrequencyView. A tapped value goes to the listener's onFrequencySelected. The
 * adapter changes neither the text nor the marks on a tap. It reads the text again on each bind,
 * so the check moves only after the owner updates the text and the rows are bound again.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;

import app.callback.FormatSelectListener;

/**
 * Same as AudioFormatAdapter but for the frequency list: it reports the choice to
 * onFrequencySelected.
 */
public class FrequencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public String[] frequencies;
    public FormatSelectListener listener;
    /**
     * Holds the current choice as displayed text. A row matches only if its string equals this
     * text exactly, so the text must be formatted like the array entries.
     */
    public TextView currentFrequencyView;

    public FrequencyAdapter(Activity activity, String[] strArr, TextView textView, FormatSelectListener formatSelectListener) {
        this.activity = activity;
        this.frequencies = strArr;
        this.currentFrequencyView = textView;
        this.listener = formatSelectListener;
    }

    @Override
    public int getItemCount() {
        return this.frequencies.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses row_audio_format, so the holder looks up the same ids as the format rows.
        return new FrequencyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio_format, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FrequencyHolder frequencyHolder = (FrequencyHolder) viewHolder;
        frequencyHolder.nameView.setText(this.frequencies[position]);
        // The current frequency gets the accent color and a check mark; every other row is reset,
        // since views are reused.
        if (this.frequencies[position].equals(this.currentFrequencyView.getText().toString())) {
            frequencyHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.app_change_color));
            frequencyHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            frequencyHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black));
            frequencyHolder.checkView.setVisibility(View.GONE);
        }
        frequencyHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the value is reported. onFrequencySelected has an empty default body, so a
                // listener that does not override it ignores the tap.
                listener.onFrequencySelected(frequencies[position]);
            }
        });
    }

    public class FrequencyHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView nameView;
        public ImageView checkView;

        public FrequencyHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.relSelect);
            this.nameView = (TextView) view.findViewById(R.id.txtFormatName);
            this.checkView = (ImageView) view.findViewById(R.id.ivSelectFormat);
        }
    }
}
