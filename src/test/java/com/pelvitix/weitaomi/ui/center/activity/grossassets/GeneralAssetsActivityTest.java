package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.fragment.TotalFragment;
import com.pelvitix.weitaomi.ui.center.activity.model.CenTimes;
import com.pelvitix.weitaomi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The centre's total assets, as seed member 4 (kept for these score-changing tests). */
public class GeneralAssetsActivityTest extends AppTest {

    /**
     * Reads one figure of the signed-in member's score from the server.
     */
    static double held(String figure) throws Exception {
        return signed("/app/memberScore/admin/getScoreFixed", "").getJSONObject("data").getDouble(figure);
    }

    /** The app's start, centre tab, total assets, as member 4, once it shows the server's figures. */
    GeneralAssetsActivity assets() throws Exception {
        signIn("13800000004", "seed-pass-4");
        GeneralAssetsActivity a = fromCentre(R.id.rl_totalAssets, GeneralAssetsActivity.class);
        double total = held("memberScore");
        // Waits until the screen has loaded the total rather than showing a default.
        await(() -> text(a, R.id.mGeneralAssets).equals(yuan(total)));
        return a;
    }

    /**
     * Two decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.5 becomes
     * "0.50".
     */
    static String yuan(double score) {
        return new DecimalFormat("##0.00").format(score);
    }

    @Test
    public void assetsShowTheServersFigures() throws Exception {
        GeneralAssetsActivity a = assets();
        assertEquals(yuan(held("avaliableScore")), text(a, R.id.mCanWithdraw));
        assertEquals("30.00", text(a, R.id.mImpendDraw));
        assertEquals(yuan(held("rechargeCurrentScore")), text(a, R.id.mBalance));
    }

    /**
     * Picks the payment row, types the sum, submits and confirms the prompt.
     */
    void pay(RechargeActivity r, int way, String sum) throws Exception {
        r.findViewById(way).performClick();
        ((TextView) r.findViewById(R.id.et_rechargeSum)).setText(sum);
        r.findViewById(R.id.btn_rechange).performClick();
        confirm();
    }

