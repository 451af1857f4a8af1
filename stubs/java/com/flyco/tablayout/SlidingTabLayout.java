package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), which
 * no registry serves for the support ViewPager. One tab per page title, scrolled sideways; a tap
 * selects the page, and a page change selects the tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The colours are fixed here. The library instead reads its selected and unselected text
     * colours from its tl_ layout attributes, which this stub ignores.
     */
    private static final int SELECTED_COLOR = 0xFF1565C0;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final float density;
    private ViewPager viewPager;
    private int currentTab;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only the tab colours change here. Unlike the library, this stub draws no indicator
            // and does not scroll the strip to bring the selected tab into view.
            currentTab = position;
            updateTabSelection();
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager's adapter must be set first: the tabs are built from its page titles.
     */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's current page titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (20 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
