package app.adapter;

import c.n.c.j0;

public class MainPagerAdapter extends j0 {
    /**
     * Tab titles in pager order.
     */
    public String[] titles = {"Video", "Audio", "Images", "GIF"};

    public MainPagerAdapter(c.n.c.c0 fragmentManager) {
        super(fragmentManager);
    }
}
