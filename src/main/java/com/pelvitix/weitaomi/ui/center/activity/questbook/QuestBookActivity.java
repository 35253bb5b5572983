/*
 * Shows the member's task records as a paged list that supports pull-to-refresh, with a drop-down
 * pop-up that filters the list by task type. NetQuest sends the page, size and type parameters,
 * and getMemberTaskInfo parses each reply into the inherited items list through
 * ListViewUtils.returnValueToDeal. Once the list adapter is created, toObtainDataType loads the
 * type list into stypeInfos, and the pop-up shows those types. Picking a type clears the list,
 * resets the page and requests again, and tapping a row opens TaskDetailsActivity. The paging
 * state (pagerIndex, loadStype, isFirstLoad, items, totalItems) is inherited from ListViewActivity
 * and shared by the request, refresh, load-more and error paths.
 */
package com.pelvitix.weitaomi.ui.center.activity.questbook;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.QuestLogItem;
import com.pelvitix.weitaomi.bean.TaskStypeInfo;
import com.pelvitix.weitaomi.ui.center.activity.ListViewActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.PopAdapter;
import com.pelvitix.weitaomi.ui.center.activity.adapter.QuestBookAdapter;
import com.pelvitix.weitaomi.ui.center.activity.model.ListViewUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.WithDrawRes;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.view.FixedPopupWindow;
import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestBookActivity extends ListViewActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, PopAdapter.PopListener {

    private XListView mXlv;
    private TextView mTitle;
    private ImageView mImage;
    private boolean isPopupOpen = false;
    private ObjectAnimator downAnimator;
    private ObjectAnimator upAnimator;
    private RelativeLayout mTip;
    private FixedPopupWindow pw;
    private ListView mPopListView;
    private View popView;
    private TextView[] textViews = new TextView[7];
    /**
     * Position of the highlighted pop-up row; 0 is the synthetic "全部" entry that getAllMemberTask
     * puts first.
     */
    private int mLastIndex = 0;//默认为0
    private QuestBookAdapter adapter;
    private TextView mNoMessage;
    private LoadingDialog dialog;//加载框视图
    /**
     * Sent as pageSize and also used by the paging helpers to work out whether more pages exist.
     */
    private final int PAGER_SIZE = 16;//页面条目
    private HashMap<String, String> map;
    /**
     * Sent as the "type" parameter; 0 matches the id of the leading "全部" entry.
     */
    private int taskTypeId = 0;
    private PopAdapter popAdapter;
    /**
     * The loading dialog is passed to the request only while this is true: it is cleared after a
     * successful page is handled and set again when the type changes.
     */
    private boolean isShowDialog = true;
    private List<TaskStypeInfo> stypeInfos = new ArrayList<>();
    private RelativeLayout mNoConnected;
    /**
     * Task type ids that are remapped to 39 or 40 while records are parsed; loaded in
     * setListeners.
     */
    private List<Integer> nondetects;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.centerTitle:
            case R.id.iv_image:
                // The pop-up is built lazily on the first tap and reused after that. Its dismiss
                // listener rotates the arrow back and clears isPopupOpen, so closing by an outside
                // touch also resets the state.
                if (pw == null) {
                    pw = new FixedPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    Drawable dr = getResources().getDrawable(R.drawable.diaolog_bg);
                    dr.setAlpha(245);
                    pw.setBackgroundDrawable(dr);
                    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            downAnimator.start();
                            isPopupOpen = false;
                        }
                    });
                }

                if (!isPopupOpen) {
                    isPopupOpen = true;
                    upAnimator.start();
                    pw.showAsDropDown(mTip);
                }
                break;
            // Tapping the no-connection view retries the current request.
            case R.id.tv_no_connected:
                NetQuest();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // List positions are one ahead of items, so position 1 reads items[0].
        QuestLogItem item = (QuestLogItem) items.get(position - 1);
        // These extra keys must match the ones read in TaskDetailsActivity.handleIntent.
        intent.putExtra("createTime",item.getCreateTime());
        intent.putExtra("pointCount",item.getPointCount());
        intent.putExtra("taskDesc",item.getTaskDesc());
        intent.putExtra("taskName",item.getTaskName());
        intent.putExtra("taskTypeId",item.getTaskTypeId());
        intent.putExtra("taskRelatedLink",item.getTaskRelatedLink());
        intent.setClass(this, TaskDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_quest_book;
    }

    @Override
    protected void NetQuest() {
        // Rebuilds the reused parameter map on each call; for example, page 2 of type 5 sends
        // pageIndex=2, pageSize=16, type=5.
        if (NetworkUtils.isConnectInternet(this)) {
            if (map == null)
                map = new HashMap<>();
            map.clear();
            map.put("pageIndex", "" + pagerIndex);
            map.put("pageSize", "" + PAGER_SIZE);
            map.put("type", "" + taskTypeId);
            Log.e("map", map.toString());
            NetQuest.getRequest(map, Globalport.GET_MEMBERTASKINFO, "/app/memberTaskHistory/admin/getMemberTaskInfo", true, "getMemberTaskInfo", this, getMemberTaskInfo, isShowDialog ? dialog : null);
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The full-screen no-connection view appears only on the first load with nothing
            // listed; otherwise only the toast shows.
            if (items.size() == 0 && isFirstLoad)
                mNoConnected.setVisibility(View.VISIBLE);

            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            // Both indicators are stopped because either a refresh or a load-more may have started
            // this call.
            mXlv.stopRefresh();
            mXlv.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mXlv.setXListViewListener(this);
        mXlv.setPullRefreshEnable(true);
        mTitle.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mXlv.setOnItemClickListener(this);
        popAdapter.setPopListener(this);
        // The arrow animators are created here, so they exist before the first tap on the title or
        // arrow uses them.
        creationAnimation();
        // Loaded before any records can be parsed, because the parse step reads this list.
        nondetects = WithDrawRes.getNondetects();
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mXlv = (XListView) findViewById(R.id.mXlv);
        mTitle = (TextView) findViewById(R.id.centerTitle);
        mTitle.setText(R.string.taskRecord);
        mImage = (ImageView) findViewById(R.id.iv_image);
        mImage.setVisibility(View.VISIBLE);
        mTip = (RelativeLayout) findViewById(R.id.mRLTitle);
        popView = LayoutInflater.from(this).inflate(R.layout.pop, null);
        mPopListView = (ListView) popView.findViewById(R.id.mPopListView);
        // The adapter holds the same stypeInfos list that getAllMemberTask later fills, so the
        // types appear once the adapter is attached to the pop-up list.
        popAdapter = new PopAdapter(this, stypeInfos);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        dialog = new LoadingDialog(this);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onRefresh() {//下拉刷新
        // loadStype 1 marks a refresh and 0 a load-more; only the load-more case rolls the page
        // back on failure.
        loadStype = 1;
        pagerIndex = 1;
        pullToRefresh(mXlv);
    }

    @Override
    public void onLoadMore() {//上拉加载
        loadStype = 0;
        // LoadMore works from totalItems and PAGER_SIZE, and writes the page count and page index
        // back through the callbacks; goRequest then calls NetQuest with the updated pagerIndex.
        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mXlv, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int totalPages) {
                totalPagers = totalPages;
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
            public void goToast(String msg) {
                ViewUtils.showToast(QuestBookActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 创建动画
     */
    private void creationAnimation() {
        // Turns the arrow to -180 degrees while the pop-up is open and back to 0 when it closes,
        // 200 ms each way.
        upAnimator = ObjectAnimator.ofFloat(mImage, "rotation", 0f, -180f);
        upAnimator.setDuration(200);
        downAnimator = ObjectAnimator.ofFloat(mImage, "rotation", -180f, 0f);
        downAnimator.setDuration(200);
    }

    /**
     * 数据集合是否为空
     */
    private void isEmpty() {
        if (items.isEmpty()) {
            mNoMessage.setText("暂无记录");
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
    }

    private void toObtainDataType() {
        // No parameters and no loading dialog; the reply is handled by getAllMemberTask.
        NetQuest.getRequest(null, Globalport.GET_ALL_MEMBERTASK, "/app/memberScore/admin/getAllMemberTask", true, "getAllMemberTask", this, getAllMemberTask, null);
    }

    @Override
    public void popItemClick(TextView v, int position, View popp) {
        Log.e("position", "" + position);
        // Choosing the row that is already selected only closes the pop-up.
        if (mLastIndex != position) {
            // The new row is recoloured directly, and resetItemColor resets the colour of the
            // previous row.
            v.setTextColor(getResources().getColor(R.color.colorBtnNo));
            resetItemColor(mLastIndex);
            mLastIndex = position;
            handlerPosition();
            // stypeInfos is indexed the same way as the pop-up rows, so position 0 gives id 0 (all
            // types).
            taskTypeId = stypeInfos.get(position).getId();
            isShowDialog = true;
            // The old type's rows are cleared and the list redrawn before the request, so they do
            // not stay on screen. The adapter exists here because the type list is only requested
            // after the adapter is created.
            items.clear();
            adapter.notifyDataSetChanged();
            pagerIndex = 1;
            NetQuest();
        }
        pw.dismiss();
        isPopupOpen = false;
    }

    private void handlerPosition() {

    }

    public void resetItemColor(int pos) {
        // Only rows currently on screen have child views, so other positions are skipped.
        final int firstListItemPosition = mPopListView.getFirstVisiblePosition();
        final int lastListItemPosition = mPopListView.getLastVisiblePosition();

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return;
        } else {
            // Child views are indexed from the first visible row; for example, with row 3 first on
            // screen, position 5 is child 2.
            final int childIndex = pos - firstListItemPosition;
            View itemView = mPopListView.getChildAt(childIndex);

            TextView tv= (TextView) itemView.findViewById(R.id.textView);
            tv.setTextColor(getResources().getColor(R.color.colorTaomiText));
        }
    }

    /**
     * 获取任务记录
     */
    private NetQuest.GetCallBack getMemberTaskInfo = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(final JSONObject message) {
            // Hands the parse, adapter creation, first-state, finish-loading and notify steps to
            // ListViewUtils.returnValueToDeal, which chooses among them using items, isFirstLoad
            // and loadStype.
            ListViewUtils.returnValueToDeal(items, isFirstLoad, loadStype, new ListViewUtils.NetCallBack() {
                @Override
                public void toParseJson() {
                    try {
                        JSONObject data = message.getJSONObject("data");
                        // The server's total record count; it drives the load-more and "more"
                        // checks.
                        totalItems = data.getInt("total");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            QuestLogItem item = new QuestLogItem();
                            JSONObject js = list.getJSONObject(i);
                            item.setId(js.getLong("id"));
                            item.setMemberId(js.getLong("memberId"));
                            // A missing or non-numeric pointCount leaves 0.
                            double pointCount = 0;
                            try {
                                pointCount = js.getDouble("pointCount");
                            } catch (JSONException e) {
                            }
                            item.setPointCount(pointCount);
                            item.setTaskDesc(js.getString("taskDesc"));
                            item.setTaskFlag(js.getString("taskFlag"));
                            item.setTaskName(js.getString("taskName"));
                            try {
                                // A missing link is stored as "", which makes TaskDetailsActivity
                                // hide the link row.
                                item.setTaskRelatedLink(js.getString("taskRelatedLink"));
                            } catch (JSONException e) {
                                item.setTaskRelatedLink("");
                            }
                            int taskTypeId = js.getInt("taskTypeId");
                            // Types in nondetects or above 38 are folded by sign of points: for
                            // example, type 45 with 5.0 points becomes 39, and with -3.0 or 0
                            // points becomes 40.
                            if (nondetects.contains(taskTypeId) || taskTypeId > 38)
                                if (pointCount > 0)
                                    taskTypeId = 39;
                                else
                                    taskTypeId = 40;

                            item.setTaskTypeId(taskTypeId);
                            item.setCreateTime(js.getLong("createTime"));
                            items.add(item);
                        }
                    } catch (JSONException e) {
                        // A parse error ends the loop, but records added before it stay in items.
                        e.printStackTrace();
                    }
                }

                @Override
                public void toSetAdapter() {
                    adapter = new QuestBookAdapter(QuestBookActivity.this, items);
                    setAdapter(adapter, mXlv);
                    // The task-type list is requested only after the record adapter exists.
                    toObtainDataType();
                }

                @Override
                public void toInitFirstState() {
                    isFirstLoad = false;
                }

                @Override
                public void toLoad() {
                    onLoad(mXlv);
                }

                @Override
                public void toNotify() {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void isShowMore() {
                    // Updates the "more" footer and the empty-state text, and turns off the
                    // loading dialog for later pages.
                    ListViewUtils.isMore(mXlv, totalItems, PAGER_SIZE);
                    isEmpty();
                    isShowDialog = false;
                }
            });
        }

        @Override
        public void result04(String code, String msg) {

        }

        @Override
        public void reminder(String message, String data) {
            ViewUtils.showToast(QuestBookActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05(String code, String msg) {

        }

        @Override
        public void reminder05Listener(int i) {

        }

        @Override
        public void Error(ANError t) {
            // On a request error the load-more page number is rolled back and the list's
            // indicators are stopped, as on the offline path.
            if (loadStype == 0 && pagerIndex > 1) pagerIndex--;//加载更多失败，页码退回
            mXlv.stopRefresh();
            mXlv.stopLoadMore();
        }
    };
    @SuppressWarnings("all")
    private NetQuest.GetCallBack getAllMemberTask = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            Log.e("getAllMemberTask", "" + message);
            try {
                JSONArray array = message.getJSONArray("data");
                TaskStypeInfo info;
                // Starting at -1 adds a synthetic "全部" entry (id 0, isDailyTask -1) before the
                // server's types; for example, 3 server types give 4 pop-up rows.
                for (int ii = -1; ii < array.length(); ii++) {
                    JSONObject js = null;
                    if (ii != -1)
                        js = array.getJSONObject(ii);
                    info = new TaskStypeInfo();
                    // Each field is read in its own try, so a missing key leaves only that field
                    // at its default.
                    try {
                        info.setId(ii == -1 ? 0 : js.getInt("id"));
                    } catch (JSONException e) {
                    }

                    try {
                        info.setTaskName(ii == -1 ? "全部" : js.getString("taskName"));
                    } catch (JSONException e) {
                    }

                    try {
                        info.setIsDailyTask(ii == -1 ? -1 : js.getInt("isDailyTask"));
                    } catch (JSONException e) {
                    }

                    try {
                        info.setTaskDesc(ii == -1 ? "" : js.getString("taskDesc"));
                    } catch (JSONException e) {
                    }

                    try {
                        info.setCreateTime(ii == -1 ? 0 : js.getLong("createTime"));
                    } catch (JSONException e) {
                    }

                    stypeInfos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is attached after the loop, even if parsing stopped early.
            mPopListView.setAdapter(popAdapter);
        }

        @Override
        public void result04(String code, String msg) {

        }

        @Override
        public void reminder(String message, String data) {
            ViewUtils.showToast(QuestBookActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05(String code, String msg) {

        }

        @Override
        public void reminder05Listener(int i) {

        }

        @Override
        public void Error(ANError t) {

        }
    };
}