    /**
     * The first logged reply under tag "message" that carries a prepayid gives it. Returns null
     * while none has been logged.
     */
    static String prepayId() throws Exception {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("message"))
            if (l.msg.contains("prepayid")) return new JSONObject(l.msg).getJSONObject("data").getString("prepayid");
        return null;
    }

    @Test
    public void rechargeIsRefusedUnpaidAndCreditedOnlyOncePaid() throws Exception {
        GeneralAssetsActivity a = assets();
        double balance = held("rechargeCurrentScore");
        RechargeActivity r = open(a, R.id.rl_recharge, RechargeActivity.class);
        pay(r, R.id.rl_alipayRecharge, "5");
        // The Alipay recharge is refused, and nothing is credited.
        await(() -> "充值失败".equals(imageToast()));
        pay(r, R.id.rl_wxRecharge, "6");
        await(() -> prepayId() != null);
        // The WeChat order exists but is unpaid, so the balance is unchanged and no success result
        // is set.
        assertEquals(balance, held("rechargeCurrentScore"), 0);
        assertTrue(shadowOf(r).getResultCode() != 1);

        // The test pays; WeChat then hands the result to WXPayEntryActivity as its SDK sends it.
        assertTrue(AppServer.markPaid(prepayId()));
        PayResp resp = new PayResp();
        resp.prepayId = prepayId();
        fromWeChat(r, resp, WXPayEntryActivity.class);
        await(() -> shadowOf(r).getResultCode() == 1);
        assertEquals("充值成功", imageToast());
        // Hands the result to the assets screen as the recharge screen's return would.
        shadowOf(a).receiveResult(r.getIntent(), 1, null);
        // 6 yuan paid credits 600, so the balance rises by 100 per yuan.
        await(() -> text(a, R.id.mBalance).equals(yuan(balance + 600)));

        ListView sheet = open(r, R.id.tv_summit, RechargeSheetViewActivity.class).findViewById(R.id.mListView);
        await(() -> rows(sheet) > 0);
        // The newest row is the paid 6 yuan. The refused 5 never appears in the sheet.
        assertEquals("购买米币6.0元 微信支付", text(item(sheet, 0), R.id.mTip) + " " + text(item(sheet, 0), R.id.mState));
        for (int i = 0; i < rows(sheet); i++) assertTrue(!text(item(sheet, i), R.id.mTip).equals("购买米币5.0元"));

        // An amount past int range is asked for as typed.
        pay(r, R.id.rl_alipayRecharge, "99999999999");
    }

    @Test
    public void withdrawalLowersTheAvailableScoreAndIsRecorded() throws Exception {
        GeneralAssetsActivity a = assets();
        double available = held("avaliableScore");
        await(() -> text(a, R.id.mCanWithdraw).equals(yuan(available)));
        WithdrawDepositActivity w = open(a, R.id.rl_withdraw, WithdrawDepositActivity.class);
        // The withdraw amounts are loaded once the list has its adapter.
        await(() -> w.<android.support.v7.widget.RecyclerView>findViewById(R.id.rcy).getAdapter() != null);
        w.findViewById(R.id.btn_withdrow).performClick();
        await(() -> prompt() != null);
        assertTrue(prompt().contains("手续费1.0元"));
        confirm();
        await(() -> shadowOf(w).getResultCode() == 1);
        // A withdrawal of 10.0 plus the 1.0 fee is 11 yuan, or 1100 at 100 per yuan. The double
        // prints as "5000.0" minus 1100, giving "(3900.0米币)".
        assertEquals("(" + (available - 1100) + "米币)", text(w, R.id.mMibi));
        shadowOf(a).receiveResult(w.getIntent(), 1, null);
        await(() -> text(a, R.id.mCanWithdraw).equals(yuan(available - 1100)));

        WithdrawDetailViewActivity d = open(w, R.id.tv_summit, WithdrawDetailViewActivity.class);
        ListView records = d.findViewById(R.id.mListView);
        await(() -> rows(records) > 0);
        assertEquals("提现10.0元", text(item(records, 0), R.id.mTip));
        // The first data row sits after any header views.
        records.performItemClick(null, records.getHeaderViewsCount(), 0);
        WithdrawDepositsActivity one = next(d, WithdrawDepositsActivity.class);
        assertEquals("待审核", text(one, R.id.mState));
        assertEquals("10.0元", text(one, R.id.mMibi));
        assertTrue(text(one, R.id.mTotalAssets).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void withdrawBeforeItsAmountsLoadDoesNothing() throws Exception {
        GeneralAssetsActivity a = assets();
        // AppServer.failing is shared, so the finally block removes the failure for later tests.
        AppServer.failing.add("/common/keyValue/admin/getKeyValueDtoList");
        try {
            WithdrawDepositActivity w = open(a, R.id.rl_withdraw, WithdrawDepositActivity.class);
            w.findViewById(R.id.btn_withdrow).performClick();
            idle();
            // With the amounts never loaded, the button shows no prompt.
            assertNull(prompt());
        } finally {
            AppServer.failing.remove("/common/keyValue/admin/getKeyValueDtoList");
        }
    }

    @Test
    public void aPageThatFailsStopsTheFooterAndComesOnTheNextPull() throws Exception {
        freshMember();
        // Twelve ad records give this fresh member more rows than one page of 10.
        for (int i = 0; i < 12; i++) signed("/app/task/ordinary/recordAdvertise", "id=page-" + i);
        int total = signed("/app/memberScore/admin/getDetailScoreList", "incomeSpend=0").getJSONObject("data").getInt("total");
        GeneralAssetsActivity a = fromCentre(R.id.rl_totalAssets, GeneralAssetsActivity.class);
        IncomeExpenditureDetailActivity d = open(a, R.id.tv_summit, IncomeExpenditureDetailActivity.class);
        ListView all = d.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        // The first page holds 10 rows.
        await(() -> rows(all) == 10);
        AppServer.failing.add("/app/memberScore/admin/getDetailScoreList");
        try {
            footer(all).performClick();
            assertEquals("正在加载...", footer(all).getText().toString());
            // A failed page returns the footer to "查看更多" instead of leaving it loading.
            await(() -> "查看更多".equals(footer(all).getText().toString()));
        } finally {
            AppServer.failing.remove("/app/memberScore/admin/getDetailScoreList");
        }
        footer(all).performClick();
        // Once the endpoint works again, the next pull loads every remaining row.
        await(() -> rows(all) == total);
    }

    @Test
    public void aRecordOfTodayShowsItsMinutesInTwoDigits() {
        // Seconds, not milliseconds. 15:05 must show its minutes as "05".
        long at = new DateTime().withTime(15, 5, 0, 0).getMillis() / 1000;
        assertEquals("今天\r\n15:05", CenTimes.getSubstr(at, at));
    }

    @Test
    public void incomeAndExpenseListsPageByType() throws Exception {
        GeneralAssetsActivity a = assets();
        for (int i = 0; i < 10; i++) signed("/app/task/ordinary/recordAdvertise", "id=lists-" + i);
        // The deposit adds at least one expense row.
        signed("/app/memberDeposit/admin/deposit", "amount=10&payType=0");
        IncomeExpenditureDetailActivity d = open(a, R.id.tv_summit, IncomeExpenditureDetailActivity.class);
        ListView all = d.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        await(() -> rows(all) == 10);
        ((TotalFragment) d.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        // One more page brings the list past the 12 income and expense rows the setup added.
        await(() -> rows(all) > 12);

        d.findViewById(R.id.mIncome).performClick();
        ListView income = d.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        await(() -> rows(income) == 10);
        for (int i = 0; i < 10; i++) assertTrue(text(item(income, i), R.id.mFlowScore).startsWith("+"));
        d.findViewById(R.id.mExpenditure).performClick();
        ListView expense = d.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.list);
        await(() -> rows(expense) >= 2);
        for (int i = 0; i < rows(expense); i++) assertTrue(text(item(expense, i), R.id.mFlowScore).startsWith("-"));
        item(expense, 0).findViewById(R.id.mItem).performClick();
        IncomeExpensesParticularsActivity p = next(d, IncomeExpensesParticularsActivity.class);
        await(() -> text(p, R.id.mIncome).startsWith("-"));
        assertEquals(text(item(expense, 0), R.id.mTypeName), text(p, R.id.draw_resoure));

        CanWithdrawalActivity c = open(a, R.id.mRightWithdraw, CanWithdrawalActivity.class);
        ListView pending = c.findViewById(R.id.list);
        // Exactly one entry is pending withdrawal.
        await(() -> rows(pending) == 1);
        item(pending, 0).findViewById(R.id.mItem).performClick();
        IncomeExpensesParticularsActivity one = next(c, IncomeExpensesParticularsActivity.class);
        await(() -> text(one, R.id.mAssetsBalance).equals("审核中"));
        assertEquals("+30.0米币", text(one, R.id.mIncome));
    }
}
