package com.pelvitix.weitaomi.ui.widget.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * Scrollable row of page titles over a ViewPager; the TabLayout strip draws the indicator under
 * the selected title.
 */
public class TabPagerIndicator extends HorizontalScrollView {

    private static final int TAB_TEXT_COLOR = 0xFF333333;
    private static final int TAB_SELECTED_TEXT_COLOR = 0xFFFF7133;

    private final TabLayout tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private OnTabClickListener onTabClickListener;
    private final InternalViewPagerListener internalListener = new InternalViewPagerListener();

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // the strip is at least as wide as the indicator, so its fixed 2- and 3-tab layout fits
        setFillViewport(true);
        tabStrip = new TabLayout(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * (Re)builds one tab per page from the adapter's page titles.
     */
    public void setViewPager(ViewPager pager) {
        // Old tabs are removed first so a second call does not add duplicates.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            // The previous pager is detached so it no longer moves this strip.
            viewPager.removeOnPageChangeListener(internalListener);
        }
        viewPager = pager;
        // With a null pager or no adapter, the strip stays empty and no listener is added.
        if (pager != null && pager.getAdapter() != null) {
            pager.addOnPageChangeListener(internalListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        // This is 12dp of side padding. At density 2.0, each tab gets 24px on the left and right.
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(position);
                    }
                    // The click listener runs before the page changes, so it still sees the old
                    // current item.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // After a rebuild, the title colours match the pager's current page.
        setSelectedTab(viewPager.getCurrentItem());
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? TAB_SELECTED_TEXT_COLOR : TAB_TEXT_COLOR);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll position depends on this view's width, so the selected tab is centred again
        // after a resize.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Keeps the selected tab (moved by positionOffset towards the next one) in the middle.
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An index outside the strip, for example any index while the strip is empty, does
        // nothing.
        if (tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedTab = tabStrip.getChildAt(tabIndex);
        float x = selectedTab.getLeft() + selectedTab.getWidth() / 2f;
        // While dragging, positionOffset runs from 0 to 1 towards the next tab. With centres at
        // 100 and 300 and an offset of 0.25, x is 150.
        if (positionOffset > 0 && tabIndex < tabStripChildCount - 1) {
            View nextTab = tabStrip.getChildAt(tabIndex + 1);
            float nextX = nextTab.getLeft() + nextTab.getWidth() / 2f;
            x += (nextX - x) * positionOffset;
        }
        // The target is x minus half the view width. With x at 150 and a width of 400 it is -50,
        // which HorizontalScrollView clamps to 0.
        scrollTo((int) (x - getWidth() / 2f), 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The strip moves its indicator on every scroll frame. Title colours only change in
            // onPageSelected.
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Text colour switches once the page is selected, not during the drag.
            setSelectedTab(position);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    /**
     * Per-position colours for the indicator and the divider.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    static class Utils {

        /**
         * Left edge in the parent's coordinates, optionally moved inside the left padding.
         */
        static int getStart(View v, boolean withoutPadding) {
            return withoutPadding ? v.getLeft() + v.getPaddingLeft() : v.getLeft();
        }

        /**
         * Right edge in the parent's coordinates, optionally moved inside the right padding.
         */
        static int getEnd(View v, boolean withoutPadding) {
            return withoutPadding ? v.getRight() - v.getPaddingRight() : v.getRight();
        }

        static int getDimenPx(Resources res, int dimenRes) {
            return res.getDimensionPixelSize(dimenRes);
        }
    }
}
