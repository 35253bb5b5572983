package com.pelvitix.weitaomi.ui.center.activity.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 提现金额网格的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same 5dp goes on every side. Adjacent cells get a 10dp gap and outer edges 5dp; at
        // density 3 that is 15px per side.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, view.getResources().getDisplayMetrics());
        outRect.set(space, space, space, space);
    }
}
