/*
 * Lists the user's withdrawal history one page at a time. Paging state (loadStype, pagerIndex,
 * totalItems, totalPagers, isFirstLoad) is inherited from ListViewActivity. Pull-to-refresh resets
 * to page 1, while load-more lets ListViewUtils.LoadMore advance the page and call back into
 * NetQuest. Each response is parsed into items, and ListViewUtils.returnValueToDeal then drives
 * the adapter setup, the notify and the stopping of the list's refresh or load. Tapping a row
 * opens WithdrawDepositsActivity with that record's fields as extras.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.WithdrawDetailInfo;
import com.pelvitix.weitaomi.ui.center.activity.ListViewActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.WithdrawDetailAdapter;
import com.pelvitix.weitaomi.ui.center.activity.model.ListViewUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDetailViewActivity extends ListViewActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private XListView mListView;
    private WithdrawDetailAdapter adapter;
    private TextView mNoMessage;
    private List<WithdrawDetailInfo> items = new ArrayList<>();
    private RelativeLayout mNoConnected;
    /**
     * Sent as pageSize and also used with totalItems to work out paging and whether more rows
     * exist.
     */
    private final int PAGER_SIZE = 11;


    @Override
    public void onRefresh() {
        // loadStype 1 marks a refresh and 0 a load-more; the page rollbacks below apply only to 0.
        loadStype = 1;
        pagerIndex = 1;
        pullToRefresh(mListView);
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // LoadMore reports the page count and the new page index through the callbacks before
        // goRequest fetches that page.
        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mListView, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int totalPage) {
                totalPagers = totalPage;
            }

            @Override
            public void showPagerIndex(int pageIndex) {
                pagerIndex = pageIndex;
            }

            @Override
            public void goRequest() {
                NetQuest();
            }

            @Override
            public void goToast(String string) {
                ViewUtils.showToast(WithdrawDetailViewActivity.this, string, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_no_connected:
                NetQuest();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are one ahead of items, so position 1 opens items[0].
        i--;
        Intent detailsIntent = new Intent();
        detailsIntent.setClass(this, WithdrawDepositsActivity.class);
        // The extra keys match those read in WithdrawDepositsActivity.handleIntent. An approveTime
        // of -1 there hides the review-time row.
        detailsIntent.putExtra("approveTime", items.get(i).getApproveTime());
        detailsIntent.putExtra("createTime", items.get(i).getCreateTime());
        detailsIntent.putExtra("payStatus", items.get(i).getPayStatus());
        detailsIntent.putExtra("remark", items.get(i).getRemark());
        detailsIntent.putExtra("amount", items.get(i).getAmount());
        startActivity(detailsIntent);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected void NetQuest() {
        // When offline, no request is sent. The no-connection view appears only if nothing is
        // loaded yet, and the list's spinners are stopped.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", "" + pagerIndex);
            map.put("pageSize", "" + PAGER_SIZE);
            // A loading dialog is passed only for the first load; later pages and refreshes pass
            // null.
            NetQuest.getRequest(map, Globalport.GET_DEPOSIT_HISTORYLIST, "/app/memberDeposit/admin/getDepositHistoryList", true, "getPaymentHistoryList", this, getPaymentHistoryList, isFirstLoad ? new LoadingDialog(this) : null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            if (items.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // For example, a load-more that advanced pagerIndex to 3 falls back to 2, so the next
            // attempt asks for page 3 again.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    private NetQuest.GetCallBack getPaymentHistoryList = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            ListViewUtils.returnValueToDeal(items, isFirstLoad, loadStype, new ListViewUtils.NetCallBack() {
                @Override
                public void toParseJson() {//解析json

                    try {

                        JSONObject data = message.getJSONObject("data");

                        // totalItems feeds both LoadMore's page maths and isMore's footer
                        // decision.
                        totalItems = data.getInt("total");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            WithdrawDetailInfo info = new WithdrawDetailInfo();
                            JSONObject obj = list.getJSONObject(i);
                            info.setPayType(obj.getInt("payType"));
                            info.setPayStatus(obj.getInt("payStatus"));
                            info.setCreateTime(obj.getLong("createTime"));
                            info.setAmount(obj.getDouble("amount"));
                            // remark is optional, and a missing remark leaves it unset. A missing
                            // approveTime becomes -1, the marker the detail screen checks.
                            try {
                                info.setRemark(obj.getString("remark"));
                            } catch (JSONException e) {
                            }
                            try {
                                info.setApproveTime(obj.getLong("approveTime"));
                            } catch (JSONException e) {
                                info.setApproveTime(-1);
                            }

                            items.add(info);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void toSetAdapter() { //设置适配器
                    adapter = new WithdrawDetailAdapter(WithdrawDetailViewActivity.this, items);
                    setAdapter(adapter, mListView);
                }

                @Override
                public void toInitFirstState() { //将fistload还原为false
                    isFirstLoad = false;
                }

                @Override
                public void toLoad() {  //将刷新或加载停止
                    onLoad(mListView);
                }

                @Override
                public void toNotify() {  //刷新数据源
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void isShowMore() {  //是否需要尾部显示-点击加载更多
                    ListViewUtils.isMore(mListView, totalItems, PAGER_SIZE);
                    isEmpty();
                }
            });
        }

        @Override
        public void result04(String paramException, String paramKey) {

        }

        @Override
        public void Error(ANError requestContact) {
            // A failed request undoes a load-more's page advance in the same way as the offline
            // branch, and stops both list animations.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }

        @Override
        public void reminder05(String paramException, String paramKey) {

        }

        @Override
        public void reminder(String message, String data) {
            ViewUtils.showToast(WithdrawDetailViewActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05Listener(int reminder05Listener) {

        }
    };

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Pull-up loading starts off; only pull-to-refresh is enabled here.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.withdrawDepositDetail);
        mListView = (XListView) findViewById(R.id.mListView);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    /**
     * Called after each response, so the empty-state view follows the current contents of items.
     */
    private void isEmpty() {

        if (items.isEmpty()) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
    }


}
