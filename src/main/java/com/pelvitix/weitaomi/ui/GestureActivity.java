package com.pelvitix.weitaomi.ui;

import com.pelvitix.weitaomi.social.share.OptionLowerDailog;

/**
 * Base of the secondary screens. OptionLowerDailog hands the promote text it shows to its host
 * through getPromote.
 */
public class GestureActivity extends BaseActivity implements OptionLowerDailog.CallPromote {

    /**
     * Receives the promote text currently chosen in OptionLowerDailog; a screen that shares it
     * overrides this.
     */
    @Override
    public void getPromote(String promote) {
    }
}
