/*
 * Carries the activity and optional fragment that a list item launches screens from, plus the one
 * listener slot for the next result. When a fragment is present, launches go through it so that
 * its own result callback receives the result. Either way, each launch ends with the same slide
 * transition on the activity.
 */
package com.pelvitix.weitaomi.ui.feed.params;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.feed.ActivityListener;

public class ItemViewParams {
    /**
     * A view holder sets this just after it launches for a result, so only one holder can wait for
     * a result at a time.
     */
    public ActivityListener sListener;
    public final Activity sActivity;
    public final Fragment sFragment;

    public ItemViewParams(Activity activity) {
        this(activity, null);
    }

    public ItemViewParams(Activity activity, Fragment fragment) {
        sActivity = activity;
        sFragment = fragment;
    }

    public void startActivity(Intent intent) {
        if (sFragment != null) {
            sFragment.startActivity(intent);
        } else {
            sActivity.startActivity(intent);
        }
        sActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (sFragment != null) {
            sFragment.startActivityForResult(intent, requestCode);
        } else {
            sActivity.startActivityForResult(intent, requestCode);
        }
        sActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
