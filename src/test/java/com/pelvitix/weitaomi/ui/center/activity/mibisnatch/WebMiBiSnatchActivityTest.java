package com.pelvitix.weitaomi.ui.center.activity.mibisnatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.aes.AES;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebMiBiSnatchActivityTest extends AppTest {

    @Test
    public void snatchShopOpensWithTheMembersCookiesAndItsPayLinkRecharges() throws Exception {
        signIn("13800000004", "seed-pass-4");
        WebMiBiSnatchActivity shop = fromCentre(R.id.tv_miBiSnatch, WebMiBiSnatchActivity.class);
        WebView web = shop.findViewById(R.id.mWebView);
        // The shop URL is loaded only after the shop sign-in answers, hence the wait.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);

        String url = shadowOf(web).getLastLoadedUrl();
        Matcher m = Pattern.compile("http://www\\.snatch-shop\\.example/index\\.php/home/applog/login/time/(\\d+)/noce/(\\w+)").matcher(url);
        assertTrue(url, m.matches());
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(("token" + m.group(1)).getBytes("UTF-8"));
        // noce must be the SHA-1 of "token" followed by the time group, as 40 lowercase hex
        // digits. %040x keeps leading zeros: a digest starting 0x0a prints "0a…", not "a…".
        assertEquals(String.format("%040x", new BigInteger(1, sha)), m.group(2));
        String cookies = CookieManager.getInstance().getCookie(url);
        // Both cookies must already be set for the shop URL: the AES-encrypted user name and a
        // key.
        assertTrue(cookies, cookies.contains("username=" + new AES(0).encrypt("jinmi")) && cookies.contains("key="));

        Object js = shadowOf(web).getJavascriptInterface("JsImageInterface");
        js.getClass().getMethod("gotoPay").invoke(js);
        assertEquals(RechargeActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedShopSignInClosesTheLoadingDialogAndAnUnhandledLinkIsLeft() throws Exception {
        signIn("13800000004", "seed-pass-4");
        // With the shop sign-in endpoint failing, the loading dialog must still be dismissed.
        AppServer.failing.add("/index.php/home/applog/index/");
        WebMiBiSnatchActivity shop = fromCentre(R.id.tv_miBiSnatch, WebMiBiSnatchActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        WebView web = shop.findViewById(R.id.mWebView);
        // Unresolvable intents now throw, as on a device, so the next check covers that path.
        shadowOf(shop.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://open")); // no installed app handles it
    }
}
