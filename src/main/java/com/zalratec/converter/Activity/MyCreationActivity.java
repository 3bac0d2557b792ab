/*
 * Shows saved creations in a pager with three icon-only tabs, for video, music and image, in that
 * order. Pages come from MainPagerAdapter. Swiping a page selects the matching tab through
 * TabLayoutOnPageChangeListener, and tab taps go to MyCreationTabListener, which is given this
 * activity. Only the first tab's icon is tinted at startup.
 */
package com.zalratec.converter.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.videotomp3zd.converter.R;

import app.adapter.MainPagerAdapter;
import app.listeners.MyCreationTabListener;
import app.model.VideoItem;
import app.util.AdHelper;

import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {
    public static ArrayList<VideoItem> creations = new ArrayList<>();
    public AdHelper adHelper;
    public ImageView backButton;
    public FrameLayout bannerFrame;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.adHelper = new AdHelper();
        this.bannerFrame = findViewById(R.id.frameBanner);
        // The toolbar back arrow reuses onBackPressed, which finishes the activity.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCreationActivity.this.onBackPressed();
            }
        });
        TabLayout.Tab videoTab = this.tabLayout.newTab();
        videoTab.setIcon(getResources().getDrawable(R.drawable.ic_video_creation));
        this.tabLayout.addTab(videoTab);
        TabLayout.Tab musicTab = this.tabLayout.newTab();
        musicTab.setIcon(getResources().getDrawable(R.drawable.ic_music_creation));
        this.tabLayout.addTab(musicTab);
        TabLayout.Tab imageTab = this.tabLayout.newTab();
        imageTab.setIcon(getResources().getDrawable(R.drawable.ic_image_creation));
        this.tabLayout.addTab(imageTab);
        // GRAVITY_FILL spreads the three tabs across the full width.
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        this.viewPager.setCurrentItem(0);
        // Tints the icon of the tab at the pager's current item, page 0, with the green #6DAC06;
        // SRC_IN keeps the icon's shape and replaces its colours.
        this.tabLayout.getTabAt(this.viewPager.getCurrentItem()).getIcon().setColorFilter(Color.parseColor("#6DAC06"), PorterDuff.Mode.SRC_IN);
        // Page changes are mirrored to the tab strip; tab selection is wired separately on the
        // next line.
        this.viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new MyCreationTabListener(this));
    }

    public void onBackPressed() {
        finish();
    }
}
