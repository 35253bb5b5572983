/*
 * Shows the paged list of score records requested with incomeSpend=2, ten per page, in a list with
 * sticky headers. obtainData sends the request, and getDetailScoreList parses each page into
 * mItems, maps its type to an icon and a month group, then builds or refreshes the adapter.
 * Pull-to-refresh resets to page 1 and clears the list when the reply arrives; load-more advances
 * the page. When a request cannot be sent or fails, a load-more moves the page back again.
 * loadStype, pagerIndex and isFirstLoad are shared between these paths and the callback.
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

public class DistributionFragment extends BasisFragment implements
        WithdrawParticularsAdapter.ItemClickListeners, ListHeadersListView.IXListViewListener, View.OnClickListener {

    private List<Detail> mItems = new ArrayList<>();
    /**
     * Running group number handed out by getProjectId, paired with month, the last year-month
     * seen.
     */
    private int pro_id = 1;//项目id
    private String month = "";
    private WithdrawParticularsAdapter mAdapter;
    private ListHeadersListView stickyList;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;
    private final int PAGER_SIZE = 10;//每页大小
    private int pagerIndex = 1;//初始化页码
    private int totalPagers = 0;//总页数
    private int totalItems = 0;//总数量
    /**
     * Decides whether a loading dialog is shown and whether Succeed builds the adapter or only
     * notifies it.
     */
    private boolean isFirstLoad = true;//判断是否首次加载
    /**
     * 1 makes Succeed clear mItems before appending; 0 makes failures step pagerIndex back.
     */
    private int loadStype = 0;//加载类型 0：加载 1：刷新

    //该几个状态没有相应的图片使用，为方便实现
    private int[] imageRes;
    /**
     * Filled in setListeners; Succeed indexes imageRes with typeId - 1 and tests typeIds against
     * nondetects.
     */
    private List<Integer> nondetects;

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
        imageRes = WithDrawRes.getResList();
        nondetects = WithDrawRes.getNondetects();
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
    public void refreshWebMibi(String mibiSum) {

    }

    @Override
    public void refreshNetWindow() {

    }

    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            map.put("incomeSpend", "2");
            NetQuest.getRequest(map, Globalport.GET_DETAIL_SCORE_LIST, "/app/memberScore/admin/getDetailScoreList", true,
                    "getDetailScoreList", getActivity(), getDetailScoreList, isFirstLoad ? new LoadingDialog(getActivity()) : null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-connection panel appears only when nothing is shown yet, so an existing list
            // stays visible offline.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // E.g. a load-more that raised the page from 2 to 3 returns it to 2, so the next pull
            // asks for page 3 again.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    private NetQuest.GetCallBack getDetailScoreList = new NetQuest.GetCallBack() {

        @Override
        public void Succeed(JSONObject message) {
            Log.e("message5", "" + message);
            // Clearing waits for the reply, so the old rows stay visible while a refresh is in
            // flight.
            if (loadStype == 1) {
                mItems.clear();
            }
            try {
                JSONObject data = message.getJSONObject("data");
                totalItems = data.getInt("total");
                JSONArray arr = data.getJSONArray("list");
                for (int j = 0; j < arr.length(); j++) {
                    Detail info = new Detail();
                    JSONObject obj = arr.getJSONObject(j);
                    info.setTypeName(obj.getString("typeName"));
                    info.setCreateTime(obj.getLong("createTime"));
                    double flowScore = obj.getDouble("flowScore");
                    info.setFlowScore(flowScore);
                    // id is optional; without it the Detail keeps its default id.
                    try {
                        info.setId(obj.getLong("id"));
                    } catch (JSONException e) {
                    }
                    int typeId = obj.getInt("typeId");
                    // Types listed in nondetects or above 38 fall back to 39 when flowScore is
                    // positive, otherwise 40 (zero included). E.g. typeId 45 with flowScore -3.0
                    // becomes 40 and uses imageRes[39], so imageRes needs at least 40 entries.
                    if (nondetects.contains(typeId) || typeId > 38) {
                        if (flowScore > 0) {
                            typeId = 39;
                        } else {
                            typeId = 40;
                        }
                    }
                    info.setImageRes(imageRes[typeId - 1]);
                    info.setTypeId(typeId);
                    long createTime = obj.getLong("createTime");
                    // The current time is passed in seconds (currentTimeMillis / 1000).
                    String proName = CenTimes.getProName(createTime, System.currentTimeMillis() / 1000);
                    Log.e("proName", proName);
                    info.setProject_title(proName);
                    // Called in list order, so group ids only stay consistent if records arrive
                    // sorted by time. Because pro_id and month are never reset on refresh, ids keep
                    // growing across refreshes.
                    info.setProj_id(getProjectId(createTime));
                    info.setTime(CenTimes.getSubstr(createTime, System.currentTimeMillis() / 1000));
                    mItems.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isFirstLoad) {
                isFirstLoad = false;
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();
        }

        @Override
        public void result04(String message, String object) {
        }

        @Override
        public void Error(ANError requestContact) {
            // Same page rollback as the offline path in obtainData.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
        }

        @Override
        public void reminder05(String message, String object) {
        }

        @Override
        public void reminder(String message, String object) {
        }

        @Override
        public void reminder05Listener(int type) {
        }

    };

    @Override
    public void onRefresh() {
        isFirstCancle = false;
        // loadStype 1 and page 1 make the next Succeed replace the list rather than append to it.
        loadStype = 1;
        pagerIndex = 1;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems != 0) {
            // Page count is totalItems / 10 rounded up, e.g. 25 gives 2 + 1 = 3 and 30 gives 3. On
            // the last page pulling is disabled; while totalItems is 0, load-more does nothing.
            totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                stickyList.setPullLoadEnable(false);
            } else {
                isFirstCancle = false;
                pagerIndex++;
                obtainData();
            }
        }
    }

    @Override
    public void itemClick(View v, int position) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClass(getActivity(),
                IncomeExpensesParticularsActivity.class);
        // The position indexes mItems directly, and the chosen icon resource is sent with the id.
        intent.putExtra("id", mItems.get(position).getId());
        intent.putExtra("imageRes", mItems.get(position).getImageRes());
        startActivity(intent);
    }

    private void setAdapter() {
        mAdapter = new WithdrawParticularsAdapter(getActivity(), mItems);
        stickyList.setAdapter(mAdapter);
        mAdapter.setOnClickListeners(DistributionFragment.this);
        isFirstLoad = false;
    }

    /**
     * Formats the time as a year-month string; the first call seeds month, and each change of
     * month raises pro_id. E.g. records dated March, March, February yield "1", "1", "2".
     */
    private String getProjectId(long time) {
        String yearMonth = TimeUtil.getTimeStamp2Date(time + "", "yyyy年MM月");
        if (month.equals("")) {
            month = yearMonth;
        }
        if (!month.equals(yearMonth)) {
            pro_id++;
            month = yearMonth;
        }
        return pro_id + "";
    }

    private void setMore() {
        // E.g. a total of 10 fits on one page and disables pulling, while 11 keeps it enabled.
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        if (totalItems <= PAGER_SIZE) {
            stickyList.setPullLoadEnable(false);
        } else {
            stickyList.setPullLoadEnable(true);
        }
    }

    /**
     * Ends both indicators and stamps the header with the current time after each successful load.
     */
    private void onLoad() {
        stickyList.stopRefresh();
        stickyList.stopLoadMore();
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        stickyList.setRefreshTime(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_connected:
                // Retries with the current page and load type unchanged.
                obtainData();
                break;
        }
    }

}
