/*
 * Shows a paged, pull-to-refresh list of score entries, requested with incomeSpend set to 1 and
 * grouped by the month of each entry. obtainData sends one page request. The JSON reply arrives in
 * the getDetailScoreList callback, which turns each list element into a Detail, appends it to
 * mItems and then creates or notifies the adapter. onRefresh and onLoadMore share that path
 * through loadStype and pagerIndex: a refresh goes back to page 1 and replaces the list, and a
 * load-more moves to the next page and appends. The totalItems value from each reply decides
 * whether more pages can be pulled and whether the empty-state text shows.
 */
package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.Detail;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.adapter.WithdrawParticularsAdapter;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.IncomeExpensesParticularsActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.CenTimes;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.WithDrawRes;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.view.ListHeadersListView;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeFragment extends BasisFragment implements ListHeadersListView.IXListViewListener, WithdrawParticularsAdapter.ItemClickListeners, View.OnClickListener {
    private ListHeadersListView stickyList;
    private TextView mNoMessage;

    private RelativeLayout mNoConnected;

    private WithdrawParticularsAdapter mAdapter;
    private List<Detail> mItems = new ArrayList<>();

    /**
     * Indexed by typeId - 1. The remapping in the callback caps typeId at 40, so this array needs
     * at least forty entries.
     */
    private int[] imageRes;//提现记录图标，收入类型

    /**
     * Type ids listed here are drawn with the generic icon 39 or 40 instead of their own.
     */
    private List<Integer> nondetects;

    /**
     * pro_id is the running month-group counter and month is the year-month text of the last entry
     * seen by getProjectId. Both last for the fragment's lifetime, so group numbering continues
     * across pages.
     */
    private int pro_id = 1;
    private String month = "";

    private final int PAGER_SIZE = 10;
    /**
     * The page requested next. It starts at 1 and is rolled back when a load-more cannot be sent
     * or fails, so the same page is retried.
     */
    private int pagerIndex = 1;
    private int totalPagers = 0;
    /**
     * The server's total across all pages, overwritten by every successful reply. Zero blocks
     * load-more and shows the empty text.
     */
    private int totalItems = 0;
    /**
     * Stays true until the first reply is handled. While true, requests show a loading dialog, and
     * the reply builds the adapter instead of notifying it.
     */
    private boolean isFirstLoad = true;
    /**
     * 1 means refresh, where the reply replaces mItems, and 0 means load-more, where the reply is
     * appended. The initial 0 lets the first page append to the empty list.
     */
    private int loadStype = 0;


    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_total, container, false);
    }

    @Override
    protected void initView(View view) {
        stickyList = (ListHeadersListView) view.findViewById(R.id.list);
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
    }

    @Override
    protected void setListeners() {
        stickyList.setXListViewListener(this);
        stickyList.setPullLoadEnable(true);
        imageRes = WithDrawRes.getResList();//获取资源图片
        nondetects = WithDrawRes.getNondetects();//获取提现记录注册成功不要时候显示id集合

        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        obtainData();
    }

    @Override
    protected void cancelRequest() {
        AndroidNetworking.cancel("getDetailScoreList");
    }

    @Override
    public void refreshWebMibi(String miBiSum) {

    }

    @Override
    public void refreshNetWindow() {

    }

    private void obtainData() {
        // When offline, the no-connection panel appears only if nothing has been loaded, so a
        // filled list stays visible. Both list indicators are stopped so they don't keep spinning.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            map.put("incomeSpend", 1 + "");
            // cancelRequest cancels by the tag "getDetailScoreList". Passing null instead of a
            // dialog keeps later page loads silent.
            NetQuest.getRequest(map, Globalport.GET_DETAIL_SCORE_LIST, "/app/memberScore/admin/getDetailScoreList", true,
                    "getDetailScoreList", getActivity(), getDetailScoreList, isFirstLoad ? new LoadingDialog(getActivity()) : null);//获取积分明细
            mNoConnected.setVisibility(View.GONE);
        } else {
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    /**
     * A refresh asks for page 1 again. mItems is cleared only when that reply arrives, so the old
     * rows stay until then.
     */
    @Override
    public void onRefresh() {
        isFirstCancle = false;
        loadStype = 1;
        pagerIndex = 1;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems == 0) {
            return;
        }
        // Ceiling division. For totalItems 25 and PAGER_SIZE 10, 25 % 10 is 5, so totalPagers is
        // 25 / 10 + 1 = 3; for 20 it is exactly 2.
        totalPagers = (totalItems % PAGER_SIZE == 0) ? (totalItems / PAGER_SIZE) : (totalItems / PAGER_SIZE + 1);
        // Only equality is tested, so pagerIndex must not pass totalPagers. Reaching the last page
        // disables the footer instead of sending a request.
        if (pagerIndex == totalPagers) {
            ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
            stickyList.setPullLoadEnable(false);  //无更多数据，去掉footerview
            //关闭加载更多方法
        } else {
            isFirstCancle = false;
            pagerIndex++;
            obtainData();
        }

    }

    @Override
    public void itemClick(View view, int position) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Passes the entry's server id and its remapped icon to the detail screen. position
        // indexes mItems directly, so the adapter must show mItems in the same order.
        intent.putExtra("id", mItems.get(position).getId());
        intent.putExtra("imageRes", mItems.get(position).getImageRes());
        intent.setClass(getActivity(), IncomeExpensesParticularsActivity.class);
        startActivity(intent);
    }

    private NetQuest.GetCallBack getDetailScoreList = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            Log.e("message5", message + "");
            // Clearing waits for a successful reply, so a failed refresh leaves the old rows in
            // place.
            if (loadStype == 1) {
                mItems.clear();
            }
            try {
                JSONObject mData = message.getJSONObject("data");
                totalItems = mData.getInt("total");
                JSONArray list = mData.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Detail mItem = new Detail();
                    mData = list.getJSONObject(i);
                    mItem.setTypeName(mData.getString("typeName"));// 积分类型
                    mItem.setCreateTime(mData.getLong("createTime"));  // 时间
                    double flowScore = mData.getDouble("flowScore");
                    mItem.setFlowScore(flowScore);//积分变动
                    // A missing id is tolerated and leaves the Detail's default id. Any other
                    // missing field ends the loop through the outer catch, and the entries already
                    // added are kept.
                    try {
                        mItem.setId(mData.getLong("id"));//条目id
                    } catch (JSONException e) {
                    }
                    int typeId = mData.getInt("typeId");
                    // Listed ids and any id above 38 collapse to 39 for a positive flowScore and
                    // to 40 otherwise. For example, typeId 45 with flowScore 5 becomes 39 and uses
                    // imageRes[38], and with flowScore 0 or -5 it becomes 40.
                    if (nondetects.contains(typeId) || typeId > 38) {
                        if (flowScore > 0) {
                            typeId = 39;
                        } else {
                            typeId = 40;
                        }
                    }
                    mItem.setImageRes(imageRes[typeId - 1]);//积分类型图标
                    mItem.setTypeId(typeId);//积分类型id
                    //--------------加入时间属性------------
                    /**
                     * 加入项目名字
                     */
                    long createTime = mData.getLong("createTime");
                    // The group title and the month text are both derived from createTime against
                    // the current time, which is passed in seconds.
                    String proName = CenTimes.getProName(createTime, System.currentTimeMillis() / 1000);
                    Log.e("proName", proName);
                    mItem.setProject_title(proName);
                    /**
                     * 加入第几个项目
                     */
                    mItem.setProj_id(getProjectId(createTime));
                    /**
                     * 加入项目的月份
                     */
                    mItem.setTime(CenTimes.getSubstr(createTime, System.currentTimeMillis() / 1000));
                    //-----------------------------------
                    mItems.add(mItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is built from the first reply, even an empty one, so later replies only
            // notify it.
            if (isFirstLoad) {
                isFirstLoad = false;
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Stops both indicators, then updates the empty text and footer from the new
            // totalItems.
            onLoad();
            setMore();
        }

        @Override
        public void result04(String message, String data) {

        }

        @Override
        public void Error(ANError requestContact) {
            // Unlike the offline path, a failed request shows no message and leaves the
            // no-connection panel as it is.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
        }

        @Override
        public void reminder05(String message, String data) {

        }

        @Override
        public void reminder(String message, String data) {

        }

        @Override
        public void reminder05Listener(int type) {

        }
    };

    /**
     * Binds the adapter to the shared mItems list, so later appends and clears only need
     * notifyDataSetChanged.
     */
    private void setAdapter() {
        mAdapter = new WithdrawParticularsAdapter(getActivity(), mItems);
        stickyList.setAdapter(mAdapter);
        mAdapter.setOnClickListeners(IncomeFragment.this);
        isFirstLoad = false;
    }

    /**
     * 求项目的id
     */
    private String getProjectId(long createTime) {
        // Returns the month-group number for an entry. It starts at 1 and goes up by one whenever
        // the year-month differs from the previous entry's, so entries from March, March and
        // February get 1, 1 and 2. Calls must follow list order.
        String yearMonth = TimeUtil.getTimeStamp2Date(createTime + "", "yyyy年MM月");
        //-----------------------------------
        if (month.equals("")) {
            month = yearMonth;
        }
        if (!month.equals(yearMonth)) {
            ++pro_id;
            month = yearMonth;
        }
        return pro_id + "";
    }

    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }

        // The footer is enabled only when totalItems exceeds one page: 10 items disable it and 11
        // enable it.
        if (totalItems <= PAGER_SIZE) {
            stickyList.setPullLoadEnable(false);
        } else {
            stickyList.setPullLoadEnable(true);
        }
    }

    /**
     * Stops both indicators and stamps the pull header with the current formatted time.
     */
    private void onLoad() {
        stickyList.stopRefresh();
        stickyList.stopLoadMore();
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        stickyList.setRefreshTime(time);
    }

    /**
     * The no-connection panel retries the current page with the current loadStype.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_connected:
                obtainData();
                break;
        }

    }
}
