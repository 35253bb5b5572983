/*
 * Shows one task record that QuestBookActivity passes in as intent extras: its time, description,
 * signed point amount, name and a type icon. A link row opens the record's related link through an
 * implicit intent. onCreate reads the extras and finds the views before setData runs, because
 * setData needs both.
 */
package com.pelvitix.weitaomi.ui.center.activity.questbook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.WithDrawRes;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mClassify;
    private TextView mTotalAssets;
    private TextView mMibi;
    private TextView mTitleDe;
    private long createTime;
    private double pointCount;
    private String taskDesc;
    private String taskName;
    private String taskRelatedLink;
    private int taskTypeId;
    private TextView mTime;
    private RelativeLayout mLink;
    private ImageView mIv;
    private TextView mIncome;
    private TextView mName;
    private TextView mFromSiteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        handleIntent();
        initView();
        setListeners();
        setData();
    }

    private void setData() {
        mTotalAssets.setText(TimeUtil.getTimeStamp2Date(""+createTime,null));
        mClassify.setText(taskDesc);
        // Values of zero or more get a plus sign: 5.0 shows "+5.0米" and -3.0 shows "-3.0米".
        mMibi.setText(pointCount>=0?"+"+pointCount+"米":pointCount+"米");
        mTitleDe.setText(taskName);
        // The link row is hidden when the link is empty or the type is 32.
        if (taskRelatedLink.equals("")||taskTypeId==32)
            mLink.setVisibility(View.GONE);
        // The icon table is indexed by taskTypeId - 1, so type 1 uses the first entry and the
        // remapped types 39 and 40 use entries 38 and 39.
        mIv.setImageResource(WithDrawRes.getResList()[taskTypeId-1]);

    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Absent extras give 0 for time, points and type.
        createTime = intent.getLongExtra("createTime",0);
        pointCount = intent.getDoubleExtra("pointCount",0);
        taskDesc = intent.getStringExtra("taskDesc");
        taskName = intent.getStringExtra("taskName");
        taskRelatedLink = intent.getStringExtra("taskRelatedLink");
        taskTypeId = intent.getIntExtra("taskTypeId",0);
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mLink.setOnClickListener(this);
    }

    private void initView() {
        ((TextView)findViewById(R.id.centerTitle)).setText(R.string.taskDetails);
        mClassify = (TextView) findViewById(R.id.mClassify);
        mTotalAssets = (TextView) findViewById(R.id.mTotalAssets);
        mMibi = (TextView) findViewById(R.id.mMibi);
        mTitleDe = (TextView) findViewById(R.id.title_de);
        mLink = (RelativeLayout) findViewById(R.id.mLink);
        mIv = (ImageView) findViewById(R.id.mIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mLink:
                Intent intent = new Intent();
                // Opened through a custom action; the receiving activity gets the link as "url"
                // along with a "state" flag.
                intent.setAction("weitaomi.intent.action.web");
                intent.putExtra("url",taskRelatedLink);
                intent.putExtra("state",true);
                Log.e("taskRelatedLink",taskRelatedLink);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
