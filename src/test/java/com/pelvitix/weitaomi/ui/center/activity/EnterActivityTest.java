package com.pelvitix.weitaomi.ui.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.social.share.ui.SocialActivity;
import com.pelvitix.weitaomi.ui.center.activity.login.LoginInActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.register.RegisterActivity;
import com.pelvitix.weitaomi.ui.center.activity.register.SetPasswordActivity;
import com.pelvitix.weitaomi.ui.center.activity.register.VerificationCodeActivity;
import com.pelvitix.weitaomi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EnterActivityTest extends AppTest {

    /**
     * Replaces the whole text of the EditText with this id on the given screen.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Phone, then the code the server issued, then the password screen (both fields filled). */
    static SetPasswordActivity verify(RegisterActivity register, String type, String mobile, String password) throws Exception {
        type(register, R.id.et_phone, mobile);
        register.findViewById(R.id.btn_register_next).performClick();
        VerificationCodeActivity code = next(register, VerificationCodeActivity.class);
        // The server issues the code only after the click's request lands, so reading it earlier
        // gives null.
        await(() -> AppServer.issuedCode(type, mobile) != null);
        type(code, R.id.verification_code, AppServer.issuedCode(type, mobile));
        code.findViewById(R.id.btn_register_next).performClick();
        SetPasswordActivity set = next(code, SetPasswordActivity.class);
        // Both password fields get the same text, so the screen's match check passes.
        type(set, R.id.et_password, password);
        type(set, R.id.et_reset_password, password);
        set.findViewById(R.id.btn_register_next).performClick();
        return set;
    }

    /** A new member registers from the entry screen and is signed in. */
    public static void register(String mobile, String password) throws Exception {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        enter.findViewById(R.id.btn_register).performClick();
        // These tests pass type "0" for registration and "3" for a forgotten password.
        SetPasswordActivity set = verify(next(enter, RegisterActivity.class), "0", mobile, password);
        // Sign-in follows the password screen's request asynchronously.
        await(() -> UserModel.IS_LOGIN);
        // Both the password screen and the entry screen must finish, so nothing is left to go back
        // to.
        assertTrue(set.isFinishing() && enter.isFinishing());
    }

    @Test
    public void newMemberRegistersWithTheIssuedCode() throws Exception {
        register("15766001001", "account-pass");
        assertEquals("15766001001", UserModel.NEW_TELEPHONE);
        // Signing out first makes signIn do a real login with the new password.
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
        signIn("15766001001", "account-pass");
    }

    @Test
    public void signInRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        enter.findViewById(R.id.phone_login).performClick();
        LoginInActivity login = next(enter, LoginInActivity.class);
        // Empty-field checks toast before any request, so the toast is read straight away. The
        // wrong-password toast comes from the server and is awaited.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_loginPhone, "13800000002");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_loginPassword, "wrong-pass");
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserModel.IS_LOGIN);
        // The seed password of member 2.
        type(login, R.id.et_loginPassword, "seed-pass-2");
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> UserModel.IS_LOGIN);
        assertTrue(login.isFinishing() && enter.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() throws Exception {
        register("15766001002", "first-pass");
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetPassword).performClick();
        // The forgotten-password link reuses the registration flow with type "3".
        verify(next(login, RegisterActivity.class), "3", "15766001002", "second-pass");
        await(() -> "密码修改成功".equals(imageToast()));
        // Signing in with the second password proves the reset reached the server.
        signIn("15766001002", "second-pass");
    }

    @Test
    public void weChatLoginWhoseCodeGetsNoTokenReportsAFailure() throws Exception {
        installWeChat();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // 1 is a sentinel the callback replaces. If the callback ever passed 1, the wait below
        // would never end.
        final int[] result = {1};
        SocialContext.login(enter, SocialContext.PLATFORM_WX, (info, errorCode) -> result[0] = errorCode);
        // SocialActivity is built from the intent that SocialContext.login started from the entry
        // screen.
        ActivityController<SocialActivity> social = Robolectric.buildActivity(SocialActivity.class, shadowOf(enter).getNextStartedActivity()).setup();
        social.newIntent(weChatReply(enter, granted(""), SocialActivity.class)); // a code the token exchange refuses
        await(() -> result[0] != 1);
        assertEquals(SocialContext.ERROR_FAILURE, result[0]);
    }

    @Test
    public void newWeChatRegistersWithAPhoneThenSignsStraightIn() throws Exception {
        ActivityController<EnterActivity> first = Robolectric.buildActivity(EnterActivity.class).setup();
        EnterActivity enter = first.get();
        enter.findViewById(R.id.wx_login).performClick();
        fromWeChat(enter, granted("wx-code-1003"), WXEntryActivity.class);
        confirm(); // this WeChat is no member's: the server asks it to register
        assertFalse(UserModel.IS_LOGIN);
        // The server's ask-to-register reply starts registration from the entry screen.
        Intent intent = shadowOf(enter).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), enter.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Captured before registering, so it can be compared with what the server stores against
        // the new phone.
        String unionId = UserModel.WX_UNIONID;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertFalse(UserModel.WX_NICENAME.isEmpty());
        assertEquals(UserModel.WX_NICENAME + ",填写手机号享受更多服务", text(register, R.id.mTip));
        verify(register, "0", "15766001003", "wx-pass");
        await(() -> UserModel.IS_LOGIN);
        // The server links the WeChat union id to the phone account just registered.
        assertEquals(unionId, held("15766001003", "wx-pass").getString("wxUnionId"));
        first.destroy();

        // After signing out, the same WeChat code now maps to a member, so login goes straight in
        // without registration.
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
        EnterActivity again = Robolectric.buildActivity(EnterActivity.class).setup().get();
        again.findViewById(R.id.wx_login).performClick();
        fromWeChat(again, granted("wx-code-1003"), WXEntryActivity.class);
        await(() -> UserModel.IS_LOGIN);
        assertEquals("15766001003", UserModel.NEW_TELEPHONE);
        assertTrue(again.isFinishing());
    }
}
