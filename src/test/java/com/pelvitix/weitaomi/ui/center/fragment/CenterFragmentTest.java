package com.pelvitix.weitaomi.ui.center.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.boundphone.BoundPhoneActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.main.fragment.MainFragmentTest;
import com.pelvitix.weitaomi.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;

public class CenterFragmentTest extends AppTest {

    @Test
    public void centreTabShowsTheMembersFigures() throws Exception {
        signIn("13800000001", "seed-pass-1");
        View centre = centreTab().mFragments[3].getView();
        // The figures come from the server after the tab shows, so reading them before the total
        // leaves its "0" placeholder would compare the placeholder.
        await(() -> !"0".equals(text(centre, R.id.mTotalIncome)));
        // The expected figures come from the endpoint the tab itself asks, so the test holds
        // whatever the seed scores are.
        JSONObject data = signed("/app/memberScore/admin/getMemberIndexScore", "").getJSONObject("data");
        // Two decimals and at least one whole digit, e.g. 3.5 gives "3.50" and 0.25 gives "0.25".
        DecimalFormat df = new DecimalFormat("##0.00");
        assertEquals(df.format(data.getDouble("memberScore")), text(centre, R.id.mTotalIncome));
        assertEquals(df.format(data.getDouble("todayScore")), text(centre, R.id.mTodayIncome));
        assertEquals("weitaomi", text(centre, R.id.mNiceName));
        assertEquals("MI: 100001", text(centre, R.id.mID));
        // The middle four digits are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", text(centre, R.id.mPhone));
    }

    @Test
    public void phoneMemberBindsWeChatAndCanThenClaimATask() throws Exception {
        String mobile = freshMember();
        MainActivity main = centreTab();
        View centre = main.mFragments[3].getView();
        assertEquals(main.getString(R.string.bangNo), text(centre, R.id.mBoundState));
        centre.findViewById(R.id.rl_bangWX).performClick();
        fromWeChat(main, granted("wx-code-bind"), WXEntryActivity.class);
        await(() -> main.getString(R.string.bangYes).equals(text(centre, R.id.mBoundState)));
        // The server now holds the union id the bind recorded.
        assertEquals(UserModel.NEW_WXUNIONID, held(mobile, "pass-123").getString("wxUnionId"));
        main.findViewById(R.id.main_tab_home).performClick();
        await(() -> MainFragmentTest.row(main, "阅读:夏季穿搭指南") != null);
        MainFragmentTest.row(main, "阅读:夏季穿搭指南").findViewById(R.id.task_attention).performClick();
        // The claim only succeeds once WeChat is bound, so a fresh phone member reaching "待阅读"
        // proves the bind took effect.
        await(() -> "待阅读".equals(text(MainFragmentTest.row(main, "阅读:夏季穿搭指南"), R.id.task_attention)));
    }

    @Test
    public void weChatBindThatFailsClosesItsLoadingDialog() throws Exception {
        freshMember();
        MainActivity main = centreTab();
        // the centre's view is re-created while the fragment stays
        main.getSupportFragmentManager().beginTransaction().detach(main.mFragments[3]).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.mFragments[3]).commitNow();
        View centre = main.mFragments[3].getView();
        // Each WeChat call fails in turn. It is removed again before the next pass, so only one
        // call fails at a time.
        for (String failing : new String[]{"/sns/oauth2/access_token", "/sns/userinfo"}) {
            AppServer.failing.add(failing);
            centre.findViewById(R.id.rl_bangWX).performClick();
            fromWeChat(main, granted("wx-code-fails"), WXEntryActivity.class);
            // The loading dialog must be up before the failure is handled, or the check that it
            // closes would prove nothing.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            await(() -> !loading.isShowing());
            AppServer.failing.remove(failing);
            // A failed bind leaves the member shown as unbound.
            assertEquals(main.getString(R.string.bangNo), text(centre, R.id.mBoundState));
        }
    }

    @Test
    public void aLoginAnswerWithANullUnionIdShowsNoWeChatBound() throws Exception {
        // This is an explicit JSON null, not a missing key, stored as a login answer would be.
        JSONObject answer = held("13800000002", "seed-pass-2").put("wxUnionId", JSONObject.NULL);
        SharedPreferencesUtil.getInstance().initData(RuntimeEnvironment.getApplication(), answer);
        MainActivity main = centreTab();
        assertEquals(main.getString(R.string.bangNo), text(main.mFragments[3].getView(), R.id.mBoundState));
    }

    @Test
    public void phoneIsChangedWithTheIssuedCode() throws Exception {
        freshMember();
        MainActivity main = centreTab();
        View centre = main.mFragments[3].getView();
        BoundPhoneActivity bound = open(main, centre.findViewById(R.id.rl_bangPhone), BoundPhoneActivity.class);
        bound.findViewById(R.id.tv_summit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("16666001004");
        dialog.findViewById(R.id.tv_sendVerificationCode).performClick();
        // The code is issued on a server thread, so the test waits until one exists for this
        // number.
        await(() -> AppServer.issuedCode("2", "16666001004") != null);
        ((EditText) dialog.findViewById(R.id.et_verificationCode)).setText(AppServer.issuedCode("2", "16666001004"));
        dialog.findViewById(R.id.mPositiveButton).performClick();
        await(() -> "16666001004".equals(UserModel.NEW_TELEPHONE));
        back(bound, main);
        assertEquals("166****1004", text(centre, R.id.mPhone));
        // Signing out and then in with the new number proves the server changed the phone, not
        // only the screen.
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
        signIn("16666001004", "pass-123");
    }
}
