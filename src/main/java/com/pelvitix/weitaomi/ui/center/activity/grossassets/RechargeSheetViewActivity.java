/*
 * Shows the 米币 purchase history as a paged list of ten rows per page, built on ListViewActivity,
 * which supplies items, pagerIndex, isFirstLoad, loadStype, totalItems and the refresh helpers.
 * NetQuest() requests the current page when the device is online. Pull-to-refresh resets to page
 * 1, and load-more lets ListViewUtils.LoadMore update the paging fields and call back into
 * NetQuest(). Responses go to getPaymentHistoryList, which hands ListViewUtils.returnValueToDeal
 * hooks for parsing rows, building or notifying the adapter, and updating the empty and more
 * states.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RechargeSheetInfo;
import com.pelvitix.weitaomi.ui.center.activity.ListViewActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.CanWithdrawalAdapter;
import com.pelvitix.weitaomi.ui.center.activity.model.ListViewUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSheetViewActivity extends ListViewActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView mListView;
    private TextView mNoMessage;
    private CanWithdrawalAdapter adapter;
    /** 网络连接失败提示*/
    private RelativeLayout mNoConnected;
    /** 每页显示10条数据*/
    private final int PAGER_SIZE = 10;

    @Override
    protected int getContentRes() {
        return R.layout.activity_recharge_sheet;
    }

    @Override
    protected void NetQuest() {
        // The loading dialog is passed only on the first load, so refreshes and later pages fetch
        // without it.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", "" + pagerIndex);
            map.put("pageSize", "" + PAGER_SIZE);
            NetQuest.getRequest(map, Globalport.PAYMENT_HISTORY_LIST, "/app/memberPayment/admin/getPaymentHistoryList", true,
                    "getPaymentHistoryList", this, getPaymentHistoryList, isFirstLoad ? new LoadingDialog(this) : null);
            // The no-connection panel is hidden as soon as a request goes out.
            mNoConnected.setVisibility(View.GONE);
        } else {
            // Offline, the panel appears only when no rows are loaded, so rows already on screen
            // stay visible. Both list indicators are stopped so that neither spinner stays
            // running.
            if (items.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Tapping the no-connection panel retries the current page through NetQuest().
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mListView = (XListView) findViewById(R.id.mListView);
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.rechargeSheet);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        /** 网络连接失败*/
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_no_connected:
                NetQuest();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadStype =1;  //0表示加载下一页数据

        // The page index is reset to 1 before the base class's pullToRefresh runs.
        pagerIndex = 1;
        pullToRefresh(mListView);
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // The total row count comes from the last response's "total". ListViewUtils reports the
        // page count and the next index back through the first two callbacks, and sends the
        // request itself through goRequest.
        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mListView, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int totalPager) {
                totalPagers = totalPager;
            }

            @Override
            public void showPagerIndex(int index) {
                pagerIndex = index;
            }

            @Override
            public void goRequest() {
                NetQuest();
            }

            @Override
            public void goToast(String str) {
                ViewUtils.showToast(RechargeSheetViewActivity.this, str, Toast.LENGTH_SHORT);
            }
        });
    }

    private NetQuest.GetCallBack getPaymentHistoryList =new NetQuest.GetCallBack() {
        @Override
        public void Succeed(final JSONObject message) {
            ListViewUtils.returnValueToDeal(items, isFirstLoad, loadStype, new ListViewUtils.NetCallBack() {

                @Override
                public void toParseJson() {
                    try {
                        JSONObject data = message.getJSONObject("data");
                        // "total" is stored for later load-more paging. Rows are appended to
                        // items, and nothing in this method clears the list.
                        totalItems = data.getInt("total");
                        JSONArray list = data.getJSONArray("list");
                        // If an entry is missing a field, the loop stops at that entry, and the
                        // rows added before it stay in items.
                        for (int i = 0; i <list.length() ; i++) {
                            RechargeSheetInfo rechargeSInfo =new RechargeSheetInfo();
                            JSONObject obj= list.getJSONObject(i);
                            rechargeSInfo.setCreateTime(obj.getLong("createTime"));
                            rechargeSInfo.setPayType(obj.getInt("payType"));
                            rechargeSInfo.setPlatform(obj.getString("platform"));
                            rechargeSInfo.setTotalAmount(obj.getDouble("totalAmount"));
                            items.add(rechargeSInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void toSetAdapter() {
                    // A new adapter is built over the shared items list each time this hook is
                    // called.
                    adapter = new CanWithdrawalAdapter(RechargeSheetViewActivity.this, items, 1);
                    setAdapter(adapter, mListView);
                }

                @Override
                public void toInitFirstState() {
                    isFirstLoad = false;
                }

                @Override
                public void toLoad() {
                    onLoad(mListView);
                }

                @Override
                public void toNotify() {
                    // This relies on the adapter built by an earlier toSetAdapter call.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void isShowMore() {
                    // After the load-more state is updated, the empty message is matched to the
                    // current items.
                    ListViewUtils.isMore(mListView, totalItems, PAGER_SIZE);
                    isEmpty();
                }
            });
        }

        @Override
        public void result04(String message,String data) {
        }

        @Override
        public void Error(ANError requestContact) {

        }

        @Override
        public void reminder05(String message,String data) {

        }

        @Override
        public void reminder(String message,String data) {
            // Server reminder messages are shown as a short toast; the other failure callbacks are
            // empty.
            ViewUtils.showToast(RechargeSheetViewActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05Listener(int type) {

        }

    };



    /**
     * Shows "无购买记录" when no rows are loaded, and hides the message otherwise.
     */
    private void isEmpty() {
        if (items.isEmpty()) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无购买记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
    }
}
