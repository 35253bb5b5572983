package com.pelvitix.weitaomi.ui.center.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivityTest;
import com.pelvitix.weitaomi.ui.center.activity.boundphone.BoundPhoneActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Scanner;

public class CenterFragmentTest extends AppTest {

    static MainActivity centreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        idle();
        return main;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void centreTabShowsTheMembersFigures() throws Exception {
        signIn("13800000001", "seed-pass-1");
        View centre = centreTab().mFragments[3].getView();
        await(() -> !"0".equals(text(centre, R.id.mTotalIncome)));
        String path = "/app/memberScore/admin/getMemberIndexScore";
        HttpURLConnection c = (HttpURLConnection) new URL(Globalport.MEMBER_INDEX_SCORE).openConnection();
        for (Map.Entry<String, String> h : RequestHeader.getInstance().setHeaders(path).entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        JSONObject data = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        DecimalFormat df = new DecimalFormat("##0.00");
        assertEquals(df.format(data.getDouble("memberScore")), text(centre, R.id.mTotalIncome));
        assertEquals(df.format(data.getDouble("todayScore")), text(centre, R.id.mTodayIncome));
        assertEquals("weitaomi", text(centre, R.id.mNiceName));
        assertEquals("MI: 100001", text(centre, R.id.mID));
        assertEquals("138****0001", text(centre, R.id.mPhone));
    }

    @Test
    public void phoneIsChangedWithTheIssuedCode() throws Exception {
        EnterActivityTest.register("15766001003", "account-pass");
        MainActivity main = centreTab();
        View centre = main.mFragments[3].getView();
        centre.findViewById(R.id.rl_bangPhone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        BoundPhoneActivity bound = Robolectric.buildActivity(BoundPhoneActivity.class, started.intent).setup().get();
        bound.findViewById(R.id.tv_summit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("15766001004");
        dialog.findViewById(R.id.tv_sendVerificationCode).performClick();
        await(() -> AppServer.issuedCode("2", "15766001004") != null);
        ((EditText) dialog.findViewById(R.id.et_verificationCode)).setText(AppServer.issuedCode("2", "15766001004"));
        dialog.findViewById(R.id.mPositiveButton).performClick();
        await(() -> "15766001004".equals(UserModel.NEW_TELEPHONE));
        shadowOf(main).receiveResult(started.intent, shadowOf(bound).getResultCode(), null);
        assertEquals("157****1004", text(centre, R.id.mPhone));
        SharedPreferencesUtil.getInstance().exit(RuntimeEnvironment.getApplication());
        signIn("15766001004", "account-pass");
    }
}
