/*
 * Lists the member's income and expense records page by page in a list with sticky headers,
 * fetching ten records per request. obtainData sends pageIndex, pageSize and incomeSpend=0 through
 * NetQuest. The getDetailScoreList callback turns each JSON record into a Detail with an icon, a
 * month group id and display text, then builds the adapter on the first response or notifies it
 * after that. loadStype tells the callback whether a response replaces the list (pull refresh, 1)
 * or is appended to it (first load and load more, 0), and pagerIndex is stepped back when a
 * load-more request fails. Tapping an item opens the detail activity with the record's id and
 * icon.
 */
package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

/**
 * Description: 全部的收支明细
 */
public class TotalFragment extends BasisFragment implements AbsListView.OnScrollListener,
        ListHeadersListView.IXListViewListener,WithdrawParticularsAdapter.ItemClickListeners,View.OnClickListener{
    private ListHeadersListView stickyList;
    private List<Detail> mItems= new ArrayList<>();
    private WithdrawParticularsAdapter mAdapter;
    /**
     * Starts at 1 and goes up by one each time getProjectId meets a record from a different month
     * than the one before it.
     */
    private int pro_id = 1;//按月份分组的id
    /**
     * Year and month text of the last record seen by getProjectId; empty until the first record
     * arrives.
     */
    private String month ="";
    /**
     * 1 means the callback clears mItems first; 0, which is also the default on first load, means
     * it appends.
     */
    private int loadStype;
    private TextView mNoMessage;
    private final int PAGER_SIZE =10;//每次获取多少条数据
    private int pagerIndex=1;//当前第几页
    private int totalPagers=0;//总页数
    private int totalItems = 0;//存储总条数
    private  boolean isFirstLoad = true;
    /**
     * Read at index typeId-1, where typeId has already been remapped to 39 or 40 for generic
     * types, so ids up to 40 are looked up.
     */
    private int[] imageRes;
    /**
     * Type ids that are shown with the generic income or expense icon instead of their own.
     */
    private List<Integer> nondetects;
    private RelativeLayout mNoConnected;

    //获取收支明细列表
   private  NetQuest.GetCallBack getDetailScoreList = new NetQuest.GetCallBack() {
       @Override
       public void Succeed(JSONObject message) {
           Log.e("message5",message+"");
           if (loadStype == 1){
               mItems.clear();
           }
           try {
               JSONObject data = message.getJSONObject("data");
               // Taken from every response, and used later by onLoadMore for the page count and by
               // setMore.
               totalItems = data.getInt("total");//存储总的条目
               JSONArray list = data.getJSONArray("list");
               for (int i = 0; i < list.length(); i++) {
                   Detail info = new Detail();
                   JSONObject obj = list.getJSONObject(i);
                   final String key = obj.getString("typeName");
                   info.setTypeName(key);
                   info.setCreateTime(obj.getLong("createTime"));
                   double flowScore = obj.getDouble("flowScore");
                   info.setFlowScore(flowScore);
                   // The id is optional; a record without one keeps Detail's default id, which
                   // itemClick passes on.
                   try {
                       info.setId(obj.getLong("id"));
                   } catch (JSONException e) {
                   }
                   int typeId = obj.getInt("typeId");
                   // Example: typeId 42 with flowScore 5.0 becomes 39, and with -5.0 becomes 40;
                   // an id in nondetects is remapped the same way, and a flowScore of zero counts
                   // as 40.
                   if (nondetects.contains(typeId)||typeId>38) {
                       if (flowScore > 0) {
                           typeId = 39;
                       } else {
                           typeId = 40;
                       }
                   }
                   info.setImageRes(imageRes[typeId - 1]);
                   info.setTypeId(typeId);
                   long createTime = obj.getLong("createTime");
                   // The current time is divided by 1000 into seconds before it is compared with
                   // createTime.
                   String proName = CenTimes.getProName(createTime, System.currentTimeMillis() / 1000);
                   Log.e("proName",proName);
                   info.setProject_title(proName);
                   // The id only changes when the month differs from the previous record's, so
                   // each month keeps one id only if its records arrive together and in order.
                   info.setProj_id(getProjectId(createTime));
                   info.setTime(CenTimes.getSubstr(createTime, System.currentTimeMillis() / 1000));
                   mItems.add(info);
               }
           } catch (JSONException e) {
               // A parse error stops at the failing record; records already added stay, and the
               // adapter update below still runs.
               e.printStackTrace();
           }
           // The adapter is built once on the first response; later responses only notify it that
           // mItems changed.
           if (isFirstLoad) {
               isFirstLoad = false;
               setAdapter();//提供数据适配器
           }else{
               mAdapter.notifyDataSetChanged();
           }
           onLoad();//停止刷新
           setMore();
       }
       @Override
       public void Error(ANError anError) {
           if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
           // Both list indicators are stopped so a failed request does not leave the pull
           // animation running.
           stickyList.stopRefresh();
           stickyList.stopLoadMore();
       }
       @Override
       public void reminder05(String key, String time) {
       }

       @Override
       public void result04(String message, String data) {
       }


       @Override
       public void reminder(String key, String msg) {
       }

       @Override
       public void reminder05Listener(int position) {
       }
   };
    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_total, container, false);
    }
    @Override
    protected void initView(View view) {
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        stickyList = (ListHeadersListView) view.findViewById(R.id.list);
        mNoConnected = (RelativeLayout)view.findViewById(R.id.tv_no_connected);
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
        AndroidNetworking.cancel("getDetailScoreList");//取消收支明细的网络请求
    }
    @Override
    public void refreshWebMibi(String miBiSum) {

    }
    @Override
    public void refreshNetWindow() {

    }
    private void obtainData() {
        // When offline: the retry view is shown only if nothing is listed yet, a load-more page is
        // rolled back, the indicators stop, and a toast is shown.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            map.put("incomeSpend", 0 + "");
            LoadingDialog loadingDialog = null;
            // A blocking dialog is used only for the first load; later requests pass null and rely
            // on the list's own indicators.
            if (isFirstLoad) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            // The tag getDetailScoreList is what cancelRequest cancels.
            NetQuest.getRequest(map, Globalport.GET_DETAIL_SCORE_LIST, "/app/memberScore/admin/getDetailScoreList", true, "getDetailScoreList",
                    getActivity(), getDetailScoreList, loadingDialog);
            mNoConnected.setVisibility(View.GONE);
        } else {
            if(mItems.size() ==0){
                mNoConnected.setVisibility(View.VISIBLE);
            }
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
            ViewUtils.showToast(getActivity(),"请检查网络设置",Toast.LENGTH_SHORT);
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    @Override
    public void onRefresh() {
        isFirstCancle = false;
        loadStype = 1;
        // A refresh restarts from page 1 with loadStype 1, so its response replaces the whole
        // list.
        pagerIndex = 1;
        obtainData();
    }
    @Override
    public void onLoadMore() {
        loadStype = 0;
        // Example: for a total of 25, 25%10 is 5, so there are 25/10+1 = 3 pages. At page 3 this
        // shows the toast and disables pulling; otherwise it asks for the next page. With a total
        // of 0 nothing happens.
        if (totalItems!= 0){
            totalPagers =totalItems%PAGER_SIZE==0?totalItems/PAGER_SIZE:totalItems/PAGER_SIZE+1;
            if (pagerIndex==totalPagers){
                //当前页面等于总页数则不用执行，防止数据全部加载完成，刚好翻页操作
                ViewUtils.showToast(getActivity(),"已经没有数据了..",Toast.LENGTH_SHORT);
                stickyList.setPullLoadEnable(false);
            }else{
                isFirstCancle = false;
                pagerIndex++;
                obtainData();
            }
        }
    }
    @Override
    public void itemClick(View view, int position) {
        //点击进入详情页面
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // position indexes mItems directly, the same list the adapter was built on.
        intent.putExtra("id",mItems.get(position).getId());
        intent.putExtra("imageRes",mItems.get(position).getImageRes());
        intent.setClass(getActivity(),IncomeExpensesParticularsActivity.class);
        startActivity(intent);
    }
    private void setAdapter() {
        mAdapter = new WithdrawParticularsAdapter(getActivity(),mItems);
        stickyList.setAdapter(mAdapter);
        mAdapter.setOnClickListeners(this);
        isFirstLoad = false;
    }

    /**
     * Example: two March records followed by a February one get ids 1, 1 and 2; pro_id and month
     * are kept across responses.
     */
    private String getProjectId(long createTime) {
        String yearMonth = TimeUtil.getTimeStamp2Date(createTime+"","yyyy年MM月");
        if (month.equals("")){
            month = yearMonth;
        }
        if (!month.equals(yearMonth)){
            pro_id++;
            month = yearMonth;
        }
        return pro_id+"";
    }
    /**
     * The empty message shows only when total is 0; load more is enabled only above one page, so a
     * total of 10 leaves it off and 11 turns it on.
     */
    private void setMore() {
        if (totalItems==0){
            mNoMessage.setVisibility(View.VISIBLE);
        }else{
            mNoMessage.setVisibility(View.GONE);
        }
        if (totalItems<=PAGER_SIZE){
            stickyList.setPullLoadEnable(false);
        }else{
            stickyList.setPullLoadEnable(true);
        }
    }
    /**
     * Ends both pull animations and stamps the list with the current time as its last refresh.
     */
    private void onLoad() {
        stickyList.stopRefresh();
        stickyList.stopLoadMore();
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        stickyList.setRefreshTime(time);
    }

    @Override
    public void onClick(View v) {
        // Tapping the retry view reruns obtainData with the current page and load type.
        switch (v.getId()){
            case R.id.tv_no_connected:
                obtainData();
                break;
        }
    }
}
