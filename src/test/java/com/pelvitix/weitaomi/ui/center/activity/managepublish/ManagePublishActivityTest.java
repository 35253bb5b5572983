package com.pelvitix.weitaomi.ui.center.activity.managepublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.WebActivity;
import com.pelvitix.weitaomi.ui.center.activity.fragment.ManPublishAttentionFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.ManaInformationFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.ManaPublishArticleNumberFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The centre's "manage task": published tasks by kind (member 1, read only) and taking one down (seed member 5). */
public class ManagePublishActivityTest extends AppTest {

    /**
     * Returns the list of the first fragment of the given tab class. Fails with the class name
     * when the fragment manager holds no such fragment.
     */
    static ListView list(ManagePublishActivity a, Class<?> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.mListView);
        }
        throw new AssertionError(tab.getName());
    }

    /** The data row i as the list shows it, once loaded. */
    static View row(ListView l, int i) throws Exception {
        // Rows come from the server after the screen opens, so this waits for at least one data
        // row before reading row i.
        await(() -> rows(l) > 0);
        return item(l, i);
    }

    static String loaded(Activity a) {
        // The last URL the mWebView was asked to load, as Robolectric recorded it. It is null if
        // nothing was loaded.
        return shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    ManagePublishActivity manage(String mobile, String password) throws Exception {
        signIn(mobile, password);
        return fromCentre(R.id.rl_manageTask, ManagePublishActivity.class);
    }

    @Test
    public void listsPublishedTasksByKindAndTheirRowsOpenRecordsAndPages() throws Exception {
        // Member 1 is only read here. Member 5 is the one whose task gets changed.
        ManagePublishActivity a = manage("13800000001", "seed-pass-1");
        View follow = row(list(a, ManPublishAttentionFragment.class), 0);
        assertEquals("关注微淘米生活", text(follow, R.id.mTitle));
        // Only the date is matched: the row text must start with "时间: " and today in this pattern.
        // Anything after the date may vary.
        String today = new SimpleDateFormat("yyyy/MM月/dd日", Locale.CHINA).format(new Date());
        assertTrue(text(follow, R.id.mSurplusTime).startsWith("时间: " + today));
        // In the follow tab, mRemove_btn opens the task's release record. It does not remove
        // anything.
        ReleaseRecordViewActivity record = open(a, follow.findViewById(R.id.mRemove_btn), ReleaseRecordViewActivity.class);
        View r = row((ListView) record.findViewById(R.id.mListView), 0);
        WebActivity retry = open(record, r.findViewById(R.id.mModification_btn), WebActivity.class);
        // The whole URL is the failure message, so a mismatch shows it. The retry page is the
        // publish page in edit mode for official account 1.
        assertTrue(loaded(retry), loaded(retry).contains("/App/Publiccode/publish?edit=1&") && loaded(retry).contains("&officialAccountId=1&"));

        a.findViewById(R.id.mPublicArticleNumber).performClick();
        View article = row(list(a, ManaPublishArticleNumberFragment.class), 0);
        assertEquals("阅读:夏季穿搭指南", text(article, R.id.mTitle));
        assertTrue(text(article, R.id.mSurplusTime).startsWith("时间: " + today));
        // In the article tab, mRemove_btn shows the article in ManagePublishWebActivity. In the
        // info tab below, the same button opens a WebActivity.
        assertEquals("http://app.shop.example/article/502", loaded(open(a, article.findViewById(R.id.mRemove_btn), ManagePublishWebActivity.class)));
        WebActivity edit = open(a, article.findViewById(R.id.mModification_btn), WebActivity.class);
        // The edit link carries the member's uuid and ends with the task id 502, the same id as
        // the article URL above.
        assertTrue(loaded(edit).contains("/app/publiccode/publicarticle?edit=1&uuid=") && loaded(edit).endsWith("&taskId=502"));

        a.findViewById(R.id.mInformation).performClick();
        View info = row(list(a, ManaInformationFragment.class), 0);
        assertEquals("美食资讯推广", text(info, R.id.mTitle));
        assertTrue(text(info, R.id.mSurplusTime).startsWith("时间: " + today));
        assertEquals("http://app.shop.example/info/503", loaded(open(a, info.findViewById(R.id.mRemove_btn), WebActivity.class)));
        open(a, info.findViewById(R.id.mModification_btn), ModifyPublishedActivity.class);
    }

    @Test
    public void takingATaskDownEndsItOnTheServer() throws Exception {
        ManagePublishActivity a = manage("13800000005", "seed-pass-5");
        a.findViewById(R.id.mInformation).performClick();
        View info = row(list(a, ManaInformationFragment.class), 0);
        assertEquals("玉米资讯推广", text(info, R.id.mTitle));
        // mImageSw takes the task down. The row reads 已完成 only after the server answers, hence the
        // wait.
        info.findViewById(R.id.mImageSw).performClick();
        await(() -> "已完成".equals(text(info, R.id.mState)));
        // The server's type 2 history is read directly, so the test does not rest on the row text
        // alone.
        JSONObject task = signed("/app/taskPool/admin/getTaskPoolHistoryList", "type=2").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(504, task.getInt("taskId"));
        assertEquals(0, task.getInt("isPublishNow"));
    }

    @Test
    public void articleEditPageGetsItsLinkAndItsPaymentStaysUnpaid() throws Exception {
        WebActivity edit = articleEditPage();
        WebView page = (WebView) edit.findViewById(R.id.mWebView);
        // Bridges are reached by reflection. Renaming a bridge or its methods breaks these tests
        // at run time, not at compile time.
        Object info = shadowOf(page).getJavascriptInterface("ArticleInfo");
        assertEquals("http://app.shop.example/article/502", info.getClass().getMethod("getArticleUrlEvent").invoke(info));
        Object pay = shadowOf(page).getJavascriptInterface("liftPayment");
        pay.getClass().getMethod("pay", String.class, String.class, String.class).invoke(pay, "10元", "4", "1");
        await(() -> "充值失败".equals(imageToast()));
    }

    @Test
    public void linksLeavingTheEditPageNeitherCrashNorReachItsBridges() throws Exception {
        WebActivity edit = articleEditPage();
        WebView page = (WebView) edit.findViewById(R.id.mWebView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Makes starting an intent that no activity resolves throw, as on a device.
        shadowOf(edit.getApplication()).checkActivities(true);
        // The client must consume a link no installed app can open, without the exception
        // escaping.
        assertTrue(client.shouldOverrideUrlLoading(page, "nosuchapp://open")); // no installed app handles it
        shadowOf(page).performSuccessfulPageLoadClientCallbacks(); // pages now load as on a device, calling the client
        client.shouldOverrideUrlLoading(page, "http://elsewhere.example/page.html");
        idle();
        Object info = shadowOf(page).getJavascriptInterface("ArticleInfo");
        // Once the page has left the edit URL, the article bridge answers null.
        assertEquals(null, info.getClass().getMethod("getArticleUrlEvent").invoke(info));
        Dialog before = ShadowDialog.getLatestDialog();
        Object pay = shadowOf(page).getJavascriptInterface("liftPayment");
        pay.getClass().getMethod("pay", String.class, String.class, String.class).invoke(pay, "10元", "4", "1");
        Object event = shadowOf(page).getJavascriptInterface("officialAccountsEvent");
        event.getClass().getMethod("getOfficialAccountsEvent", String.class, String.class, String.class, String.class, String.class)
                .invoke(event, "1", "米币不足", "余额不足", "", "");
        // The same dialog as before shows that neither the pay call nor the account event opened a
        // dialog off the edit page.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** The first published article's edit page, opened from its row as a member does. */
    WebActivity articleEditPage() throws Exception {
        ManagePublishActivity a = manage("13800000001", "seed-pass-1");
        a.findViewById(R.id.mPublicArticleNumber).performClick();
        View article = row(list(a, ManaPublishArticleNumberFragment.class), 0);
        return open(a, article.findViewById(R.id.mModification_btn), WebActivity.class);
    }
}
