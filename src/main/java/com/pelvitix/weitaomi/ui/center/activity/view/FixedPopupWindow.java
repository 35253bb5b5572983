package com.pelvitix.weitaomi.ui.center.activity.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 修正Android 7.0上高度为MATCH_PARENT时showAsDropDown盖住锚点的问题
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24, the height becomes the screen height minus the anchor's bottom. A 1920px
        // screen with the anchor ending at 300px gives 1620px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // The new height stays on this window for later shows. Only this one-argument overload
            // is adjusted.
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
