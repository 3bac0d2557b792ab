/*
 * Keeps a tab row and the creation screen's pager in step by tinting tab icons and changing the
 * pager page when a tab is picked.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.google.android.material.tabs.TabLayout;
import com.zalratec.converter.Activity.MyCreationActivity;

public class MyCreationTabListener implements TabLayout.OnTabSelectedListener {
    public final MyCreationActivity activity;

    public MyCreationTabListener(MyCreationActivity myCreationActivity) {
        this.activity = myCreationActivity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The icon is tinted with the unselected color in SRC_IN mode, so only the icon's opaque
        // pixels take the color.
        tab.getIcon().setColorFilter(Color.parseColor("#E5E5E5"), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        tab.getIcon().setColorFilter(Color.parseColor("#6DAC06"), PorterDuff.Mode.SRC_IN);

        // Tab positions are used directly as pager indices, so the tabs must follow the pager's
        // page order.
        this.activity.viewPager.setCurrentItem(position);
    }
}
