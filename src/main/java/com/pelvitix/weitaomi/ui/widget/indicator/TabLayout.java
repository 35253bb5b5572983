/*
 * Draws a coloured bar for a row of tab views and slides it between tabs as the pager scrolls. The
 * constructor reads the bar's colours, thickness, top margin, width, corner radius and
 * interpolation from TabPagerIndicator styled attributes. onViewPagerPageChanged stores the pager
 * position and offset and invalidates the view. Drawing then blends the bar's edges and colour
 * between the selected tab and the next one, using a TabIndicationInterpolator. onLayout places
 * two or three children at fixed dimension offsets and hands any other count to LinearLayout.
 */
package com.pelvitix.weitaomi.ui.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.pelvitix.weitaomi.R;

/*
 * The view used as an indicator strip for TabPagerIndicator.
 */
public class TabLayout extends LinearLayout {

    /**
     * Equals MATCH_PARENT's value, so an indicatorWidth of match_parent makes the bar span the
     * whole tab.
     */
    private static final int AUTO_WIDTH = -1;
    private final int indicatorThickness;
    private final Paint indicatorPaint;
    /**
     * Gap in pixels from the top of the strip to the top of the bar.
     */
    private final int indicatorMarginTop;
    /**
     * AUTO_WIDTH spans the tab, 0 disables the bar, and any other value is a fixed pixel width
     * centred on the tab.
     */
    private final int indicatorWidth;
    private final float indicatorCornerRadius;
    private final Paint dividerPaint;
    private final boolean indicatorAlwaysInCenter;
    private final boolean indicatorWithoutPadding;
    private final RectF indicatorRectF = new RectF();
    private final SimpleTabColorizer defaultTabColorizer;
    private TabPagerIndicator.TabColorizer customTabColorizer;
    private TabIndicationInterpolator indicationInterpolator;
    /**
     * Pager page on the left of the current scroll, and the fraction 0 to 1 scrolled toward the
     * next page.
     */
    private int selectedPosition;
    private float selectionOffset;

