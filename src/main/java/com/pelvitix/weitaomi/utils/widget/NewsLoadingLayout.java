package com.pelvitix.weitaomi.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Cover shown while a page loads: its own children (the loading picture) while loading, a
 * message that retries on tap after an error, and nothing once loaded.
 */
public class NewsLoadingLayout extends FrameLayout {

    private TextView mErrorView;

    public NewsLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        // Drops the retry listener, so taps while loading start nothing.
        setOnClickListener(null);
        showChildren(true);
    }

    /**
     * Hides the whole cover. Children keep their state until the next startLoading resets them.
     */
    public void onSuccess() {
        setVisibility(View.GONE);
    }

    public void onError(int stringResId, final View.OnClickListener retry) {
        setVisibility(View.VISIBLE);
        // The error view is made once and reused. It is added last, so it sits over the loading
        // children.
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setGravity(Gravity.CENTER);
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mErrorView.setText(stringResId);
        showChildren(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to loading before retry runs. That also clears this listener, so a second
                // tap cannot retry twice. retry must not be null.
                startLoading();
                retry.onClick(v);
            }
        });
    }

    private void showChildren(boolean loading) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // loading=true: error view GONE (true != true is false), other children VISIBLE.
            // loading=false: error view VISIBLE, the rest GONE.
            child.setVisibility((child == mErrorView) != loading ? View.VISIBLE : View.GONE);
        }
    }
}
