/*
 * Adds the feed's page number and flag mask to the launch context, so every holder that shares
 * this object reads the same flags, such as the footer's no-more bit.
 */
package com.pelvitix.weitaomi.ui.feed.params;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class PageViewParams extends ItemViewParams {

    public int page;

    public int flags;

    public PageViewParams(Activity activity) {
        this(activity, null, 0);
    }

    public PageViewParams(Fragment fragment, int flags) {
        // The fragment must already be attached, because its host activity is read here.
        this(fragment.getActivity(), fragment, flags);
    }

    public PageViewParams(Activity activity, Fragment fragment, int flags) {
        super(activity, fragment);
        this.flags = flags;
    }


}
