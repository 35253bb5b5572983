/*
 * Shows the details of one score record. onCreate reads the intent's flags (from Intent.getFlags,
 * not an extra) and picks one of two server requests; both requests report to the shared callback
 * getMemberScoreFlowDetail. That callback reads the same flags field to choose a parser:
 * handMessage for flag 1, handCanMessage for anything else. Each parser fills the views that
 * initView looked up, and then sets the icon from the intent's "imageRes" extra. Of the callback's
 * methods, only Succeed does anything.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeExpensesParticularsActivity extends BaseActivity implements View.OnClickListener{
	/*总资产余额*/
	private TextView mAssetsBalance;
	/*收入和*/
	private TextView mIncome;
	/*交易时间*/
	private TextView mTime;
	/**
	 * The launching intent is kept in this field so that the response parsers can still read
	 * "imageRes" after the request returns.
	 */
	private Intent data;
	private TextView draw_resoure;
	private RelativeLayout mFreeze;
	private TextView mClassify;
	/*1:小类别攫取，其他：可用攫取*/
	private int flags;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_expenses_particulars);
		data = getIntent();
		initView();
		setListeners();
		// The mode comes from the intent's flags bits, so a caller gets the flow-detail view only
		// by setting the flags to exactly 1. A missing "id" extra is sent to the server as "0".
		flags = data.getFlags();
		if (flags == 1){
			getData(data.getLongExtra("id",0));
		}else {
			// initText runs before the request, so the two captions are swapped even if the
			// request never succeeds.
			initText();
			getCanData(data.getLongExtra("id",0));
		}
	}

	/** 初始化文字*/
	private void initText() {
		tv2.setText("活动描述");
		tv3.setText("收入状态");
	}

	/** 活得可用*/
	private void getCanData(long id){
		Map<String,String> map = new HashMap<>();
		map.put("id","" + id);
		Log.e("map",map.toString());
		NetQuest.getRequest(map, Globalport.GET_IN_VALID_SCORE_DETAIL, "/app/memberScore/admin/getInValidScoreDetail",
				true,"getInValidScoreDetail",this,getMemberScoreFlowDetail,new LoadingDialog(this));
	}
	/** 获取网络数据*/
	private void getData(long id){
		Map<String,String> map = new HashMap<>();
		map.put("id","" + id);
		Log.e("map",map.toString());
		NetQuest.getRequest(map, Globalport.GET_MEMBER_SCOREFLOW_DETAIL, "/app/memberScore/admin/getMemberScoreFlowDetail",
				true,"getMemberScoreFlowDetail",this,getMemberScoreFlowDetail,new LoadingDialog(this));
	}

	/**
	 * The same instance serves both requests, and it tells them apart only through the flags
	 * field.
	 */
	private NetQuest.GetCallBack getMemberScoreFlowDetail = new NetQuest.GetCallBack() {
		@Override
		public void Succeed(JSONObject message) {
			Log.e("message",message + "");
			if (flags ==1){
				handMessage(message);
			}else {
				handCanMessage(message);
			}
		}

		@Override
		public void result04(String message,String data) {

		}

		@Override
		public void Error(ANError requestContact) {

		}

		@Override
		public void reminder05(String message,String data) {

		}

		@Override
		public void reminder(String message,String data) {

		}

		@Override
		public void reminder05Listener(int type) {

		}
	};
	private void setListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.textView2);
		TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
		centerTitle.setText(R.string.IIncomeExpensesParticulars);
		draw_resoure = (TextView) findViewById(R.id.draw_resoure);
		mAssetsBalance = (TextView) findViewById(R.id.mAssetsBalance);
		mIncome = (TextView) findViewById(R.id.mIncome);
		mTime = (TextView) findViewById(R.id.mTime);
		mFreeze = (RelativeLayout) findViewById(R.id.mFreeze);
		mClassify = (TextView) findViewById(R.id.mClassify);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
		}
	}
	/**
	 * Parses the non-flag-1 response. If a field is missing, the fields after it keep their
	 * defaults (0 or ""), and the views are still filled. For example, a missing taskDesc shows
	 * the time for createTime 0 and an empty status.
	 */
	private void handCanMessage(JSONObject message){
		JSONObject jsonObject;
		long id = 0;
		int taskFlag = 0;
		int typeId = 0;
		double flowScore = 0;
		String taskName = "";
		String taskDesc = "";
		String activityStatus = "";
		long createTime = 0;
		try {
			jsonObject = message.getJSONObject("data");
			id = jsonObject.getLong("memberId");
			taskFlag = jsonObject.getInt("taskFlag");
			typeId = jsonObject.getInt("typeId");
			flowScore = jsonObject.getDouble("flowScore");
			taskName = jsonObject.getString("taskName");
			taskDesc = jsonObject.getString("taskDesc");
			activityStatus = jsonObject.getString("activityStatus");
			createTime = jsonObject.getLong("createTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// In this mode the income row is hidden, and the balance view on the last line shows the
		// activity status text instead of an amount.
		findViewById(R.id.mRl_income).setVisibility(View.GONE);
		// Only positive amounts get an explicit plus sign: 12.5 becomes "+12.5米币", -3.0 becomes
		// "-3.0米币" and 0 becomes "0.0米币".
		mIncome.setText(flowScore > 0 ? "+" + flowScore + "米币" : flowScore + "米币");
		mTime.setText(TimeUtil.getTimeStamp2Date(createTime + "",""));
		ImageView imageView = (ImageView) findViewById(R.id.mIv);
		imageView.setImageResource(data.getIntExtra("imageRes",0));
		draw_resoure.setText(taskName);
		// The reason row is made visible only when there is a description; otherwise it keeps
		// whatever visibility the layout gives it.
		if (!taskDesc.equals("")){
			mFreeze.setVisibility(View.VISIBLE);
			TextView mReasons = (TextView) findViewById(R.id.mReasons);
			mReasons.setText(taskDesc);
		}
		mAssetsBalance.setText(activityStatus);
	}
	/**
	 * Parses the flag-1 response. taskDesc has its own try block so that a missing description
	 * still lets typeNameCategory be read; any other missing field leaves the later values at
	 * their defaults.
	 */
	private void handMessage(JSONObject message){
		JSONObject jsonObject;
		double memberScoreBefore = 0;
		// Formats with at least one integer digit and exactly two decimals, so 1234.5 becomes
		// "1234.50" and 0.456 becomes "0.46".
		DecimalFormat df=new DecimalFormat("##0.00");
		String typeName = "";
		long createTime = 0;
		double flowScore = 0;
		String taskDesc = "";
		String typeNameCategory = "";

		try {
			jsonObject = message.getJSONObject("data");
			memberScoreBefore = jsonObject.getDouble("memberScoreBefore");
			typeName = jsonObject.getString("typeName");
			createTime = jsonObject.getLong("createTime");
			flowScore = jsonObject.getDouble("flowScore");
			try {
				taskDesc = jsonObject.getString("taskDesc");
			}catch (JSONException e){

			}
			typeNameCategory = jsonObject.getString("typeNameCategory");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!taskDesc.equals("")){
			mFreeze.setVisibility(View.VISIBLE);
			TextView mReasons = (TextView) findViewById(R.id.mReasons);
			mReasons.setText(taskDesc);
		}
		// Only the balance before the transaction goes through the two-decimal format; the flow
		// amount on the income line is printed raw.
		mAssetsBalance.setText(df.format(memberScoreBefore) +"米币");
		draw_resoure.setText(typeName);
		mTime.setText(TimeUtil.getTimeStamp2Date(createTime +"",""));
		mIncome.setText(flowScore > 0 ? "+" + flowScore + "米币" : flowScore + "米币");
		mClassify.setText(typeNameCategory);
		ImageView imageView = (ImageView) findViewById(R.id.mIv);
		imageView.setImageResource(data.getIntExtra("imageRes",0));
		// A negative flow relabels the source caption as an expense source. Zero or a positive
		// amount keeps the layout's caption.
		if (flowScore <0){
			tv1.setText("支出来源");
		}
	}
}
