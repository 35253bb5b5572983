/*
 * Static helpers for the share and copy actions. Sharing first checks the network and then hands
 * the content to SocialContext; the overloads can supply a default callback that shows a toast.
 * The copy methods put plain text on the clipboard and differ only in the toast they show.
 */
package com.pelvitix.weitaomi.social;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.remote.net.NetworkMonitor;
import com.pelvitix.weitaomi.social.share.base.ShareContent;
import com.pelvitix.weitaomi.social.share.base.SocialCallback;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class OptionsHandler {
    public static void shareOption(Activity act, int shareTo, ShareContent content, SocialCallback cb, Object... params) {
        // With no network, a toast is shown and nothing is shared; the extra params are not used.
        if (!NetworkMonitor.isAvailable()) {
            ViewUtils.showToast(act, R.string.network_error_msg, Toast.LENGTH_LONG);
            return;
        }
        SocialContext.share(act, shareTo, content, cb);
    }

    public static void shareOption(Activity act, int shareTo, ShareContent content, Object... params) {
        // The activity is held weakly, so a result that arrives after it is gone shows nothing.
        // Error codes other than success and failure also show nothing.
        final WeakReference<Activity> weakRef = new WeakReference<Activity>(act);
        SocialCallback cb = new SocialCallback() {
            @Override
            public void onCompleted(Object result, int errorCode) {
                Activity activity = weakRef.get();
                if (activity == null) {
                    return;
                }
                switch (errorCode) {
                    case SocialContext.ERROR_SUCCESS:
                        ViewUtils.showToast(activity, R.string.share_success, Toast.LENGTH_LONG);
                        break;
                    case SocialContext.ERROR_FAILURE:
                        ViewUtils.showToast(activity, R.string.share_failure, Toast.LENGTH_LONG);
                        break;
                }
            }
        };
        // cb is a SocialCallback, so this call resolves to the overload above instead of calling
        // itself.
        shareOption(act, shareTo, content, cb, params);
    }

    public static void shareOption(Activity act, int shareTo, ShareContent content) {
        // The 0 is boxed into the Object... params. Since it is not a SocialCallback, the call
        // reaches the overload that builds the default toast callback.
        shareOption(act, shareTo, content, 0);
    }

    //复制文本
    public static void copyBaseLink(Context context, String text) {
        //剪贴板
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with an unlabelled plain-text clip.
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        ViewUtils.showToast(context, R.string.prompt_copy_success, Toast.LENGTH_SHORT);
    }

    /**
     * 复制链接
     *
     */
    public static void copyLink(Context context, String text) {
        //剪贴板
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        ViewUtils.showToast(context, R.string.prompt_copy_link_success, Toast.LENGTH_SHORT);
    }

    /**
     * 复制淘口令
     */
    public static void copyTaobaoLink(Context context, String text) {
        //剪贴板
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        ViewUtils.showToast(context, R.string.prompt_copy_taopassword_success, Toast.LENGTH_SHORT);
    }

    //检测是否创建了ACT_MAIN_VIEW
    public static boolean goMainView(Activity act) {
        // Starts the main view only while AppInfo.sActivityCreated is below 2; the method returns
        // false in every case.
        if (AppInfo.sActivityCreated < 2) {   //只有一个，启动
            Intent intent = new Intent(act, AppInfo.ACT_MAIN_VIEW);
            act.startActivity(intent);
        }
        return false;
    }
}
