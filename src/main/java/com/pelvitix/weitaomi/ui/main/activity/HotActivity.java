/*
 * Shows an earnings leaderboard: it fetches the ranking list, puts the first three entries into a
 * fixed podium header and the rest into a RecyclerView, and, for a logged-in user, shows the
 * user's own rank and coins from the list's last entry. Before each request, UserModel.IS_LOGIN
 * decides whether the header shows a login button or the rank and score views, and
 * setHeadDataAndMeHot later reads that visibility back. The login button opens the login screen
 * for a result, and a successful login repeats the request so header and list are rebuilt for the
 * logged-in layout.
 */
package com.pelvitix.weitaomi.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.HotInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.center.activity.login.LoginInActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends GestureActivity implements View.OnClickListener {
    private ImageView mBack;
    private RecyclerView mHotRecyclerView;
    private SimpleDraweeView mSimpleViewOne, mSimpleViewTwo, mSimpleViewThree;
    private TextView mOneName, mTwoName, mThreeName, mOneScore, mTwoScore, mThreeScore;
    private View mRlBg, mDivier;
    private TextView mTitle;
    private View mRlHead;
    private View mRlFirst, mRlSecond, mRlThree;
    private TextView mScoreMe, mRankMe, mNoLogin;

    /**
     * Request code that onActivityResult matches to tell the login screen's result apart from
     * other results.
     */
    private final static int REQUEST_LOGIN = 0xBC0;//登录跳转

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        StatusBarUtil.setColor(this, 0xFFFFDC52, 50);
        mRlBg = findViewById(R.id.rl_bg);
        mDivier = findViewById(R.id.divier);
        mBack = (ImageView) findViewById(R.id.message_back_pre);
        mTitle = (TextView) findViewById(R.id.message_title);
        mBack.setImageResource(R.mipmap.hot_arrow);
        mRlBg.setBackgroundColor(0xFFFFDC52);
        mDivier.setVisibility(View.GONE);
        mTitle.setText("赚米高手榜");
        mTitle.setTextColor(0xFF8D4C36);

        mRlHead = findViewById(R.id.rl_head);
        mRlFirst = findViewById(R.id.rl_first);
        mRlSecond = findViewById(R.id.rl_second);
        mRlThree = findViewById(R.id.rl_three);
        mScoreMe = (TextView) findViewById(R.id.score_me);
        mNoLogin = (TextView) findViewById(R.id.no_login);//去登陆按钮
        mRankMe = (TextView) findViewById(R.id.rank_me);

        mOneName = (TextView) findViewById(R.id.one_name);
        mTwoName = (TextView) findViewById(R.id.two_name);
        mThreeName = (TextView) findViewById(R.id.three_name);
        mOneScore = (TextView) findViewById(R.id.one_score);
        mTwoScore = (TextView) findViewById(R.id.two_score);
        mThreeScore = (TextView) findViewById(R.id.three_score);
        mHotRecyclerView = (RecyclerView) findViewById(R.id.hot_recyclerview);
        mSimpleViewOne = (SimpleDraweeView) findViewById(R.id.img_one);
        mSimpleViewTwo = (SimpleDraweeView) findViewById(R.id.img_two);
        mSimpleViewThree = (SimpleDraweeView) findViewById(R.id.img_three);
        mBack.setOnClickListener(this);

        requestEarnHot();

        mHotRecyclerView.setItemAnimator(null);
        mHotRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭回弹
        mHotRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mHotRecyclerView.setHasFixedSize(true);
    }

    /**
     * Switches the "my rank" area between the login button and the rank and score views, and
     * attaches the click listener only while logged out; it must run before data arrives, because
     * the rank and score are filled only when their views are visible.
     */
    public void setHeadVisible(){
        if (!UserModel.IS_LOGIN){
            mNoLogin.setVisibility(View.VISIBLE);
            mScoreMe.setVisibility(View.GONE);
            mRankMe.setVisibility(View.GONE);
            mNoLogin.setOnClickListener(this);
        }else{
            mNoLogin.setVisibility(View.GONE);
            mScoreMe.setVisibility(View.VISIBLE);
            mRankMe.setVisibility(View.VISIBLE);
            mNoLogin.setOnClickListener(null);
        }
    }

    /**
     * Holds the request in flight so the callback can clear it when it finishes; a single slot, so
     * a later request replaces the earlier reference.
     */
    private HttpMessage[] mMessages = new HttpMessage[1];

    /**
     * Shows a loading dialog, refreshes the header for the current login state and starts the
     * ranking request; the callback dismisses the dialog and either fills the screen or hides the
     * header and podium.
     */
    public void requestEarnHot() {
        setHeadVisible();
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.dialogShow();
        mMessages[0] = HttpCreater.requestRankHotInfo(new HttpCallback<Messages.ERAN_HOT_INFO,
                Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.ERAN_HOT_INFO resp,
                                    Messages.REQUEST_ERROR_MESSGAE respErrorMsg,
                                    Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // The request is finished, so the slot no longer refers to a pending message.
                mMessages[0] = null;
                dialog.dismissDialog();
                // A missing response and a response with no data are treated alike: the header and
                // all three podium slots are hidden, so no stale or empty placeholders are shown.
                if (null != resp) {
                    if (null != resp.data) {
                        setData(resp.data);
                    } else {//data ==null
                        mRlHead.setVisibility(View.GONE);
                        mRlFirst.setVisibility(View.GONE);
                        mRlSecond.setVisibility(View.GONE);
                        mRlThree.setVisibility(View.GONE);
                    }
                } else {//resp == null
                    mRlHead.setVisibility(View.GONE);
                    mRlFirst.setVisibility(View.GONE);
                    mRlSecond.setVisibility(View.GONE);
                    mRlThree.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Splits the server list into podium and body: indices 0 to 2 go to the header, the rest to
     * the adapter, and for a logged-in user the last entry is kept out of the list because it
     * describes the user.
     */
    public void setData(List<HotInfo> data) {
        mRlHead.setVisibility(View.VISIBLE);
        mRlFirst.setVisibility(View.VISIBLE);
        mRlSecond.setVisibility(View.VISIBLE);
        mRlThree.setVisibility(View.VISIBLE);

        // A fresh list per call, so a repeated request after login never adds to rows from an
        // earlier response.
        List<HotInfo> bodyInfo = new ArrayList<HotInfo>();
        bodyInfo.clear();
        // Example with 10 entries: logged out, indices 3 to 9 give 7 rows; logged in, index 9 is
        // skipped, giving 6 rows. With 3 or fewer entries the loop never runs and the list is
        // empty.
        for (int i = 3; i < data.size(); i++) {
            if (!UserModel.IS_LOGIN) {//未登录
                bodyInfo.add(i - 3, data.get(i));
            } else {//login
                // Only the final index is dropped; add(i - 3, ...) always appends at the end,
                // since earlier indices have already filled positions 0 to i - 4.
                if (i == data.size() - 1) {
                    // 最后一项为自己的排名，不加入列表
                } else {
                    bodyInfo.add(i - 3, data.get(i));
                }
            }
        }
        RankingAdapter adapter = new RankingAdapter(bodyInfo);
        mHotRecyclerView.setAdapter(adapter);
        //设置头部
        setHeadDataAndMeHot(data);
    }

    /**
     * Fills the podium and the user's own rank; podium slots are set only when at least three
     * entries exist, otherwise they keep whatever text and images they held before.
     */
    private void setHeadDataAndMeHot(List<HotInfo> data) {
        if (data.size() > 2) {
            mOneName.setText(data.get(0).memberName);
            mOneScore.setText(data.get(0).shareCounts + "米币");
            ImageLoader.loadFromUrl(mSimpleViewOne, data.get(0).imageUrl);

            mTwoName.setText(data.get(1).memberName);
            mTwoScore.setText(data.get(1).shareCounts + "米币");
            ImageLoader.loadFromUrl(mSimpleViewTwo, data.get(1).imageUrl);

            mThreeName.setText(data.get(2).memberName);
            mThreeScore.setText(data.get(2).shareCounts + "米币");
            ImageLoader.loadFromUrl(mSimpleViewThree, data.get(2).imageUrl);
        }

        //我的排名及米币（列表最后一项为自己）
        if (data.size() > 0 && mRankMe.getVisibility() == View.VISIBLE && mScoreMe.getVisibility() == View.VISIBLE) {
            // Reached only while the rank and score views are visible, which setHeadVisible allows
            // only when logged in, so the last entry is taken to be the user's.
            String rank = data.get(data.size() - 1).rank;//如果登陆
            int rankInt = Integer.parseInt(rank);
            // Caps the shown rank: "1234" parses to 1234 and shows "999+", while "57" shows as is;
            // the rank must be a numeric string for parseInt.
            mRankMe.setText(rankInt >= 1000 ? "999+" : rank);
            mScoreMe.setText("(" + data.get(data.size() - 1).shareCounts + "米币)");
        }
    }

    /**
     * Handles the login button and the back arrow; the login button has a listener only while
     * logged out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_login:
                Intent loginIntent = new Intent(this, LoginInActivity.class);
                startActivityForResult(loginIntent, REQUEST_LOGIN);
                break;
            case R.id.message_back_pre:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login returns another result code and leaves the screen as it is;
        // on success the request is repeated, so the header switches to rank and score and the
        // user's own entry is kept out of the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    requestEarnHot();
                    ViewUtils.showToast(HotActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    //适配
    public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows below the podium, in server order; the adapter keeps the list it is given and does
         * not copy it.
         */
        private List<HotInfo> data;

        public RankingAdapter(List<HotInfo> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankingViewHolder(LayoutInflater.from(HotActivity.this).inflate(
                    R.layout.ranking_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every row comes from onCreateViewHolder as a RankingViewHolder, so the check always
            // passes here.
            if (holder instanceof RankingViewHolder) {
                ((RankingViewHolder) holder).setLayoutInfo(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Binds one ranking row; each bind overwrites rank, name, score and avatar from the given
     * entry.
     */
    public class RankingViewHolder extends RecyclerView.ViewHolder {
        private final TextView rank;
        private final TextView rankName;
        private final TextView rankScore;
        private final SimpleDraweeView rankSimpledraweeview;
        private HotInfo hotInfo;
        private final TextView tvMe;

        public RankingViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.rank);
            rankName = (TextView) itemView.findViewById(R.id.rank_name);
            rankScore = (TextView) itemView.findViewById(R.id.rank_score);
            tvMe = (TextView) itemView.findViewById(R.id.tv_me);
            rankSimpledraweeview = (SimpleDraweeView) itemView.findViewById(R.id.rank_simpledraweeview);
        }

        public void setLayoutInfo(HotInfo _hotInfo) {
            this.hotInfo = _hotInfo;
            rank.setText(hotInfo.rank);
            rankName.setText(hotInfo.memberName);
            rankScore.setText(hotInfo.shareCounts+"米币");
            ImageLoader.loadFromUrl(rankSimpledraweeview, hotInfo.imageUrl);

            //标记是否为自己
            if (hotInfo.isMe == 1) {
                // Only isMe values 1 and 0 change the "me" marker; any other value leaves the
                // marker as a recycled row last set it.
                tvMe.setVisibility(View.VISIBLE);
            } else if (hotInfo.isMe == 0) {
                tvMe.setVisibility(View.GONE);
            }
        }


    }

}
