/*
 * Shows a paged, pull-to-refresh list of published follow or download tasks, four per page. From
 * each row the user can take a running task off the pool or open its record screen. obtainData
 * sends one page request, and the obtainDataNet callback parses each list element into a
 * ReleaseRecordInfo, appends it to mItems and creates or notifies the adapter. onRefresh and
 * onLoadMore share that path through loadStype and pagerIndex: a refresh replaces the list when
 * its reply arrives, and a load-more appends the next page. Row actions come back from the adapter
 * through click, which either sends a cancel request for that task or asks the host activity to
 * open the record view.
 */
package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ReleaseRecordInfo;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.pelvitix.weitaomi.ui.center.activity.managepublish.ManagePublishActivity;
import com.pelvitix.weitaomi.ui.center.activity.managepublish.ReleaseRecordViewActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManPublishAttentionFragment extends BasisFragment implements XListView.IXListViewListener, ManageFragementAdapter.SetOnListener, View.OnClickListener {

    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;

    private ManageFragementAdapter mAdapter;
    private List<ReleaseRecordInfo> mItems = new ArrayList<ReleaseRecordInfo>();

    /**
     * One loading dialog, reused for the first page request and for every cancel request.
     */
    private LoadingDialog dialog;

    /**
     * Four records per page. The same constant drives the page count in onLoadMore and the footer
     * check in setMore.
     */
    private final int PAGER_SIZE = 4;
    private int pagerIndex = 1;
    private int totalPagers = 0;
    /**
     * The server's total across all pages, overwritten by each successful reply. Zero blocks
     * load-more and shows the empty text.
     */
    private int totalItems = 0;
    /**
     * Cleared inside setAdapter, so only the first reply shows the dialog and builds the adapter.
     */
    private boolean isFirstLoad = true;
    /**
     * 1 means refresh, where the reply replaces mItems, and 0 means load-more, where the reply is
     * appended. The initial 0 lets the first page append to the empty list.
     */
    private int loadStype = 0;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_man_publish_attention, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        dialog = new LoadingDialog(getActivity());
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
    }

    @Override
    protected void setListeners() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        obtainData();
    }

    @Override
    protected void cancelRequest() {
        NetQuest.cancleRequest("getOfficialFollowTaskPoolList1");
        Log.e("cancelRequest", "ManPublishAttentionFragment已隐藏");
    }

    @Override
    public void refreshWebMibi(String miBiSum) {

    }

    @Override
    public void refreshNetWindow() {

    }


    private void obtainData() {
        // When offline, the panel appears only if nothing has been loaded, and both indicators are
        // stopped so they don't keep spinning.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            // The tag "getOfficialFollowTaskPoolList1" is the one cancelRequest passes. The dialog
            // is shown only before the first page arrives.
            NetQuest.getRequest(map, Globalport.OFFICIAL_FOLLOW_TASK_POOL_LIST, "/app/taskPool/admin/getOfficialFollowTaskPoolList", true,
                    "getOfficialFollowTaskPoolList1", getActivity(), obtainDataNet, isFirstLoad ? dialog : null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    private NetQuest.GetCallBack obtainDataNet = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            // Clearing waits for a successful reply, so a failed refresh keeps the old rows.
            if (loadStype == 1) {
                mItems.clear();
            }
            try {
                JSONObject mData = message.getJSONObject("data");
                totalItems = mData.getInt("total");
                JSONArray list = mData.getJSONArray("list");
                // Every field is read with a throwing getter. One missing key ends parsing through
                // the catch below, and the records already added are kept.
                for (int i = 0; i < list.length(); i++) {
                    ReleaseRecordInfo mItem = new ReleaseRecordInfo();
                    mData = list.getJSONObject(i);
                    // taskId is what soldOut later sends as taskPoolId, and taskFlag is what the
                    // record screen receives.
                    mItem.setTaskId(mData.getInt("taskId"));                              //关注下载任务池id
                    mItem.setTaskFlag(mData.getInt("taskFlag"));                          //关注下载任务池标识
                    mItem.setTaskType(mData.getInt("taskType"));                          //关注下载任务类别:1:下载;其他:关注
                    mItem.setHeadImageUrl(mData.getString("headImageUrl"));               //头像
                    mItem.setTotalScore(mData.getDouble("totalScore"));                   //总花币
                    mItem.setSingleScore(mData.getDouble("singleScore"));
                    mItem.setNeedNumber(mData.getInt("needNumber"));                      //需要关注或下载数量
                    mItem.setRemainNumber(mData.getInt("remainNumber"));                  //剩余赠送关注或下载数量
                    mItem.setRealityNumber(mData.getInt("realityNumber"));                //实际已关注或下载数量
                    mItem.setRemainDays(mData.getLong("remainDays"));                     //剩余多少时间下架(天)
                    mItem.setIsPublishNow(mData.getInt("isPublishNow"));                  //0:已结束;1:进行中
                    mItem.setIsAccessUndercarriage(mData.getInt("isAccessUndercarriage"));  //是否已下架:0:否;其他:是;即如果1则不能查看
                    mItem.setTitle(mData.getString("title"));                             //任务标题
                    mItem.setCreateTime(mData.getLong("createTime"));                      //任务创建时间
                    mItems.add(mItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the first reply builds the adapter, because setAdapter clears isFirstLoad.
            // Later replies reuse it over the same list.
            if (isFirstLoad) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();

        }

        @Override
        public void result04(String message, String data) {

        }

        @Override
        public void Error(ANError requestContact) {
            // A failed request only rolls back the page and stops both indicators. Nothing is
            // shown to the user.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }

        @Override
        public void reminder05(String message, String data) {

        }

        @Override
        public void reminder(String message, String data) {
            // Messages the server sends through reminder are shown as a toast.
            ViewUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05Listener(int type) {

        }
    };

    /**
     * A refresh asks for page 1 again. mItems is cleared only when that reply arrives.
     */
    @Override
    public void onRefresh() {
        loadStype = 1;
        pagerIndex = 1;
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems == 0) {
            return;
        }
        // Ceiling division. For totalItems 10 and PAGER_SIZE 4, 10 % 4 is 2, so totalPagers is 10
        // / 4 + 1 = 3; for 8 it is exactly 2.
        totalPagers = (totalItems % PAGER_SIZE == 0) ? (totalItems / PAGER_SIZE) : (totalItems / PAGER_SIZE + 1);
        // Only equality is tested, so pagerIndex must not pass totalPagers. The last page disables
        // the footer instead of requesting more.
        if (pagerIndex == totalPagers) {
            ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
            mListView.setPullLoadEnable(false);  //无更多数据，去掉footerview
        } else {
            pagerIndex++;
            isFirstCancle = false;
            obtainData();
        }
    }

    /**
     * stype 0 cancels the task at position, 2 opens its record view, and 1 does nothing. The
     * ImageView and first TextView are the row views that soldOut switches after a successful
     * cancel.
     */
    @Override
    public void click(int stype, int position, ImageView imageView, TextView textView, TextView textView1) {
        switch (stype) {
            case 0:
                soldOut(position, imageView, textView);
                break;
            case 1:
                break;
            // The cast requires the host to be ManagePublishActivity, or a ClassCastException is
            // thrown. The task's taskFlag is passed under the key "taskFlag".
            case 2:
                ((ManagePublishActivity) activity).skipActivity(new String[]{"taskFlag"}, new int[]{mItems.get(position).getTaskFlag()},
                        ReleaseRecordViewActivity.class, 0, ManagePublishActivity.returnValueSkip);
                break;
        }
    }

    /**
     * Posts a cancel for the task at position and updates the row in place instead of reloading
     * the page. The image view is hidden, the text view shows the finished label in the
     * record-state colour, and isPublishNow becomes 0 so the model matches what the row shows.
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView) {
        Map<String, String> map = new HashMap<>();
        // The server identifies the task by its taskId, sent under the key taskPoolId.
        map.put("taskPoolId", mItems.get(position).getTaskId() + "");
        NetQuest.postRequest(map, null, true, Globalport.CANCEL_TASKPOOL, "/app/taskPool/admin/cancelTaskPool",
                "getTaskPoolHistoryList", dialog, new NetQuest.SaveValueCallBack() {
                    @Override
                    public void Succeed(String message, Object data) {
                        ViewUtils.showImageToast(getActivity(), true, R.string.soldOutSuccessful);
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("已完成");
                        textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                        mItems.get(position).setIsPublishNow(0);
                    }

                    @Override
                    public void result04(String message, Object data) {

                    }

                    // A failed cancel leaves the row and the model unchanged and shows nothing.
                    @Override
                    public void Error(ANError requestContact) {

                    }

                    @Override
                    public void reminder05(String message, Object data) {

                    }

                    @Override
                    public void reminder05Listener(int type) {

                    }
                }, getActivity());
    }

    private void setAdapter() {
        // Binds the adapter to the shared mItems list and registers this fragment for row actions,
        // so later replies only need notifyDataSetChanged.
        mAdapter = new ManageFragementAdapter(getActivity(), mItems, 0);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(ManPublishAttentionFragment.this);
        isFirstLoad = false;
    }

    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            // With zero records, the empty text is set to say there are no publish records.
            mNoMessage.setText("无发布记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // The footer is enabled only when totalItems exceeds one page: 4 items disable it and 5
        // enable it.
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    /**
     * Stops both indicators and stamps the pull header with the current formatted time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(time);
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
