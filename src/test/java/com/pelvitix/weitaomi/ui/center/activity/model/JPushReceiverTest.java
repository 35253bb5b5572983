package com.pelvitix.weitaomi.ui.center.activity.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.WebActivity;
import com.pelvitix.weitaomi.ui.message.DetailMessageActiveActivity;
import com.pelvitix.weitaomi.ui.message.DetailMessageInformActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiverTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** Sends JPush's broadcast for a notification with this extra; answers the screen the app then starts. */
    Intent push(String action, String extra) {
        // The extra is in org.json's lenient form, with single quotes and unquoted keys.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        idle();
        // Null when the broadcast started no screen.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The activity the manifest resolves an implicit intent to. */
    String resolved(Intent intent) {
        // The push intents may be implicit, so the test compares what the manifest resolves them
        // to.
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void anOpenedNotificationLeadsToTheScreenItNames() throws Exception {
        freshMember();
        // status '0' with a nativeFlag leads to a native screen. status '1' leads to WebActivity
        // with webShowUrl as the "url" extra.
        Intent active = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{status:'0', title:'邀请好友活动', nativeFlag:'ActivityMessage', openFlag:802, webShowUrl:''}");
        assertEquals(DetailMessageActiveActivity.class.getName(), resolved(active));
        final WebView page = Robolectric.buildActivity(DetailMessageActiveActivity.class, active).setup().get()
                .findViewById(R.id.detail_message_active_webview);
        await(() -> "http://app.shop.example/App/Shoutu/baodian".equals(shadowOf(page).getLastLoadedUrl()));

        Intent web = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{status:'1', title:'活动', nativeFlag:'', webShowUrl:'http://app.shop.example/x'}");
        assertEquals(WebActivity.class.getName(), resolved(web));
        assertEquals("http://app.shop.example/x", web.getStringExtra("url"));

        // Arriving while a screen is open: a dialog tells of it, and 去查看 opens the notice.
        assertEquals(null, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{status:'0', title:'欢迎使用微淘米', nativeFlag:'NotificationMessage', openFlag:801, webShowUrl:''}"));
        confirm();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailMessageInformActivity.class.getName(), resolved(notice));
        // openFlag arrives as the long extra "id". 801 is a JSON number here, not a string.
        assertEquals(801L, notice.getLongExtra("id", 0));
    }
}
