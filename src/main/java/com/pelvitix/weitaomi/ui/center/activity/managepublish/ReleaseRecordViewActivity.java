package com.pelvitix.weitaomi.ui.center.activity.managepublish;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ReleaseRecordInfo;
import com.pelvitix.weitaomi.ui.center.activity.ListViewActivity;
import com.pelvitix.weitaomi.ui.center.activity.WebActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.ReleaseRecordAdapter;
import com.pelvitix.weitaomi.ui.center.activity.model.ListViewUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.OnActvitResult;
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

public class ReleaseRecordViewActivity extends ListViewActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    private int taskFlag;

    /**
     * 每页展示的数据条数
     */
    private final int PAGER_SIZE = 4;
    private ReleaseRecordAdapter adapter;
    private XListView mListView;

    private TextView mNoMessage;
    private RelativeLayout mNoConnected;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Log.e("id", "id");
                finish();
                break;
            case R.id.tv_no_connected:
                NetQuest();
                break;
        }
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_release_record;
    }

    private NetQuest.GetCallBack getTaskPoolHistoryList = new NetQuest.GetCallBack() {
        @Override
        public void result04(String message, String data) {

        }

        @Override
        public void Succeed(final JSONObject message) {
            ListViewUtils.returnValueToDeal(items, isFirstLoad, loadStype, new ListViewUtils.NetCallBack() {

                @Override
                public void toInitFirstState() {
                    isFirstLoad = false;
                }

                @Override
                public void toLoad() {
                    onLoad(mListView);
                }

                @Override
                public void toParseJson() {
                    // Any missing required key aborts the rest of the page, but records parsed
                    // before it stay in items.
                    try {
                        JSONObject data = message.getJSONObject("data");
                        // totalItems drives the "more" check in isShowMore and the page count in
                        // onLoadMore, so it must be set before those run.
                        totalItems = data.getInt("total");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            ReleaseRecordInfo info = new ReleaseRecordInfo();
                            JSONObject object = list.getJSONObject(i);
                            info.setCreateTime(object.getLong("createTime"));
                            info.setHeadImageUrl(object.getString("headImageUrl"));
                            info.setIsAccessUndercarriage(object.getInt("isAccessUndercarriage"));
                            info.setIsPublishNow(object.getInt("isPublishNow"));
                            info.setMarginScore(object.getDouble("marginScore"));
                            info.setNeedNumber(object.getInt("needNumber"));
                            info.setRealityNumber(object.getInt("realityNumber"));
                            info.setRemainDays(object.getLong("remainDays"));
                            info.setRemainNumber(object.getInt("remainNumber"));
                            info.setSex(object.getInt("sex"));
                            info.setSingleScore(object.getDouble("singleScore"));
                            info.setTaskFlag(object.getInt("taskFlag"));
                            info.setTaskId(object.getInt("taskId"));
                            info.setTaskType(object.getInt("taskType"));
                            info.setTitle(object.getString("title"));
                            info.setTotalScore(object.getDouble("totalScore"));
                            //地区需要进一步进行 判断
                            try {
                                // city, province and their codes are optional in each record; a
                                // missing key leaves that field unset instead of dropping the
                                // record, unlike the required keys above.
                                info.setCity(object.getString("city"));
                            } catch (JSONException e) {
                            }
                            try {
                                info.setProvince(object.getString("province"));
                            } catch (JSONException e) {
                            }
                            try {
                                info.setCityCode(object.getString("cityCode"));
                            } catch (JSONException e) {
                            }
                            try {
                                info.setProvinceCode(object.getString("provinceCode"));
                            } catch (JSONException e) {
                            }
                            items.add(info);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void toSetAdapter() {
                    adapter = new ReleaseRecordAdapter(ReleaseRecordViewActivity.this, items);
                    adapter.setRetryListener(new ReleaseRecordAdapter.RetryListener() {
                        @Override
                        public void retryClick(TextView v, int position) {
                            // position indexes the shared items list, so it stays valid only while
                            // the adapter shows that same list.
                            ReleaseRecordInfo info = (ReleaseRecordInfo) items.get(position);
                            Intent mAmendIntent = new Intent();
                            mAmendIntent.setClass(ReleaseRecordViewActivity.this, WebActivity.class);
                            mAmendIntent.putExtra("city", info.getCity());
                            mAmendIntent.putExtra("province", info.getProvince());
                            mAmendIntent.putExtra("sex", info.getSex());
                            mAmendIntent.putExtra("title", info.getTitle());
                            mAmendIntent.putExtra("taskFlag", info.getTaskFlag());
                            // type 0 and startActivityForResult with request code 0 pair with the
                            // handling in onActivityResult.
                            mAmendIntent.putExtra("type", 0);
                            mAmendIntent.putExtra("cityCode", info.getCityCode());
                            mAmendIntent.putExtra("provinceCode", info.getProvinceCode());
                            startActivityForResult(mAmendIntent, 0);
                        }

                        @Override
                        public void stateClick(int position, ImageView iv, TextView tv1, TextView tv2) {
                            soldOut(position, iv, tv1, tv2);
                        }
                    });
                    // A new adapter is built here each time this path runs; later pages use
                    // toNotify on the existing adapter instead.
                    setAdapter(adapter, mListView);
                }

                @Override
                public void toNotify() {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void isShowMore() {
                    // With PAGER_SIZE 4 and a total of 10, there are three pages, so load-more
                    // stays on until the third page is loaded.
                    ListViewUtils.isMore(mListView, totalItems, PAGER_SIZE);
                    // The empty view is refreshed after each response, so it shows only when the
                    // whole list is empty.
                    isEmpty();
                }
            });
        }

        @Override
        public void reminder(String message, String data) {
            ViewUtils.showToast(ReleaseRecordViewActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void Error(ANError requestContact) {
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }

        @Override
        public void reminder05(String message, String data) {

        }

        @Override
        public void reminder05Listener(int stateCode) {

        }
    };

    @Override
    protected void NetQuest() {
        if (NetworkUtils.isConnectInternet(ReleaseRecordViewActivity.this)) {
            Map<String, String> map = new HashMap<>();
            // taskFlag from the intent is sent as officialAccountId; it is 0 when the extra is
            // missing.
            map.put("officialAccountId", taskFlag + "");
            map.put("pageSize", PAGER_SIZE + "");
            map.put("type", "0");
            map.put("pageIndex", pagerIndex + "");
            Log.e("map", map.toString());
            NetQuest.getRequest(map, Globalport.TASKPOOL_HISTORY_LIST, "/app/taskPool/admin/getTaskPoolHistoryList",
                    true, "getTaskPoolHistoryList", ReleaseRecordViewActivity.this, getTaskPoolHistoryList
                    , isFirstLoad ? new LoadingDialog(ReleaseRecordViewActivity.this) : null);
            // Hides the no-network view as soon as a request goes out, before the response
            // arrives.
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-network view only covers an empty list, so data already loaded stays visible
            // when offline.
            if (items.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            // Both indicators are stopped because either a pull-to-refresh or a load-more may have
            // started this call.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(ReleaseRecordViewActivity.this, "请检查网络设置", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        taskFlag = getIntent().getIntExtra("taskFlag", 0);
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.releaseRecord);
        mListView = (XListView) findViewById(R.id.mListView);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        // The no-network layout uses the id tv_no_connected, which onClick handles as a retry.
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onRefresh() {
        // loadStype 1 marks a refresh and 0 a load-more; the pager starts again from page 1.
        loadStype = 1;
        pagerIndex = 1;
        pullToRefresh(mListView);
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // The helper works out the next pageIndex and total pages, then either sends a request or
        // shows a toast.
        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mListView, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int totalPager) {
                totalPagers = totalPager;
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

            public void goToast(String toastValue) {
                ViewUtils.showToast(ReleaseRecordViewActivity.this, toastValue, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 取消任务大厅任务
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView, final TextView textView2) {
        Map<String, String> map = new HashMap<>();
        // The record's taskId is sent as taskPoolId to cancel that task.
        map.put("taskPoolId", "" + ((ReleaseRecordInfo) items.get(position)).getTaskId());
        NetQuest.postRequest(map, null, true, Globalport.CANCEL_TASKPOOL, "/app/taskPool/admin/cancelTaskPool",
                "getTaskPoolHistoryList", new LoadingDialog(ReleaseRecordViewActivity.this), new NetQuest.SaveValueCallBack() {
                    @Override
                    public void Succeed(String message, Object data) {
                        ViewUtils.showImageToast(ReleaseRecordViewActivity.this, true, R.string.soldOutSuccessful);
                        // Updates the row's views in place to the finished state, without
                        // reloading the list.
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("已完成");
                        textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                        textView2.setEnabled(true);
                        textView2.setAlpha(1);
                        ((ReleaseRecordInfo) items.get(position)).setIsPublishNow(0);
                    }

                    @Override
                    public void result04(String message, Object data) {
                    }

                    @Override
                    public void Error(ANError requestContact) {

                    }

                    @Override
                    public void reminder05(String message, Object data) {

                    }

                    @Override
                    public void reminder05Listener(int stateCode) {

                    }
                }, ReleaseRecordViewActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls the shared handler after super, with request and result codes only; the data
        // intent is not passed on.
        OnActvitResult.onResult(this, requestCode, resultCode);
    }

    private void isEmpty() {
        if (items.isEmpty()) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
    }

}
