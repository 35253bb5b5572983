package com.pelvitix.weitaomi.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity, so the screens can host support fragments.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Whether the activity is still running, i.e. not finishing, so a dialog can still be shown on it.
     */
    public boolean isRunning() {
        // This becomes false as soon as finish() is called, before onDestroy runs.
        return !isFinishing();
    }
}