    /**
     * Position where scrolling last came to rest with offset 0.
     */
    private int lastPosition;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context);

        // LinearLayout skips onDraw by default; this enables it so drawDecoration runs there as
        // well.
        setWillNotDraw(false);

        // Density turns the dp defaults into pixels: a 2dp thickness and a 1.5dp top margin.
        final float density = getResources().getDisplayMetrics().density;

        // attribute indices within R.styleable.TabPagerIndicator
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPagerIndicator);

        // A color array resource in indicatorColors overrides the single indicatorColor.
        int indicatorColorRes = a.getResourceId(R.styleable.TabPagerIndicator_tpi_indicatorColors, -1);
        int[] indicatorColors = indicatorColorRes == -1
                ? new int[]{a.getColor(R.styleable.TabPagerIndicator_tpi_indicatorColor, 0xff33b5e5)}
                : getResources().getIntArray(indicatorColorRes);

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(indicatorColors);
        // getDividerColor returns this single value for every position.
        defaultTabColorizer.setDividerColors(32);

        indicatorAlwaysInCenter = a.getBoolean(R.styleable.TabPagerIndicator_tpi_indicatorAlwaysInCenter, false);
        indicatorWithoutPadding = a.getBoolean(R.styleable.TabPagerIndicator_tpi_indicatorWithoutPadding, false);
        indicatorThickness = a.getDimensionPixelSize(R.styleable.TabPagerIndicator_tpi_indicatorThickness, (int) (2.0f * density));
        indicatorMarginTop = a.getDimensionPixelSize(R.styleable.TabPagerIndicator_tpi_indicatorMarginTop, (int) (1.5 * density));
        // getLayoutDimension accepts either a dimension or a layout keyword such as match_parent.
        indicatorWidth = a.getLayoutDimension(R.styleable.TabPagerIndicator_tpi_indicatorWidth, AUTO_WIDTH);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorCornerRadius = a.getDimension(R.styleable.TabPagerIndicator_tpi_indicatorCornerRadius, 0);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth((int)(1.0f * density));

        // of() throws IllegalArgumentException for any value other than 0 or 1.
        indicationInterpolator = TabIndicationInterpolator.of(a.getInt(R.styleable.TabPagerIndicator_tpi_indicatorInterpolation, TabIndicationInterpolator.ID_SMART));

        a.recycle();
    }

    /**
     * ratio weights color1, and alpha is dropped; for example, ratio 0.25 with red channels 200
     * and 0 gives 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Clearing the custom colorizer makes getTabColorizer return the default one with these
     * colours.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Called with the pager's scroll state; offset 0 means the page has settled exactly on
     * position.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;

        if(positionOffset == 0.0f && lastPosition != selectedPosition) {
            lastPosition = selectedPosition;
        }

        invalidate();
    }

    boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    /**
     * A custom colorizer, when set, takes precedence over the attribute-driven default.
     */
    TabPagerIndicator.TabColorizer getTabColorizer() {
        return customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDecoration(canvas);
    }

    /**
     * Draws the indicator on top of the child tabs.
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing again after the children keeps the bar on top of the tab views.
        super.dispatchDraw(canvas);
        drawDecoration(canvas);
    }

    private void drawDecoration(Canvas canvas){
        final int childCount = getChildCount();
        // With zero or one tab there is nothing to move between, so no bar is drawn.
        if (childCount <= 1) return;

        TabPagerIndicator.TabColorizer tabColorizer = getTabColorizer();
        // selectedPosition must be a valid child index here.
        final View selectedTitle = getChildAt(selectedPosition);

        int left = TabPagerIndicator.Utils.getStart(selectedTitle, indicatorWithoutPadding);
        int right = TabPagerIndicator.Utils.getEnd(selectedTitle, indicatorWithoutPadding);
        int color = tabColorizer.getIndicatorColor(selectedPosition);

        float thickness = indicatorThickness;

        // Blending happens only while scrolling toward an existing next tab; the last tab draws
        // its bar in place.
        if (selectionOffset > 0.0f && selectedPosition < (childCount - 1)) {
            int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
            if (color != nextColor) {
                // nextColor is weighted by the offset; for example, offset 0.25 gives 25% next
                // colour and 75% current.
                color = blendColors(nextColor, color, selectionOffset);
            }
            // Draw the selection partway between the tabs
            float leftEdge = indicationInterpolator.getLeftEdge(selectionOffset);
            float rightEdge = indicationInterpolator.getRightEdge(selectionOffset);

            View nextSelectedTitle = getChildAt(selectedPosition + 1);

            final int nextLeft = TabPagerIndicator.Utils.getStart(nextSelectedTitle, indicatorWithoutPadding);
            final int nextRight = TabPagerIndicator.Utils.getEnd(nextSelectedTitle, indicatorWithoutPadding);

            // blend the decoration position between the positions of current child and next child
            left = (int) ((nextLeft * leftEdge) + ((1.0f - leftEdge) * left));
            // Each edge moves by its own fraction; for example, left 100, nextLeft 300 and
            // leftEdge 0.5 give 200.
            right = (int) ((nextRight * rightEdge) + ((1.0f - rightEdge) * right));
        }

        // Centres the bar below the top margin, because drawIndicator treats y as the bar's
        // middle.
        int yOffset = (int)(indicatorMarginTop + thickness / 2);
        drawIndicator(canvas, left, right, yOffset, thickness, color);
    }


    private void drawIndicator(Canvas canvas, int left, int right, int y, float thickness, int color) {
        // A zero or negative thickness, or a zero width, turns the bar off.
        if (indicatorThickness <= 0 || indicatorWidth == 0) return;

        float halfThickness = thickness / 2;
        // y is the bar's centre, e.g. margin 4, thickness 6 gives y 7 and a bar from 4 to 10.
        float top = y - halfThickness;
        float bottom = y + halfThickness;

        indicatorPaint.setColor(color);

        if (indicatorWidth == AUTO_WIDTH) {
            indicatorRectF.set(left, top, right, bottom);
        } else {
            // Centres a fixed-width bar; for example, a 200px tab with width 80 leaves 60 on each
            // side.
            float edgeMargin = (Math.abs(left - right) - indicatorWidth) / 2f;
            indicatorRectF.set(left + edgeMargin, top, right - edgeMargin, bottom);
        }

        if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRectF, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRectF, indicatorPaint);
        }
    }



    /**
     * Unlike setSelectedIndicatorColors, this keeps any custom colorizer and does not invalidate.
     */
    public void setIndicatorColor(int color) {
        if (defaultTabColorizer != null) {
            defaultTabColorizer.setIndicatorColors(color);
        }
    }

    /**
     * Cycles its colour arrays by modulo; for example, with 2 colours position 3 uses index 1.
     */
    private static class SimpleTabColorizer implements TabPagerIndicator.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }


    /**
     * Turns the scroll offset into separate progress fractions for the left and right edges; the
     * ids match the 0 and 1 attribute values.
     */
    public static abstract class TabIndicationInterpolator {

        public static final TabIndicationInterpolator SMART = new TabIndicationInterpolator.SmartIndicationInterpolator();
        public static final TabIndicationInterpolator LINEAR = new TabIndicationInterpolator.LinearIndicationInterpolator();
        static final int ID_SMART = 0x0;
        static final int ID_LINEAR = 0x1;

        public static TabIndicationInterpolator of(int id) {
            switch (id) {
                case ID_SMART:
                    return SMART;
                case ID_LINEAR:
                    return LINEAR;
                default:
                    throw new IllegalArgumentException("Unknown id: " + id);
            }
        }

        public abstract float getLeftEdge(float offset);

        public abstract float getRightEdge(float offset);

        /**
         * The left edge accelerates and the right edge decelerates, so the bar stretches toward
         * the next tab and then contracts; with factor 3 at offset 0.5, the left edge is about
         * 0.016 and the right edge about 0.984.
         */
        public static class SmartIndicationInterpolator extends TabIndicationInterpolator {
            private static final float DEFAULT_INDICATOR_INTERPOLATION_FACTOR = 3.0f;
            private final Interpolator leftEdgeInterpolator;
            private final Interpolator rightEdgeInterpolator;

            public SmartIndicationInterpolator() {
                this(DEFAULT_INDICATOR_INTERPOLATION_FACTOR);
            }

            public SmartIndicationInterpolator(float factor) {
                leftEdgeInterpolator = new AccelerateInterpolator(factor);
                rightEdgeInterpolator = new DecelerateInterpolator(factor);
            }

            @Override
            public float getLeftEdge(float offset) {
                return leftEdgeInterpolator.getInterpolation(offset);
            }

            @Override
            public float getRightEdge(float offset) {
                return rightEdgeInterpolator.getInterpolation(offset);
            }
        }

        /**
         * Both edges move at the offset itself, so the bar slides with its width changing
         * linearly.
         */
        public static class LinearIndicationInterpolator extends TabIndicationInterpolator {
            @Override
            public float getLeftEdge(float offset) {
                return offset;
            }

            @Override
            public float getRightEdge(float offset) {
                return offset;
            }
        }

    }

    /**
     * Children are centred vertically by the first child's height; for example, t 0, b 100 and
     * height 40 give 30 to 70.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childHeight = getChildAt(0).getMeasuredHeight();
        int childTop = t + (((b- t - childHeight) /2));
        int childBottom = b - (((b- t - childHeight) /2));
        if(getChildCount() == 3){


            View[] views = new View[]{getChildAt(0),getChildAt(1),getChildAt(2)};
            //call layout in here instead of super.onLayout
            int margin = TabPagerIndicator.Utils.getDimenPx(getResources(), R.dimen.x170);

            int marginRight = TabPagerIndicator.Utils.getDimenPx(getResources(), R.dimen.x769);


            int firstWidth = views[0].getMeasuredWidth();
            views[0].layout(margin, childTop,margin+firstWidth,childBottom);

            int lastWidth = views[2].getMeasuredWidth();
            views[2].layout(marginRight, childTop,marginRight+lastWidth,childBottom);


            // The middle child is centred in the gap between the first child's right edge and the
            // third child's left; for example, margin 100, first width 80 and marginRight 600 give
            // a gap of 420, and a 120-wide middle child gets offset 150, spanning 330 to 450.
            int gap = (marginRight - margin - firstWidth);

            int middleWidth = views[1].getMeasuredWidth();
            int middleOffset = (gap / 2 ) - (middleWidth / 2);
            views[1].layout(middleOffset + margin +firstWidth, childTop, middleOffset + middleWidth + margin + firstWidth, childBottom);

        }else if(getChildCount() == 2){
            // Two tabs sit at fixed left offsets rather than sharing the width.
            int margin = TabPagerIndicator.Utils.getDimenPx(getResources(), R.dimen.x259);
            int marginRight = TabPagerIndicator.Utils.getDimenPx(getResources(), R.dimen.x726);

            //call layout in here instead of super.onLayout
            View left = getChildAt(0);
            left.layout(margin, childTop,margin + left.getMeasuredWidth(),childBottom);

            View right = getChildAt(1);
            right.layout(marginRight, childTop,marginRight + right.getMeasuredWidth(),childBottom);
        }else{
            // Any other child count uses the normal LinearLayout layout.
            super.onLayout(changed,l,t,r,b);
        }
    }

}
