/*
 * Lists the device's GIF images in a two-column grid, or shows an empty-state view when there are
 * none. The items come from the static videoItems list on MainActivity, which MainActivity's
 * background load fills from the media store; this screen holds that same list object.
 */
package com.zalratec.converter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import app.adapter.GifAdapter;
import app.convert.VideoConverter;
import app.listeners.GifListBackListener;
import app.model.VideoItem;
import app.util.AdHelper;

import java.util.ArrayList;

public class GifListActivity extends AppCompatActivity implements GifAdapter.GifListener {
    public AdHelper adHelper;
    public FrameLayout bannerFrame;
    public ImageView backButton;
    public LinearLayout emptyView;
    public GifAdapter gifAdapter;
    public ArrayList<VideoItem> gifItems = new ArrayList<>();
    public RecyclerView gifRecycler;
    public VideoConverter ffmpegHelper;


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gif_list);
        backButton  = findViewById(R.id.ivBack);
        gifRecycler = findViewById(R.id.rvGIFList);
        emptyView   = findViewById(R.id.llNoVideo);
        adHelper = new AdHelper();
        bannerFrame = findViewById(R.id.frameBanner);
        backButton.setOnClickListener(new GifListBackListener(this));
        this.ffmpegHelper = new VideoConverter(this);
        // The choice between the empty view and the grid is made once here; if the list is empty
        // at this moment, no adapter is set, and GIFs loaded later appear only when the screen is
        // opened again.
        if (MainActivity.videoItems != null) {
            this.gifItems = MainActivity.videoItems;
        }
        if (this.gifItems.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            // The activity is passed both as the context and as the GifListener for item events.
            this.gifAdapter = new GifAdapter(this, this.gifItems, this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            this.gifRecycler.setLayoutManager(gridLayoutManager);
            this.gifRecycler.setAdapter(this.gifAdapter);
        }
    }

    public void onBackPressed() {
        finish();
    }
}
