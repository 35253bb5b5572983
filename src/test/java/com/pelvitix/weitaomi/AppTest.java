package com.pelvitix.weitaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.login.LoginInActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the server replacement runs on loopback, answers arrive on the main
 * looper, and each test starts signed out (the app keeps its login in statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        // Once per test class, before any of its tests.
        AppServer.start();
    }

    @Before
    public void signedOut() throws Exception {
        // The stored login is cleared first, so every test starts signed out.
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
        // A bus of its own: screens left from earlier tests hear nothing (EventBus keeps its default in a static).
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static null, EventBus.getDefault() builds a new bus on its next call. The field
        // name follows EventBus internals.
        bus.set(null, null);
    }

    /** Requests still in flight answer within their own test, not in the next one's start. */
    @After
    public void cancelRequests() {
        // Resets the server's per-test switches. The countDown releases a held request so it can
        // end before cancelAll, and idle then runs what it posted.
        AppServer.failing.clear();
        AppServer.answering = null;
        AppServer.holding = null;
        AppServer.held.countDown();
        AndroidNetworking.cancelAll();
        idle();
    }

    /** Signs in as a member does: the login screen with mobile (or name) and password. */
    public static void signIn(String mobile, String password) throws Exception {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_loginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The app marks a login only in this static flag.
        await(() -> UserModel.IS_LOGIN);
    }

    /** WeChat hands its reply to the app's wxapi screen as its SDK sends it; that screen is built from the intent. */
    public static void fromWeChat(Activity from, BaseResp resp, Class<? extends Activity> entry) {
        // create() is enough: the entry screen handles the intent in onCreate and finishes there.
        Robolectric.buildActivity(entry, weChatReply(from, resp, entry)).create();
    }

    /** The intent that carries WeChat's reply to the entry screen, as its SDK sends it. */
    public static Intent weChatReply(Activity from, BaseResp resp, Class<? extends Activity> entry) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = entry.getName();
        resp.toBundle(args.bundle = new Bundle());
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Cleared so the next line returns the intent send() starts now, not an older one.
        shadowOf(from).clearNextStartedActivities();
        MMessageActV2.send(from, args);
        return shadowOf(from).getNextStartedActivity();
    }

    /** WeChat's reply to a sign-in it granted with this code. */
    public static SendAuth.Resp granted(String code) {
        // errCode keeps its default 0, which is ERR_OK, so WXEntryActivity posts the code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    /** A WeChat app on the device, as its SDK sees one (the signature is no real WeChat's). */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // The SDK's installed-check looks for this package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Pulls a list down as a member does: the spinner shows and the list's refresh listener runs. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Read by reflection because SwipeRefreshLayout gives no getter, and setRefreshing(true)
        // alone does not call the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Runs what the main looper holds now (fragment transactions, posted answers). */
    public static void idle() {
        // Runs only tasks due now, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the HTTP client answers from a background thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 15 s deadline, in nanoseconds. The condition is checked first, so one already true
        // returns at once. The 20 ms sleep lets background threads post before idle runs their
        // posts.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Like await, letting the clock run too (lists that start their first load after a short delay). */
    public static void awaitTime(Callable<Boolean> condition) throws Exception {
        await(() -> {
            // Each poll moves the looper clock 100 ms, so delayed first loads come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** An unsigned POST to the server (form or JSON body); answers the envelope. */
    public static JSONObject post(String path, String body) throws Exception {
        // setDoOutput makes this a POST. A missing body or an HTTP error status throws instead of
        // answering.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.DOMAIN_NAME + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** A GET signed as the app signs it for the member signed in; answers the envelope. */
    public static JSONObject signed(String path, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.DOMAIN_NAME + path + "?" + query).openConnection();
        // Headers are signed for the path alone, without the query.
        for (Map.Entry<String, String> h : RequestHeader.getInstance().setHeaders(path).entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** A new member of its own (password pass-123) through the server's register calls, signed in; answers its mobile. */
    public static String freshMember() throws Exception {
        return freshMember("");
    }

    /** As freshMember(), bound to this WeChat union id unless it is empty. */
    public static String freshMember(String unionId) throws Exception {
        // "139" plus 8 digits: at most 10000000 + 89999998 = 99999998, so always 11 digits.
        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        post("/base/common/ordinary/getIdentifyCode", "type=0&mobile=" + mobile);
        // Reads the code the server issued for this mobile, so no SMS is needed. The three calls
        // must run in this order.
        post("/base/common/ordinary/validateIdentifyCode", "type=0&mobile=" + mobile + "&identifyCode=" + AppServer.issuedCode("0", mobile));
        // flag 1 binds the new member to the union id; flag 0 registers without a binding.
        post("/app/member/ordinary/register", "{\"flag\":\"" + (unionId.isEmpty() ? 0 : 1) + "\",\"member\":{\"telephone\":\"" + mobile
                + "\",\"password\":\"pass-123\"},\"thirdLoginBindDto\":{\"unionId\":\"" + unionId + "\"}}");
        signIn(mobile, "pass-123");
        return mobile;
    }

    /** The member as the server now holds it. */
    public static JSONObject held(String mobile, String password) throws Exception {
        return post("/app/member/ordinary/login", "mobileOrName=" + mobile + "&password=" + password).getJSONObject("data");
    }

    /** Starts the screen the app just started (from this one), with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Waits because a screen often starts only after an answer arrives. getNextStartedActivity
        // consumes the intent.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and starts the screen it starts. */
    public static <T extends Activity> T open(Activity from, View click, Class<T> type) throws Exception {
        click.performClick();
        return next(from, type);
    }

    public static <T extends Activity> T open(Activity from, int click, Class<T> type) throws Exception {
        return open(from, from.findViewById(click), type);
    }

    /** Closes screen, handing its result to the screen that started it. */
    public static void back(Activity screen, Activity to) {
        screen.finish();
        // Passes the screen's own intent as the request, with its result code and data.
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The app's start with the centre tab shown. */
    public static MainActivity centreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        // Runs the tab's fragment transaction so its view exists.
        idle();
        return main;
    }

    /** The app's start, centre tab: the screen its row (or button) opens. */
    public static <T extends Activity> T fromCentre(int row, Class<T> type) throws Exception {
        MainActivity main = centreTab();
        // mFragments[3] is the fragment this tab shows.
        return open(main, main.mFragments[3].getView().findViewById(row), type);
    }

    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    public static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    public static String text(Dialog in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    /** The text of the latest toast if it has an icon (ViewUtils.showImageToast), else "". */
    public static String imageToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts without a custom view, or without tv_message, give "".
        View message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_message);
        return message == null ? "" : ((TextView) message).getText().toString();
    }

    /** The prompt of the confirm dialog showing now, or null. */
    public static String prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is showing and has a prompt, so other dialogs are ignored.
        return d == null || !d.isShowing() || d.findViewById(R.id.prompt) == null ? null : text(d, R.id.prompt);
    }

    /** Confirms the dialog once it shows. */
    public static void confirm() throws Exception {
        // The dialog often shows only after an answer arrives.
        await(() -> prompt() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
    }

    /** The score the latest reward dialog shows, or null. */
    public static String reward() {
        Dialog d = ShadowDialog.getLatestDialog();
        View score = d == null ? null : d.findViewById(R.id.reward_score);
        return score == null ? null : ((TextView) score).getText().toString();
    }

    /** The view at or under v that shows this text, or null. */
    public static View find(View v, String text) {
        // Depth first: the view itself, then children in order. The first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Scrolls the list until a row shows the text ("" gives the first row); null if none does. */
    public static View row(RecyclerView list, String text) {
        // Each scroll is followed by measure and layout at the current size, so the rows at that
        // position are bound as children.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++)
                if (text.isEmpty() ? list.getChildAdapterPosition(list.getChildAt(i)) == 0 : find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The tab titles of a channel pager (news or goods tab). */
    public static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        // "" + turns a null title into "null".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add("" + pager.getAdapter().getPageTitle(i));
        return titles;
    }

    /** Shows a channel pager's page and answers its feed. */
    public static RecyclerView feed(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        idle();
        // Relies on getItem returning the fragment already shown; a new instance has no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.ptry);
    }

    /** A list's data row i as its adapter shows it. */
    public static View item(ListView list, int i) {
        // i counts data rows only, so headers are skipped. A null convertView builds a fresh row.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** A pull-to-load list's footer (XListView): "查看更多" until tapped, "正在加载..." while its page loads. */
    public static TextView footer(ListView list) {
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The number of a list's data rows (0 before its adapter is set). */
    public static int rows(ListView list) {
        // Example: count 13 with 2 headers and 1 footer gives 10 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
