/*
 * Shows a list of audio format strings, marks the entry that matches the text of a given TextView,
 * and sends a tapped entry to a FormatSelectListener through onBitrateSelected. The adapter keeps
 * no selected index of its own. Each bind reads the TextView again, so the highlight follows
 * whatever that view shows when the row is bound. Each row's click goes through a
 * FormatClickListener, which holds this adapter and the row position and reads the formats array
 * and listener back from the public fields.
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

public class AudioFormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public String[] formats;
    public FormatSelectListener listener;
    /**
     * The TextView whose current text decides which row is highlighted. It is read on every bind,
     * so changing its text and rebinding moves the check mark.
     */
    public TextView currentFormatView;

    public AudioFormatAdapter(Activity activity, String[] strArr, TextView textView, FormatSelectListener formatSelectListener) {
        this.activity = activity;
        this.formats = strArr;
        this.currentFormatView = textView;
        this.listener = formatSelectListener;
    }

    @Override
    public int getItemCount() {
        return this.formats.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Use UI from res/layout/row_audio_format.xml
        return new AudioFormatHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio_format, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AudioFormatHolder audioFormatHolder = (AudioFormatHolder) viewHolder;
        audioFormatHolder.nameView.setText(this.formats[position]);
        // String.matches treats the TextView text as a regular expression that must match the
        // whole format string, so with the text "mp3" only the entry "mp3" is marked, not "mp3
        // 320". The marked row gets the accent color and a visible check icon. Every other row is
        // reset to black with the icon removed from layout, which clears stale state on recycled
        // rows.
        if (this.formats[position].matches(this.currentFormatView.getText().toString())) {
            audioFormatHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.app_change_color));
            audioFormatHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            audioFormatHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black));
            audioFormatHolder.checkView.setVisibility(View.GONE);
        }
        // A new listener is made on each bind, so a recycled row always reports the position it
        // was bound to last.
        audioFormatHolder.container.setOnClickListener(new FormatClickListener(this, position));
    }

    public class AudioFormatHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView nameView;
        public ImageView checkView;

        public AudioFormatHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.relSelect);
            this.nameView = (TextView) view.findViewById(R.id.txtFormatName);
            this.checkView = (ImageView) view.findViewById(R.id.ivSelectFormat);
        }
    }

}
