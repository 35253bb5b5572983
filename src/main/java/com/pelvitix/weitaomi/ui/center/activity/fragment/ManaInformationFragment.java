/*
 * Shows a paged list of task-pool history records of type 2 in a pull-to-refresh list, and lets
 * the user take a record down, open the edit screen, or open its related link. obtainData sends a
 * GET with page size, type and page index. obtainDataNet parses the reply into mItems, builds the
 * adapter on the first success and afterwards only notifies it. onLoad and setMore then settle the
 * list's indicators, the empty text and the load-more switch. The pull handlers set loadStype and
 * pagerIndex before calling obtainData, and the callback reads them when the reply arrives, so
 * these fields are shared state between request and reply.
 */
package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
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
import com.pelvitix.weitaomi.ui.center.activity.managepublish.ModifyPublishedActivity;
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

/**
 * 功能：管理资讯文章的Fragment   loadStype  0:加载more  1：加载更新
 */
public class ManaInformationFragment extends BasisFragment implements XListView.IXListViewListener, ManageFragementAdapter.SetOnListener, View.OnClickListener {
    /**
     * Grows page by page and is cleared only when a refresh reply succeeds, so a failed refresh
     * keeps the old rows; row positions passed back by the adapter index into it.
     */
    private List<ReleaseRecordInfo> mItems = new ArrayList<>();
    private XListView mListView;
    private ManageFragementAdapter mAdapter;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;//无网络连接时显示
    /**
     * Sent as pageSize and also used to work out the page count and whether load-more is needed at
     * all.
     */
    private final int PAGER_SIZE = 4;//每页显示数量
    private int pagerIndex = 1;//当前页数
    private int totalPagers = 0;//分页总页数
    /**
     * Taken from the latest reply's total; it stays zero until a reply arrives, and while it is
     * zero onLoadMore requests nothing.
     */
    private int totalItems = 0;//总条数
    private LoadingDialog dialog;
    /**
     * Decides whether a reply builds the adapter or only notifies it, and whether the loading
     * dialog is shown; setAdapter clears it after the first success.
     */
    private boolean isFirstLoad = true;//是否为首次加载
    /**
     * Read by the reply callback, not when the request is sent, so it must be set before
     * obtainData is called.
     */
    private int loadStype = 0;//加载方式：0,加载更多1：加载刷新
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
        // The tag must match the one passed to getRequest in obtainData for this to stop the list
        // request; the take-down POST uses a different tag and is not cancelled here.
        NetQuest.cancleRequest("getOfficialFollowTaskPoolList3");
        Log.e("cancelRequest", "ManaInformationFragment已隐藏");
    }

    @Override
    public void refreshWebMibi(String miBiSum) {
    }

    @Override
    public void refreshNetWindow() {
    }

    private void obtainData() {
        //检查是否有网络连接
        if (NetworkUtils.isConnectInternet(getActivity())) {
            // Page indexes start at 1; onRefresh resets to 1 and onLoadMore moves forward one page
            // at a time.
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageSize", PAGER_SIZE + "");
            map.put("type", "2");
            map.put("pageIndex", pagerIndex + "");
            Log.e("map", map.toString());
            // Only the first load passes the dialog, so later refreshes and page loads show just
            // the list's own header and footer indicators; the reply is handled by obtainDataNet.
            NetQuest.getRequest(map, Globalport.TASKPOOL_HISTORY_LIST, "/app/taskPool/admin/getTaskPoolHistoryList", true, "getOfficialFollowTaskPoolList3", getActivity(), obtainDataNet, isFirstLoad ? dialog : null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-connection panel appears only when nothing is listed yet, so rows already
            // loaded stay visible while offline.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // Undoes the increment made by onLoadMore so the next pull asks for the same page
            // again; moving from page 2 to 3 while offline leaves pagerIndex at 2.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);

        }
    }

    @Override
    public void onRefresh() {
        isFirstCancle = false;
        // Refresh restarts at page 1; the callback sees loadStype 1 and clears the old rows before
        // adding the new ones.
        loadStype = 1;
        pagerIndex = 1;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems != 0) {
            // Ceiling division: with 10 items, 10 % 4 is 2, so 10 / 4 + 1 gives 3 pages; with 8
            // items the remainder is 0 and the result is exactly 2.
            totalPagers = totalItems % (PAGER_SIZE) == 0 ? totalItems / (PAGER_SIZE) : totalItems / (PAGER_SIZE) + 1;
            // On the last page nothing is requested and load-more is switched off; setMore turns
            // it back on after a later reply whose total exceeds one page.
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                mListView.setPullLoadEnable(false);
            } else {
                isFirstCancle = false;
                pagerIndex++;
                obtainData();
            }
        }

    }

    @Override
    public void click(int stype, int position, ImageView imageView, TextView textView, TextView textView2) {
        switch (stype) {
            case 0:
                soldOut(position, imageView, textView, textView2);
                break;
            case 1:
                Intent mAmendIntent = new Intent();
                mAmendIntent.setClass(getActivity(), ModifyPublishedActivity.class);
                startActivity(mAmendIntent);
                break;
            // The host activity must be a ManagePublishActivity, or the cast below throws
            // ClassCastException.
            case 2:
                ((ManagePublishActivity) activity).skipWebActivity(mItems.get(position).getRelatedLink());
                break;
        }

    }

    /**
     * 下架
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView, final TextView textView2) {
        // Sends the record's task id as taskPoolId; the row's views change only in Succeed, so a
        // failed request leaves the row as it was.
        Map<String, String> map = new HashMap<>();
        map.put("taskPoolId", mItems.get(position).getTaskId() + "");
        NetQuest.postRequest(map, null, true, Globalport.CANCEL_TASKPOOL, "/app/taskPool/admin/cancelTaskPool", "getTaskPoolHistoryList", dialog, new NetQuest.SaveValueCallBack() {
            @Override
            public void Succeed(String reason, Object o) {
                ViewUtils.showImageToast(getActivity(), true, R.string.soldOutSuccessful);
                // Hides the take-down button, shows the finished state in its own colour, and
                // enables the second text view at full opacity.
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已完成");
                textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                textView2.setEnabled(true);
                textView2.setAlpha(1F);
                // Keeps the stored record in step with the changed views, since the row may be
                // drawn again from mItems.
                mItems.get(position).setIsPublishNow(0);
            }

            @Override
            public void result04(String s, Object o) {

            }

            @Override
            public void Error(ANError anError) {

            }

            @Override
            public void reminder05(String s, Object o) {

            }

            @Override
            public void reminder05Listener(int id) {
            }
        }, getActivity());

    }

    private NetQuest.GetCallBack obtainDataNet = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject result) {
            // Runs after both refreshes and load-mores; loadStype says which, and only a refresh
            // throws away the current rows.
            if (loadStype == 1)
                mItems.clear(); //如果是加载刷新则清空数组。
            try {
                JSONObject jobj = result.getJSONObject("data");
                // total counts records across all pages, not just this page.
                totalItems = jobj.getInt("total");
                JSONArray array = jobj.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    ReleaseRecordInfo mInfo = new ReleaseRecordInfo();
                    JSONObject object = array.getJSONObject(i);
                    // Each field has its own try, so a missing or mistyped key leaves just that
                    // property at ReleaseRecordInfo's default and the row is still added.
                    try {
                        mInfo.setTaskId(object.getInt("taskId"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setTaskFlag(object.getInt("taskFlag"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setTaskType(object.getInt("taskType"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setHeadImageUrl(object.getString("headImageUrl"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setTotalScore(object.getDouble("totalScore"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setSingleScore(object.getDouble("singleScore"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setNeedNumber(object.getInt("needNumber"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setRemainNumber(object.getInt("remainNumber"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setRealityNumber(object.getInt("realityNumber"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setRemainDays(object.getLong("remainDays"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setIsPublishNow(object.getInt("isPublishNow"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setIsAccessUndercarriage(object.getInt("isAccessUndercarriage"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setTitle(object.getString("title"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setCreateTime(object.getLong("createTime"));
                    } catch (JSONException e) {
                    }
                    try {
                        mInfo.setRelatedLink(object.getString("relatedLink"));
                    } catch (JSONException e) {
                    }
                    mItems.add(mInfo);
                }
            } catch (JSONException e) {
                // A missing data, total or list key ends parsing here; rows added before that
                // stay, and the list is still updated below.
                e.printStackTrace();
            }
            // The first successful reply creates the adapter over mItems; later replies change
            // mItems in place and only notify the adapter.
            if (isFirstLoad) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();

        }

        @Override
        public void Error(ANError error) {
            // Same page rollback as the offline branch of obtainData; a failed refresh leaves
            // pagerIndex at 1 and keeps the old rows.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }

        @Override
        public void result04(String url, String message) {
        }

        @Override
        public void reminder05Listener(int errorCode) {
        }

        @Override
        public void reminder05(String url, String message) {
        }

        @Override
        public void reminder(String message, String url) {
        }
    };

    private void setMore() {
        // A zero total shows the empty-record text instead of a blank list.
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // Four or fewer records fit on one page, so load-more is switched off; otherwise it is
        // re-enabled, which also undoes the switch-off made on the last page by onLoadMore.
        if (totalItems <= PAGER_SIZE)
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
    }

    private void setAdapter() {
        mAdapter = new ManageFragementAdapter(getActivity(), mItems, 2);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
        // From here on, replies only notify the adapter, and requests are sent without the loading
        // dialog.
        isFirstLoad = false;

    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the refresh header with the current time after every successful reply.
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-connection panel retries with the current page index and load mode.
            case R.id.tv_no_connected:
                obtainData();
                break;
        }
    }
}
