package com.pelvitix.weitaomi.ui.main.activity;

import static com.pelvitix.weitaomi.ui.main.activity.ConnctionActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.server.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdvertisementActivityTest extends AppTest {

    /** Registers a member of its own through the server's sign-up calls, signs in and taps the home tab's label. */
    static Activity openLabel(String mobile, String label, Class<? extends Activity> expected) throws Exception {
        post("/base/common/ordinary/getIdentifyCode", "type=0&mobile=" + mobile);
        post("/base/common/ordinary/validateIdentifyCode", "type=0&mobile=" + mobile + "&identifyCode=" + AppServer.issuedCode("0", mobile));
        post("/app/member/ordinary/register", "{\"member\":{\"telephone\":\"" + mobile + "\",\"password\":\"pass-" + mobile + "\"}}");
        signIn(mobile, "pass-" + mobile);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View[] found = new View[1];
        await(() -> (found[0] = find(main.mFragments[0].getView(), label)) != null);
        ((View) found[0].getParent()).performClick();
        final Activity page = next(expected);
        await(() -> ((RecyclerView) page.findViewById(R.id.category_recyclerview)).getChildCount() > 0);
        return page;
    }

    static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.DOMAIN_NAME + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes("UTF-8")); }
        assertEquals(200, c.getResponseCode());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static String reward() {
        Dialog d = ShadowDialog.getLatestDialog();
        View score = d == null ? null : d.findViewById(R.id.reward_score);
        return score == null ? null : ((TextView) score).getText().toString();
    }

    @Test
    public void downloadLabelListsTheAppsAndShowsTheRewardRecordedOnce() throws Exception {
        Activity page = openLabel("13900006401", "下载应用", AdvertisementActivity.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.category_recyclerview);
        assertEquals(1, list.getChildCount());
        assertEquals("微淘米浏览器", ((TextView) list.getChildAt(0).findViewById(R.id.category_title)).getText().toString());
        list.getChildAt(0).performClick();
        await(() -> "5米币".equals(reward()));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        list.getChildAt(0).performClick(); // the server records an app once a day
        Thread.sleep(500);
        idle();
        assertEquals(null, reward());
    }

    @Test
    public void gameLabelListsAndroidGamesAndAPlayedGameShowsItsReward() throws Exception {
        Activity page = openLabel("13900006402", "试玩游戏", GameActivity.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.category_recyclerview);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        Activity game = next(GameDetailActivity.class);
        assertEquals("消消乐", ((TextView) game.findViewById(R.id.message_title)).getText().toString());
        WebView web = (WebView) game.findViewById(R.id.game_webview);
        assertEquals("http://app.shop.example/game/31", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        await(() -> "5米币".equals(reward()));
    }
}
