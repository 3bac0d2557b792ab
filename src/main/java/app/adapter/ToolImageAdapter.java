/*
 * Shows a list of tool actions, each with a title and an icon looked up by drawable resource name.
 * Glide loads the icon into the row. A tap is passed as the row position to an ActionClickListener
 * through ToolImageClickListener. The tools list is the one the caller passed in, so its order
 * defines the positions the listener receives.
 */
package app.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Objects;

import app.callback.ActionClickListener;
import app.model.ActionItem;

public class ToolImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ActionClickListener listener;
    public ArrayList<ActionItem> tools;

    public ToolImageAdapter(Activity activity, ArrayList<ActionItem> arrayList, ActionClickListener actionClickListener) {
        this.activity = activity;
        this.tools = arrayList;
        this.listener = actionClickListener;
    }

    @Override
    public int getItemCount() {
        return this.tools.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ToolRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tool_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ToolRowHolder toolRowHolder = (ToolRowHolder) viewHolder;
        toolRowHolder.titleView.setText(this.tools.get(position).title);
        Activity activity = this.activity;
        // Glide.with needs a live activity. This check fails fast with an explanatory message
        // instead of failing later inside the load.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.with(activity);
        String iconName = this.tools.get(position).iconName;
        // getIdentifier resolves iconName in this app's package. An unknown name yields 0, and
        // getDrawable then throws Resources.NotFoundException.
        Resources resources = this.activity.getResources();
        //Loads the tool icon by its drawable name
        Drawable drawable = resources.getDrawable(resources.getIdentifier(iconName, "drawable", this.activity.getPackageName()));
        Objects.requireNonNull(requestManager);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(drawable);
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
        // The drawable is loaded with disk caching for all data and with the memory cache skipped,
        // then shown in the row's icon view.
        requestBuilder.apply(RequestOptions.diskCacheStrategyOf(cacheStrategy)).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(cacheStrategy)).into(toolRowHolder.iconView);
        // Passes only the position, so the listener must map it back to the tool list itself.
        toolRowHolder.container.setOnClickListener(new ToolImageClickListener(this, position));
    }

    /**
     * Static holder, unlike the others here, since it needs nothing from the adapter instance.
     */
    public static class ToolRowHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public RelativeLayout container;
        //Tool name
        public TextView titleView;

        public ToolRowHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.ivToolIcon);
            this.titleView = (TextView) view.findViewById(R.id.ivToolTitle);
            this.container = (RelativeLayout) view.findViewById(R.id.reltool);
        }
    }
}
