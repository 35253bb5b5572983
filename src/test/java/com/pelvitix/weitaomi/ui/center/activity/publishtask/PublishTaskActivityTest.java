package com.pelvitix.weitaomi.ui.center.activity.publishtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.fragment.PublicArticleNumberFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.PublicAttentionFragment;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts.OfficialAccountsLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

/** The centre's "publish task" pages: what their scripts ask of the app (seed member 1, read only). */
public class PublishTaskActivityTest extends AppTest {

    static WebView page(PublishTaskActivity a, int tab) {
        // The WebView is the first child of the fragment's root view.
        return (WebView) ((ViewGroup) a.mFragments[tab].getView()).getChildAt(0);
    }

    /** The page script's publicAttention.netPortEvent(type, content, title, err, confirm). */
    static void netPortEvent(WebView page, String... args) throws Exception {
        // Every page exposes the bridge as publicAttention. The first argument picks the action,
        // as used below: 0 toast, 1 recharge, 2 account binding, 4 success.
        Object bridge = shadowOf(page).getJavascriptInterface("publicAttention");
        Method m = bridge.getClass().getMethod("netPortEvent", String.class, String.class, String.class, String.class, String.class);
        // The cast to Object[] spreads the array over the five parameters instead of passing it as
        // one argument.
        m.invoke(bridge, (Object[]) args);
    }

    PublishTaskActivity publish() throws Exception {
        signIn("13800000001", "seed-pass-1");
        PublishTaskActivity a = fromCentre(R.id.rl_publishTask, PublishTaskActivity.class);
        assertTrue(shadowOf(page(a, 0)).getLastLoadedUrl().contains("/app/publiccode/publish?uuid="));
        return a;
    }

    @Test
    public void pageTipsAndSuccessReloadThePages() throws Exception {
        PublishTaskActivity a = publish();
        netPortEvent(page(a, 0), "0", "请选择公众号", "", "", "");
        assertEquals("请选择公众号", ShadowToast.getTextOfLatestToast());
        // Counted before the event, so the check below demands exactly one more reload.
        int reloads = shadowOf(page(a, 1)).getReloadInvocations();
        netPortEvent(page(a, 0), "4", "发布成功", "", "", "");
        idle();
        // Success sets result code 1 for the caller and reloads the other page once.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(reloads + 1, shadowOf(page(a, 1)).getReloadInvocations());
    }

    @Test
    public void aPageReloadedWhileHiddenStopsTheLoadingOverlay() throws Exception {
        PublishTaskActivity a = publish();
        a.findViewById(R.id.mInformation).performClick();
        // Switching tabs hides the first page. Its load overlay must still follow that page's
        // load.
        idle();
        // The first page reloads out of sight; its WebView reports the load's start and finish.
        WebView hidden = page(a, 0);
        WebViewClient client = shadowOf(hidden).getWebViewClient();
        // The load events are fed to the client by hand, because the shadow WebView does not call
        // it.
        client.onPageStarted(hidden, shadowOf(hidden).getLastLoadedUrl(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(hidden, shadowOf(hidden).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pagesOfARecreatedScreenTakeItsReloads() throws Exception {
        signIn("13800000001", "seed-pass-1");
        ActivityController<PublishTaskActivity> c = Robolectric.buildActivity(PublishTaskActivity.class).setup();
        // Recreation builds new fragments. Reloads must reach the new pages, not ones from before.
        c.recreate();
        PublishTaskActivity a = c.get();
        idle();
        int reloads = shadowOf(shown(a, PublicArticleNumberFragment.class)).getReloadInvocations();
        netPortEvent(shown(a, PublicAttentionFragment.class), "4", "发布成功", "", "", "");
        idle();
        assertEquals(reloads + 1, shadowOf(shown(a, PublicArticleNumberFragment.class)).getReloadInvocations());
    }

    /** The WebView of the page of this kind that the screen shows. */
    static WebView shown(PublishTaskActivity a, Class<?> tab) {
        // Only added fragments count, so a fragment left in the manager from before recreation is
        // never picked.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.isAdded()) return (WebView) ((ViewGroup) f.getView()).getChildAt(0);
        throw new AssertionError(tab.getName());
    }

    @Test
    public void rechargeAskedByThePageOpensRechargeAndPushesTheNewBalance() throws Exception {
        PublishTaskActivity a = publish();
        netPortEvent(page(a, 0), "1", "米币不足，请先充值", "余额不足", "取消", "去充值");
        assertEquals("去充值", text(ShadowDialog.getLatestDialog(), R.id.button_positive));
        confirm();
        Intent recharge = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // Result code 1 from recharge makes the screen fetch the balance and pass it to both
        // pages.
        shadowOf(a).receiveResult(recharge, 1, null);
        JSONObject scores = signed("/app/memberScore/admin/getScoreFixed", "").getJSONObject("data");
        // The balance is available plus recharge score in ##0.00 format, e.g. 12.5 + 3 gives
        // "15.50".
        String sum = new DecimalFormat("##0.00").format(scores.getDouble("avaliableScore") + scores.getDouble("rechargeCurrentScore"));
        await(() -> ("getmibi('" + sum + "')").equals(shadowOf(page(a, 1)).getLastEvaluatedJavascript()));
        assertEquals("getmibi('" + sum + "')", shadowOf(page(a, 0)).getLastEvaluatedJavascript());
    }

    @Test
    public void accountLoginAskedByTheArticlePageOpensTheAddAccountPage() throws Exception {
        PublishTaskActivity a = publish();
        netPortEvent(page(a, 1), "2", "请先绑定公众号", "未绑定公众号", "取消", "去绑定");
        confirm();
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OfficialAccountsLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(OfficialAccountsLoginActivity.OFFICIAL_REQUEST, login.requestCode);
        OfficialAccountsLoginActivity o = Robolectric.buildActivity(OfficialAccountsLoginActivity.class, login.intent).setup().get();
        WebView add = (WebView) ((ViewGroup) o.findViewById(R.id.mLayout)).getChildAt(0);
        assertTrue(shadowOf(add).getLastLoadedUrl().contains("/index.php/home/index/add_gzh?uuid="));
        int reloads = shadowOf(page(a, 0)).getReloadInvocations();
        // OFFICIAL_RESULT from the login page must reload the first page exactly once.
        shadowOf(a).receiveResult(login.intent, OfficialAccountsLoginActivity.OFFICIAL_RESULT, null);
        idle();
        assertEquals(reloads + 1, shadowOf(page(a, 0)).getReloadInvocations());
    }
}
