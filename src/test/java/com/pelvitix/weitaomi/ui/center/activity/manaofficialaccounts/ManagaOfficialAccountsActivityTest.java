package com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The centre's "manage official accounts" (seed member 5, whose account these tests change). */
public class ManagaOfficialAccountsActivityTest extends AppTest {

    /**
     * Member 5's first official account, read straight from the server. The tests check what was
     * stored, not only what the row shows.
     */
    static JSONObject account() throws Exception {
        return signed("/app/official/admin/getOfficialAccountList", "").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void accountsListSwitchAndRenameOnTheServer() throws Exception {
        signIn("13800000005", "seed-pass-5");
        ManagaOfficialAccountsActivity a = fromCentre(R.id.rl_manageOfficialAccounts, ManagaOfficialAccountsActivity.class);
        ListView l = a.findViewById(R.id.mListView);
        await(() -> rows(l) > 0);
        View row = item(l, 0);
        assertEquals("玉米小站", text(row, R.id.mTitle));
        assertEquals(a.getString(R.string.hasBeenOn), text(row, R.id.mStatus));
        // Only the date and its trailing space are compared. The time of day after it may vary.
        assertTrue(text(row, R.id.mTime).startsWith(new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(new Date())));

        row.findViewById(R.id.mImageSw).performClick();
        await(() -> a.getString(R.string.soldOut).equals(text(row, R.id.mStatus)));
        // The row's soldOut status must match isOpen 0 on the server.
        assertEquals(0, account().getInt("isOpen"));

        row.findViewById(R.id.mRedact).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et)).setText("");
        rename.findViewById(R.id.mPositiveButton).performClick();
        assertEquals(a.getString(R.string.inputNewNickname), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et)).setText("玉米驿站");
        rename.findViewById(R.id.mPositiveButton).performClick();
        await(() -> "玉米驿站".equals(text(row, R.id.mTitle)));
        assertEquals("玉米驿站", account().getString("userName"));
    }

    @Test
    public void addOpensTheAccountLoginPageWhoseRechargeCallOpensRecharge() throws Exception {
        signIn("13800000005", "seed-pass-5");
        ManagaOfficialAccountsActivity a = fromCentre(R.id.rl_manageOfficialAccounts, ManagaOfficialAccountsActivity.class);
        a.findViewById(R.id.tv_summit).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        // The add page is started for a result under ADDPUBLICNUMBER_REQUEST, which is how its
        // answer is matched on return.
        assertEquals(ManagaOfficialAccountsActivity.ADDPUBLICNUMBER_REQUEST, add.requestCode);
        // Built from the recorded intent, because Robolectric only records started activities and
        // does not launch them.
        OfficialAccountsLoginActivity login = Robolectric.buildActivity(OfficialAccountsLoginActivity.class, add.intent).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) login.findViewById(R.id.mLayout)).getChildAt(0))
                .getJavascriptInterface("officialAccountsEvent");
        // Type "1" with these texts is the insufficient-balance event. Confirming its dialog must
        // start RechargeActivity.
        bridge.getClass().getMethod("getOfficialAccountsEvent", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "1", "米币不足", "余额不足", "", "");
        confirm();
        Intent recharge = shadowOf(login).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
    }
}
