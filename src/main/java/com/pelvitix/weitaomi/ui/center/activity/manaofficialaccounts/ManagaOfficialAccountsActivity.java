/*
 * Shows the server's list of accounts and lets the user switch each one on or off, rename it, or
 * add one through OfficialAccountsLoginActivity. initView, setListeners and getData run in that
 * order in onCreate; getData's GET response goes to mGainData, which rebuilds mItems and refreshes
 * the list. The adapter calls back through show(), which either posts an open-state toggle or
 * opens a rename dialog whose confirm posts the new name. mItems is the one list shared by the
 * adapter, the callbacks and the row actions, and isFirstLoad decides both the loading dialog and
 * whether the adapter is attached or just notified.
 */
package com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ManagementPublishInfo;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.MyPublicAccountsAdapter;
import com.pelvitix.weitaomi.ui.center.activity.model.ListViewUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.ManaAccountsDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagaOfficialAccountsActivity extends BaseActivity implements
        View.OnClickListener, MyPublicAccountsAdapter.ShowData, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView mListView;
    private MyPublicAccountsAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place
     * rather than reassigned; reassigning would leave the adapter showing the old list.
     */
    private List<ManagementPublishInfo> mItems = new ArrayList<>();
    private TextView append, mNoMessage;
    private RelativeLayout mNoConnected;
    private ManaAccountsDialog mDialog;
    /**
     * Stays true until the first successful response, so only the first fetch shows a
     * LoadingDialog and only that one attaches the adapter.
     */
    protected boolean isFirstLoad = true;//是否第一次加载
    /**
     * Request code passed to startActivityForResult for the add screen and matched in
     * onActivityResult.
     */
    public static final int ADDPUBLICNUMBER_REQUEST = 0x03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managa_official_accounts);
        // initView must come first: setListeners dereferences append, mAdapter, mListView and
        // mNoConnected, and getData touches mNoConnected and mListView.
        initView();
        setListeners();
        getData();

    }

    /**
     * With a connection, sends the list request with mGainData as callback. Without one, it stops
     * the refresh and load-more indicators and shows a toast instead.
     */
    private void getData() {
        if (NetworkUtils.isConnectInternet(this)) {
            NetQuest.getRequest(null, Globalport.OFFICIAL_ACCOUNT_LIST,
                    "/app/official/admin/getOfficialAccountList", true, "getOfficialAccountList", ManagaOfficialAccountsActivity.this,
                    mGainData, isFirstLoad ? new LoadingDialog(ManagaOfficialAccountsActivity.this) : null);
            // The no-connection placeholder is hidden as soon as the request is sent, not when it
            // succeeds.
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The placeholder appears only when nothing is listed, so rows from an earlier load
            // stay visible after an offline refresh.
            if (mItems.size() == 0)
                mNoConnected.setVisibility(View.VISIBLE);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(ManagaOfficialAccountsActivity.this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        append.setOnClickListener(this);
        mAdapter.setOnItemEditClickListener(this);
        // Paging is off, which is why onLoadMore does nothing; only pull-to-refresh reaches
        // getData.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mNoConnected.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.manageOfficialAccounts);
        append = (TextView) findViewById(R.id.tv_summit);
        append.setText(R.string.add);
        append.setVisibility(View.VISIBLE);
        mListView = (XListView) findViewById(R.id.mListView);
        // The adapter is created here but not set on the list until the first successful load.
        mAdapter = new MyPublicAccountsAdapter(this, mItems);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_summit:
                Intent mSummit = new Intent();
                mSummit.setClass(this, OfficialAccountsLoginActivity.class);
                startActivityForResult(mSummit, ADDPUBLICNUMBER_REQUEST);
                break;
            // Tapping the no-connection placeholder retries the fetch.
            case R.id.tv_no_connected:
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter callback; position indexes mItems. stype 0 toggles the open state, 1 opens the
     * rename dialog, and any other value is ignored.
     */
    @Override
    public void show(final int position, final TextView textView, int stype, ImageView switchImage) {
        switch (stype) {
            case 0:
                updateOfficialAccount(mItems.get(position),switchImage,textView);
                break;
            case 1:
                showDialogs(position, textView, mItems.get(position).getUserName());
                break;
            default:
                break;

        }
    }
    /**
     * Sends the inverted state without changing the model first: isOpen 1 sends "0", and any other
     * value sends "1". The row and the model change only in Succeed, so a failed request leaves
     * both as they were.
     */
    private void updateOfficialAccount(final ManagementPublishInfo info, final ImageView switchImage, final TextView textView) {
        Map<String, String> map = new HashMap<>();
        map.put("id", info.getId() + "");
        map.put("isOpen", (info.getIsOpen() == 1 ? 0 : 1) + "");
        Log.e("map", map.toString());
        NetQuest.postRequest(map, null, true, Globalport.UPDATE_OFFICIAL_ACCOUNTLIST,
                "/app/official/admin/updateOfficialAccountList", "updateOfficialAccountList",
                new LoadingDialog(ManagaOfficialAccountsActivity.this),
                new NetQuest.SaveValueCallBack() {
                    @Override
                    public void result04(String message, Object data) {
                    }

                    @Override
                    public void reminder05Listener(int type) {
                    }

                    @Override
                    public void reminder05(String message, Object data) {
                    }

                    @Override
                    public void Succeed(String message, Object data) {
                        // Order matters: switch_onOrOff reads the old value before it flips. With
                        // old isOpen 0, isSwitch is true, the row shows "on", and isOpen becomes
                        // 1. Swapping these two lines would show the opposite state.
                        switch_onOrOff(switchImage, info.getIsOpen() == 0, textView);
                        info.setIsOpen(info.getIsOpen() != 0 ? 0 : 1);
                    }

                    @Override
                    public void Error(ANError requestContact) {

                    }
                },this);
    }

    /**
     * True sets the on image, text, colour and success toast; false sets the off versions.
     */
    @SuppressLint("ResourceAsColor")
    private void switch_onOrOff(ImageView switchImage, boolean isSwitch, TextView textView) {
        if (isSwitch) {//代表已上架
            switchImage.setImageResource(R.mipmap.on);
            textView.setText(R.string.hasBeenOn);
            textView.setTextColor(getResources().getColor(R.color.colorPublicAccountsState));
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.putawaySuccessful);
        } else {//代表已下架
            switchImage.setImageResource(R.mipmap.off);
            textView.setText(R.string.soldOut);
            textView.setTextColor(getResources().getColor(R.color.colorWithdrawDetailTime));
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.soldOutSuccessful);
        }
    }

    private NetQuest.GetCallBack mGainData = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            Log.e("mItems", "" + message);
            // The list is cleared before parsing. If a required field is missing, the outer catch
            // ends the loop, so the list keeps only the entries parsed before the failing one.
            mItems.clear();
            try {
                JSONArray data = message.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    ManagementPublishInfo info = new ManagementPublishInfo();
                    info.setIsOpen(obj.getInt("isOpen"));
                    info.setUserName(obj.getString("userName"));
                    info.setAddUrl(obj.getString("addUrl"));
                    // imageUrl is optional: when it is absent the inner catch leaves the image
                    // unset and parsing goes on with the other fields.
                    try {
                        info.setImageUrl(obj.getString("imageUrl"));
                    } catch (JSONException e) {

                    }
                    info.setCreateTime(obj.getLong("createTime"));
                    info.setId(obj.getInt("id"));
                    mItems.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first success attaches the adapter and clears isFirstLoad; later refreshes only
            // notify it of the changed data.
            if (isFirstLoad) {
                isFirstLoad = false;
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            ListViewUtils.onLoad(mListView);
            // Shows the empty-state text when no entries were parsed.
            isEmpty();
        }

        @Override
        public void result04(String message, String data) {

        }

        @Override
        public void reminder05Listener(int type) {

        }

        @Override
        public void reminder05(String message, String data) {

        }

        @Override
        public void reminder(String message, String data) {
            ViewUtils.showToast(ManagaOfficialAccountsActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void Error(ANError requestContact) {
            // On failure only the refresh indicator is stopped; the current rows and the
            // empty-state view are left alone.
            mListView.stopRefresh();
        }
    };

    private ManaAccountsDialog.DialogListener dialogListener = new ManaAccountsDialog.DialogListener() {

        @Override
        public void DialogConfirm(String name) {
            // Casts rely on showDialogs having stored an Integer under "position" and a TextView
            // under "TextView" in the dialog's map.
            modificationName((Integer) mDialog.getMap().get("position"), name, (TextView) mDialog.getMap().get("TextView"));

        }

        @Override
        public void DialogCancle() {

        }

        @Override
        public void DialogMessage(int message) {
            ViewUtils.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);

        }
    };

    /**
     * The dialog is created once and reused; the map and listener are replaced on every call, so a
     * confirm acts on the row that opened the dialog most recently.
     */
    private void showDialogs(int position, TextView textView, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("TextView", textView);
        map.put("name", name);
        if (mDialog == null) {
            mDialog = new ManaAccountsDialog(this);

        }
        mDialog.setMap(map);
        mDialog.setListener(dialogListener);
        mDialog.showDialog(name);
    }

    /**
     * Posts the row's id with the new name. On success it updates both the row's TextView and the
     * model; on failure nothing changes.
     */
    private void modificationName(final int position, final String name, final TextView textView) {
        Map<String, String> map = new HashMap<>();
        map.put("id", mItems.get(position).getId() + "");
        map.put("name", name);
        NetQuest.postRequest(map, null, true, Globalport.MODIFY_ACCOUNT_NAME,
                "/app/official/admin/modifyAccountName", "modifyAccountName",
                new LoadingDialog(ManagaOfficialAccountsActivity.this),
                new NetQuest.SaveValueCallBack() {
                    @Override
                    public void result04(String message, Object data) {

                    }

                    @Override
                    public void reminder05Listener(int type) {

                    }

                    @Override
                    public void reminder05(String message, Object data) {
                    }

                    @Override
                    public void Succeed(String message, Object data) {
                        Log.e("data", "" + data);
                        textView.setText(name);
                        mItems.get(position).setUserName(name);
                    }

                    @Override
                    public void Error(ANError requestContact) {

                    }
                },this);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses getData; once isFirstLoad is false no loading dialog is shown.
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void isEmpty() {
        if (mItems.isEmpty()) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDPUBLICNUMBER_REQUEST:
                // Reloads only when the add screen set OFFICIAL_RESULT, which it does on the first
                // link its page follows.
                if (resultCode == OfficialAccountsLoginActivity.OFFICIAL_RESULT) {
                    getData();
                }
                break;
            default:
                break;

        }
    }
}
