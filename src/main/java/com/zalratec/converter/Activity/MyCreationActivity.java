package com.zalratec.converter.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import c.b.c.j;
import c.n.c.c0;

import com.google.android.material.tabs.TabLayout;
import com.videotomp3zd.converter.R;

import app.adapter.MainPagerAdapter;
import app.listeners.MyCreationTabListener;
import app.model.VideoItem;
import app.utils.AdHelper;

import java.util.ArrayList;

/**
 * Shows saved creations in a ViewPager with three icon tabs.
 */
public class MyCreationActivity extends j {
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
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCreationActivity.this.onBackPressed();
            }
        });
        // Tabs are added in this order: video, music, image. Their positions must line up with the
        // pages supplied by MainPagerAdapter.
        TabLayout.g_2 h = this.tabLayout.h();
        h.a(getResources().getDrawable(R.drawable.ic_video_creation));
        this.tabLayout.a(h, this.tabLayout.b.isEmpty());
        TabLayout tabLayout2 = this.tabLayout;
        TabLayout.g_2 h2 = tabLayout2.h();
        h2.a(getResources().getDrawable(R.drawable.ic_music_creation));
        tabLayout2.a(h2, tabLayout2.b.isEmpty());
        TabLayout tabLayout3 = this.tabLayout;
        TabLayout.g_2 h3 = tabLayout3.h();
        h3.a(getResources().getDrawable(R.drawable.ic_image_creation));
        tabLayout3.a(h3, tabLayout3.b.isEmpty());
        this.tabLayout.setTabGravity(0);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPager viewPager2 = this.viewPager;
        c0 fragmentManager = y();
        this.tabLayout.getTabCount();
        viewPager2.setAdapter(new MainPagerAdapter(fragmentManager));
        this.viewPager.setCurrentItem(0);
        // At start only the tab at the pager's current position, 0, gets the colour filter.
        this.tabLayout.g(this.viewPager.getCurrentItem()).a.setColorFilter(Color.parseColor("#6DAC06"), PorterDuff.Mode.SRC_IN);
        // This listener moves tab selection when the page is swiped.
        this.viewPager.setOnPageChangeListener(new TabLayout.h_2(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new MyCreationTabListener(this));
    }

    public void onBackPressed() {
        finish();
    }
}
