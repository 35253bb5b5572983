package com.pelvitix.weitaomi.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.SubCategoryInfo;
import com.pelvitix.weitaomi.bean.message.Messages.GAME_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.SUB_CATEGORY_INFO;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告页面 (下载应用): the entries of one task category ("id", when given). Tapping one opens its
 * page and records the click, showing the reward the server grants for it.
 */
public class AdvertisementActivity extends GestureActivity {

    /**
     * Created with the Activity. Subclasses reuse it and change only getTitleText and onItemClick.
     */
    protected final SubCategoryAdapter mAdapter = new SubCategoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_title)).setText(getTitleText());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.category_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        requestCategory();
    }

    protected String getTitleText() {
        return "下载应用";
    }

    private void requestCategory() {
        HashMap<String, String> params = new HashMap<>();
        String id = getIntent().getStringExtra("id");
        // Without an "id" extra, no taskCategoryId is sent.
        if (id != null) {
            params.put("taskCategoryId", id);
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.dialogShow();
        HttpCreater.requestCategoryMessage(params, new HttpCallback<SUB_CATEGORY_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(SUB_CATEGORY_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // The loading dialog is dismissed before any check, so it also closes on errors
                // and empty responses.
                dialog.dismissDialog();
                // Nothing is updated once the Activity is finishing, or when the response has no
                // data.
                if (isFinishing() || resp == null || resp.data == null) return;
                List<SubCategoryInfo> list = new ArrayList<>();
                for (SubCategoryInfo info : resp.data) {
                    // Only entries with isAndroid == 1 are listed.
                    if (info.isAndroid == 1) list.add(info);
                }
                mAdapter.resetList(list);
            }
        });
    }

    protected void onItemClick(SubCategoryInfo info) {
        // The page opens whether or not the user is logged in. Only the click record needs a
        // login.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.webShowUrl)));
        if (UserModel.IS_LOGIN) {
            // Flag 0 uses the reward dialog without the game background.
            recordAdvertise(this, info, 0);
        }
    }

    /**
     * Records the click on info and shows the reward, if any, with the reward dialog of the given
     * flag (1 and 2 use the game background).
     */
    static void recordAdvertise(final Activity activity, SubCategoryInfo info, final int flag) {
        // Static, so other screens can record a click with their own Activity and flag.
        JSONObject params = new JSONObject();
        try {
            params.put("id", info.id);
            params.put("taskCategoryId", info.taskCategoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpCreater.requestGameMessage(params, new HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(GAME_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // Showing a dialog on a finishing Activity throws BadTokenException, so that case
                // is skipped. A null, zero or negative reward shows nothing.
                if (activity.isFinishing() || resp == null || resp.data == null || resp.data <= 0) return;
                // The reward is shown in whole 米币 through intValue().
                DialogUtils.showGameDialog(activity, flag, "恭喜获得奖励", resp.data.intValue() + "米币");
            }
        });
    }

    /** Rows of sub_category_item: picture, title and description. */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

        private final List<SubCategoryInfo> mList = new ArrayList<>();

        void resetList(List<SubCategoryInfo> list) {
            mList.clear();
            // The entries are copied, so later changes to the caller's list do not reach the
            // adapter until the next resetList.
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AdvertisementActivity.this).inflate(R.layout.sub_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SubCategoryInfo info = mList.get(position);
            ImageLoader.loadFromUrl(holder.image, info.headImageUrl);
            holder.title.setText(info.title);
            holder.detail.setText(info.detail);
            // The listener is set again on every bind so that it captures the entry now at this
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final SimpleDraweeView image;
            final TextView title;
            final TextView detail;

            ViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.category_draweeview);
                title = (TextView) itemView.findViewById(R.id.category_title);
                detail = (TextView) itemView.findViewById(R.id.category_detail);
            }
        }
    }
}
