/*
 * Lists task-pool history records of type 1 page by page in a pull-to-refresh list, with row
 * actions to take a record down, edit it in a web page, or open its related link. onRefresh and
 * onLoadMore set loadStype and pagerIndex, then obtainData sends the GET. obtainDataNet later
 * reads those fields to decide whether to clear mItems before appending the parsed page. The first
 * successful reply builds the adapter; every reply then ends with onLoad and setMore, which stop
 * the list indicators and set the empty text and load-more switch from the reported total.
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
import com.pelvitix.weitaomi.ui.center.activity.WebActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.pelvitix.weitaomi.ui.center.activity.managepublish.ManagePublishWebActivity;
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
 * 功能：管理帖子数的fragment，修改时进入WEB，type为1
 */
public class ManaPublishArticleNumberFragment extends BasisFragment implements XListView.IXListViewListener, ManageFragementAdapter.SetOnListener, View.OnClickListener {
    /**
     * Shared with the adapter as its data; cleared only by a successful refresh reply, so offline
     * or failed refreshes keep what is shown.
     */
    private List<ReleaseRecordInfo> mItems = new ArrayList<>();
    private XListView mListView;
    private ManageFragementAdapter mAdapter;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;//无网络连接时显示
    /**
     * With 4 per page, a total of 9 needs 3 pages, and a total of 4 or less leaves load-more off.
     */
    private final int PAGER_SIZE = 4;//每页显示数量
    private int pagerIndex = 1;//当前页数
    private int totalPagers = 0;//分页总页数
    /**
     * Zero until the first reply; onLoadMore relies on it to compute the page count and does
     * nothing while it is zero.
     */
    private int totalItems = 0;//总条数
    private LoadingDialog dialog;
    /**
     * True until setAdapter runs; controls adapter creation and whether the loading dialog goes
     * with the request.
     */
    private boolean isFirstLoad = true;//是否为首次加载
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
        // Matches the tag given to getRequest in obtainData, so only the list request is
        // cancelled, not a take-down POST.
        NetQuest.cancleRequest("getOfficialFollowTaskPoolList2");
        Log.e("cancelRequest", "ManaPublishArticleNumberFragment已隐藏");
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
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageSize", PAGER_SIZE + "");
            // Type 1 selects the records this list shows; the other fields page through them.
            map.put("type", "1");
            map.put("pageIndex", pagerIndex + "");
            Log.e("map", map.toString());
            // The loading dialog is passed only on the first load, and the reply goes to
            // obtainDataNet.
            NetQuest.getRequest(map, Globalport.TASKPOOL_HISTORY_LIST, "/app/taskPool/admin/getTaskPoolHistoryList", true, "getOfficialFollowTaskPoolList2", getActivity(), obtainDataNet, isFirstLoad ? dialog : null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            // Shows the no-connection panel only over an empty list, keeping loaded rows on
            // screen.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // Rolls back the page that onLoadMore just advanced, so the next pull retries it; page
            // 3 offline returns to 2.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);

        }
    }

    @Override
    public void onRefresh() {
        // Refresh asks for page 1 again; old rows are replaced only once the reply succeeds.
        loadStype = 1;
        pagerIndex = 1;
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems != 0) {
            // Ceiling of totalItems / 4: 9 items gives 9 / 4 + 1 = 3 pages, while 12 items gives
            // exactly 3.
            totalPagers = totalItems % (PAGER_SIZE) == 0 ? totalItems / (PAGER_SIZE) : totalItems / (PAGER_SIZE) + 1;
            // Already on the last page: no request, and load-more is switched off until setMore
            // re-enables it.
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
                // WebActivity receives type 1 with the record's link and task id.
                mAmendIntent.putExtra("type", 1);
                mAmendIntent.putExtra("relatedLink", mItems.get(position).getRelatedLink());
                mAmendIntent.putExtra("taskId", mItems.get(position).getTaskId());
                mAmendIntent.setClass(getActivity(), WebActivity.class);

                startActivity(mAmendIntent);
                break;
            case 2:
                Intent mRecordIntent = new Intent();
                mRecordIntent.putExtra("relatedLink", mItems.get(position).getRelatedLink());
                mRecordIntent.setClass(getActivity(), ManagePublishWebActivity.class);
                startActivity(mRecordIntent);
                break;
        }

    }

    /**
     * 下架
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView, final TextView textView2) {
        Map<String, String> map = new HashMap<>();
        // The record's task id goes in as taskPoolId; the row is updated only if the POST
        // succeeds.
        map.put("taskPoolId", mItems.get(position).getTaskId() + "");
        NetQuest.postRequest(map, null, true, Globalport.CANCEL_TASKPOOL, "/app/taskPool/admin/cancelTaskPool", "getTaskPoolHistoryList", dialog, new NetQuest.SaveValueCallBack() {
            @Override
            public void Succeed(String reason, Object o) {
                ViewUtils.showImageToast(getActivity(), true, R.string.soldOutSuccessful);
                // Replaces the take-down button with the finished label and re-enables the second
                // text view at full opacity.
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已完成");
                textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                textView2.setEnabled(true);
                textView2.setAlpha(1F);
                // Marks the stored record as no longer published so mItems matches the changed
                // views.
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
            // The same callback serves refresh and load-more; loadStype set before the request
            // decides whether rows are replaced or appended.
            if (loadStype == 1)
                mItems.clear(); //如果是加载刷新则清空数组。
            try {
                JSONObject jobj = result.getJSONObject("data");
                // The total across all pages drives setMore and onLoadMore's page count.
                totalItems = jobj.getInt("total");
                JSONArray array = jobj.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    ReleaseRecordInfo mInfo = new ReleaseRecordInfo();
                    JSONObject object = array.getJSONObject(i);
                    // All keys are read inside one try, so a missing or mistyped key ends parsing
                    // of the whole page: rows added before it stay, and the failing row and any
                    // after it are dropped.
                    mInfo.setTaskId(object.getInt("taskId"));
                    mInfo.setTaskFlag(object.getInt("taskFlag"));
                    mInfo.setTaskType(object.getInt("taskType"));
                    mInfo.setHeadImageUrl(object.getString("headImageUrl"));
                    mInfo.setRelatedLink(object.getString("relatedLink"));//用于跳进web界面
                    mInfo.setTotalScore(object.getDouble("totalScore"));
                    mInfo.setSingleScore(object.getDouble("singleScore"));
                    mInfo.setNeedNumber(object.getInt("needNumber"));
                    mInfo.setRemainNumber(object.getInt("remainNumber"));
                    mInfo.setRealityNumber(object.getInt("realityNumber"));
                    mInfo.setRemainDays(object.getLong("remainDays"));
                    mInfo.setIsPublishNow(object.getInt("isPublishNow"));
                    mInfo.setIsAccessUndercarriage(object.getInt("isAccessUndercarriage"));
                    mInfo.setTitle(object.getString("title"));
                    mInfo.setCreateTime(object.getLong("createTime"));
                    mItems.add(mInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first reply attaches the adapter to mItems; later ones change the list in place
            // and notify it.
            if (isFirstLoad) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Runs even when parsing failed, so the indicators always stop and the empty text
            // follows the last known total.
            onLoad();
            setMore();

        }

        @Override
        public void Error(ANError error) {
            // A failed load-more returns to the previous page; a failed refresh stays at page 1
            // and keeps the old rows.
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
            // The server's message is shown to the user as a short toast.
            ViewUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);

        }
    };

    private void setMore() {
        // No records at all shows the empty-record text.
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // Load-more stays off when one page of 4 holds everything, and is turned back on when the
        // total is larger.
        if (totalItems <= PAGER_SIZE)
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
    }

    private void setAdapter() {
        mAdapter = new ManageFragementAdapter(getActivity(), mItems, 1);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
        // After this, replies only notify the adapter and requests no longer show the loading
        // dialog.
        isFirstLoad = false;

    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Sets the refresh header's time to now after each successful reply.
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the no-connection panel, reusing the current page index and load mode.
            case R.id.tv_no_connected:
                obtainData();
                break;
        }
    }
}
