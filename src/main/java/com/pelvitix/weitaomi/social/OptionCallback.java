/*
 * Turns the bit-flag option codes reported by the options dialog into calls on overridable hooks.
 * Each of the four share flags calls the one abstract method with the matching SocialContext share
 * target. The copy and cancel codes go to hooks that do nothing unless a subclass overrides them.
 */
package com.pelvitix.weitaomi.social;

import android.app.Activity;

import com.pelvitix.weitaomi.social.share.base.SocialContext;

import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_CANCELLED;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_COPY_LINK;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_COPY_LINK_PROMOTE;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_COPY_TAOBAO_LINK;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_SHARE_QQ;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_SHARE_QZONE;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_SHARE_WEIXIN;
import static com.pelvitix.weitaomi.social.OptionsDailog.OPTION_SHARE_WXLINE;

/**
 * 分享功能选项点击回调
 */
public abstract class OptionCallback implements OptionsDailog.Callback {
    @Override
    public void onOptionsClicked(Activity activity, int options, int arg1, String sharePromoter) {
        // Only single flag values match a case, so a combined mask such as OPTION_SHARE, or any
        // unlisted code, falls through without calling any hook.
        switch (options) {
            case OPTION_SHARE_WEIXIN:
                onOptionShare(SocialContext.SHARE_TO_WEIXIN);
                break;
            case OPTION_SHARE_WXLINE:
                onOptionShare(SocialContext.SHARE_TO_WXLINE);
                break;
            case OPTION_SHARE_QQ:
                onOptionShare(SocialContext.SHARE_TO_QQ);
                break;
            case OPTION_SHARE_QZONE:
                onOptionShare(SocialContext.SHARE_TO_QZONE);
                break;
            case OPTION_COPY_TAOBAO_LINK:
                onCopyTaobaoLink();
                break;
            case OPTION_COPY_LINK:
                onCopyLink(sharePromoter);
                break;
            // The promote-link flag uses the same hook as the plain link, so an override cannot
            // tell the two apart.
            case OPTION_COPY_LINK_PROMOTE:
                onCopyLink(sharePromoter);
                break;
            case OPTION_CANCELLED:
                onCancelled();
                break;
        }
    }

    /**
     * Receives one of the SocialContext share targets, chosen by the switch above.
     */
    public abstract void onOptionShare(final int shareTo);

    public void onCopyTaobaoLink() {

    }

    public void onCopyLink(String sharePromoter) {

    }

    public void onCancelled() {

    }
}
