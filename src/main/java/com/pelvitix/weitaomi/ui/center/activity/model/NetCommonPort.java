/*
 * Reacts to an event type sent from the server. Type "0" shows the content as a toast. Any other
 * type shows a confirm dialog with the title and content. Confirming then opens the recharge
 * screen for "1" and the official-account login screen for "2", and does nothing for other types.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts.OfficialAccountsLoginActivity;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

public class NetCommonPort {

    @JavascriptInterface
    public static void netPortEvent(final Activity context, final String type, final String content, String title) {

        // type must not be null, since equals is called on it.
        if (type.equals("0")){
            ViewUtils.showToast(context, content, 0);
        }else {

            DialogUtils.showBaseDialog(context, title, content, "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Runs only when the confirm button is tapped; type and context are final so
                    // the listener can use them.
                    switch (type) {
                        case "1":  //去充值
                            Intent i1 = new Intent();
                            // Explicit intents are started from the calling activity, so no
                            // new-task flag is needed.
                            i1.setClass(context, RechargeActivity.class);
                            context.startActivity(i1);
                            break;
                        case "2":  //绑定自媒体
                            Intent i2 = new Intent();
                            i2.setClass(context, OfficialAccountsLoginActivity.class);
                            context.startActivity(i2);
                            break;
                    }
                }
            });
        }
    }
}
