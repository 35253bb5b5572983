/*
 * Lists the user's pending score records page by page in a sticky-header list, fetched from the
 * invalid-score endpoint with a fixed page size. onCreate wires the views and listeners, then
 * getData sends the first request; pull-to-refresh resets to page one, and load-more advances
 * pagerIndex before calling getData again. The shared callback parses each record into a Detail,
 * remaps its type icon, assigns a month group id and appends it to mItems, which backs the
 * adapter. loadStype tells the callback whether to clear mItems first, and isFirstLoad decides
 * whether an adapter is created or only notified.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.Detail;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.WithdrawParticularsAdapter;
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

public class CanWithdrawalActivity extends BaseActivity implements View.OnClickListener, ListHeadersListView.IXListViewListener, WithdrawParticularsAdapter.ItemClickListeners {

    private ListHeadersListView stickyList;
    private WithdrawParticularsAdapter mAdapter;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;
    private List<Detail> mItems = new ArrayList<>();
    private int[] imageRes;
    private List<Integer> nondetects;
    private int pro_id = 1;// 项目id
    private String month = "";// 当前分组的月份
    private final int PAGER_SIZE = 11;// 加载的数目
    private int pagerIndex = 1;// 加载的当前页数-默认首页
    private int totalPagers = 0;// 总共有多少页
    private int totalItems = 0;// 总共数目
    /**
     * Stays true until setAdapter runs, so only requests made before the first successful response
     * get a LoadingDialog; later requests pass null.
     */
    private boolean isFirstLoad=true;
    private int loadStype=0;//1为刷新  0为加载更多


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_withdrawal);
        initView();
        setListeners();
        getData();
    }


    private void getData() {
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex",pagerIndex+"");
            map.put("pageSize", PAGER_SIZE+"");
            // pageIndex and pageSize go out as strings; onRefresh or onLoadMore has already set
            // pagerIndex before this call.
            NetQuest.getRequest(map, Globalport.GET_INVALIDSCORE_LIST, "/app/memberScore/admin/getInValidScoreList", true, "getInValidScoreList", this, getInValidScoreList, isFirstLoad?new LoadingDialog(this):null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            // Offline with nothing loaded shows the retry view; offline with rows already shown
            // keeps them and only shows a toast.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }


    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        stickyList.setPullLoadEnable(true);
        stickyList.setXListViewListener(this);
        mNoConnected.setOnClickListener(this);
    }


    private void initView() {
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.rightAwayWithdrawalTitle);
        stickyList = (ListHeadersListView) findViewById(R.id.list);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        // imageRes and nondetects must be loaded here before any response is parsed, because the
        // callback indexes and searches them for every record.
        imageRes = WithDrawRes.getResList();
        nondetects = WithDrawRes.getNondetects();
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_no_connected:
                getData();
                break;
        }
    }


    @Override
    public void onRefresh() {//刷新啊
        loadStype=1;
        // Resetting to page one, together with loadStype 1, makes the callback drop the old rows
        // and refill the list from the first page.
        pagerIndex = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        loadStype=0;
        // Nothing happens until a response has set totalItems. totalPagers is a ceiling division:
        // 23 items at 11 per page gives 23/11+1 = 3 pages, while 22 items gives exactly 2.
        if (totalItems != 0) {
            totalPagers=(totalItems%PAGER_SIZE==0)?(totalItems/PAGER_SIZE):(totalItems/PAGER_SIZE+1);
            // On the last page no request is sent and pull-to-load is switched off.
            if (pagerIndex ==totalPagers) {
                ViewUtils.showToast(this,"已经没有数据了..",Toast.LENGTH_SHORT);
                stickyList.setPullLoadEnable(false);
            }else{
                // The page index is advanced before the request; a failed or offline request
                // steps it back.
                pagerIndex++;
                getData();
            }

        }
    }

    @Override
    public void itemClick(View view, int position) {
        Intent intent = new Intent();
        intent.addFlags(0);
        // position indexes mItems directly, so the adapter must show rows in the same order as
        // mItems.
        intent.putExtra("id", mItems.get(position).getId());
        intent.putExtra("imageRes", mItems.get(position).getImageRes());
        intent.setClass(this, IncomeExpensesParticularsActivity.class);
        startActivity(intent);
    }

    private void isEmpty() {
        if (mItems.isEmpty()) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无可提现记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
    }


    private NetQuest.GetCallBack getInValidScoreList = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            // On refresh the old rows are dropped only once a response arrives; if its errorCode
            // is not "0" the list is left empty.
            if(loadStype==1){
                mItems.clear();
            }
            try {
                // Any other errorCode adds nothing. A JSONException part way through keeps the
                // rows parsed before it and drops the rest of that page.
                if (message.getString("errorCode").equals("0")) {
                    JSONObject data = message.getJSONObject("data");
                    totalItems=data.getInt("total");
                    JSONArray list = data.getJSONArray("list");
                    Detail item;
                    JSONObject obj;
                    for (int i = 0; i < list.length(); i++) {
                        item = new Detail();
                        obj = list.getJSONObject(i);
                        item.setTypeName(obj.getString("typeName"));
                        item.setCreateTime(obj.getLong("createTime"));
                        item.setId(obj.getLong("id"));
                        double flowScore = obj.getDouble("flowScore");
                        item.setFlowScore(flowScore);
                        int typeId = obj.getInt("typeId");
                        // Type ids found in nondetects or above 38 fall back to one of two generic
                        // icons by sign: typeId 45 with flowScore 12.5 becomes 39, and with
                        // flowScore -3 or 0 becomes 40.
                        if (nondetects.contains(typeId) || typeId > 38) {//不存在
                            if (flowScore > 0) {//展示收益
                                typeId = 39;
                            } else {//展示支出
                                typeId = 40;
                            }
                        }

                        // typeId is one-based, so typeId 39 reads imageRes[38].
                        item.setImageRes(imageRes[typeId - 1]);
                        item.setTypeId(typeId);
                        //项目按月分类及所属日期
                        long createTime = obj.getLong("createTime");
                        // The current time is passed in seconds, as currentTimeMillis divided by
                        // 1000.
                        String proName = CenTimes.getProName(createTime, System.currentTimeMillis() / 1000);
                        Log.e("proName", proName);
                        item.setProject_title(proName);
                        // getProjectId must see items one by one in list order, because it
                        // compares each item's month with the one before it.
                        item.setProj_id(getProjectId(createTime));
                        item.setTime(CenTimes.getSubstr(createTime, (System.currentTimeMillis() / 1000)));
                        mItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first successful response creates the adapter; later ones only notify it that
            // mItems changed.
            if(isFirstLoad){
                setAdapter();
            }else{
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();
            isEmpty();
        }

        @Override
        public void result04(String response, String message) {

        }

        @Override
        public void Error(ANError message) {
            // Same rollback as the offline path in getData, so a failed load-more retries the same
            // page next time; rows already loaded are kept.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
        }

        @Override
        public void reminder05(String response, String Message) {

        }

        @Override
        public void reminder(String response, String Message) {
            // The server's response text is shown to the user as a toast.
            ViewUtils.showToast(CanWithdrawalActivity.this, response, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05Listener(int type) {

        }
    };


    private void setAdapter() {
        mAdapter = new WithdrawParticularsAdapter(this, mItems);
        stickyList.setAdapter(mAdapter);
        mAdapter.setOnClickListeners(this);
        isFirstLoad=false;
    }

    /**
     * Groups items by calendar month in arrival order: the first item sets month, and each change
     * of month increments pro_id. Items from months A, A, B, A get ids 1, 1, 2, 3, so a month that
     * comes back later starts a new group.
     */
    private String getProjectId(long createTime) {
        String yearMonth = TimeUtil.getTimeStamp2Date("" + createTime, "yyyy年MM月");
        if (month.equals("")) {
            month = yearMonth;

        }
        // pro_id and month are never reset on refresh, so group ids keep growing across reloads.
        if (!month.equals(yearMonth)) {
            pro_id++;
            month = yearMonth;
        }
        return "" + pro_id;
    }

    private void setMore() {
        // Runs after each successful response, so load-more is switched back on whenever the total
        // exceeds one page: a total of 11 disables it, 12 enables it.
        if (totalItems <= PAGER_SIZE) {
            stickyList.setPullLoadEnable(false);
        } else {
            stickyList.setPullLoadEnable(true);
        }

    }

    private void onLoad() {
        stickyList.stopRefresh();
        stickyList.stopLoadMore();
        // The refresh time shown in the list header is the moment this response was handled.
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        stickyList.setRefreshTime(time);
    }

}
