package com.pelvitix.weitaomi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.login.LoginInActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the server replacement runs on loopback, answers arrive on the main
 * looper, and each test starts signed out (the app keeps its login in statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Before
    public void signedOut() {
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
    }

    /** Requests still in flight answer within their own test, not in the next one's start. */
    @After
    public void cancelRequests() {
        AndroidNetworking.cancelAll();
        idle();
    }

    /** Signs in as a member does: the login screen with mobile (or name) and password. */
    public static void signIn(String mobile, String password) throws Exception {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_loginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> UserModel.IS_LOGIN);
    }

    /** Runs what the main looper holds now (fragment transactions, posted answers). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the HTTP client answers from a background thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
