package com.pelvitix.weitaomi.ui.center.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 个人中心页面的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only the XML constructor is defined; no scroll behaviour is added to ScrollView.
     */
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
