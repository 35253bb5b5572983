/*
 * Settings screen that shows notification state, cache size and app version. Its entries clear the
 * cache, check for updates, open the about page, or start the exit confirmation for a result. An
 * EXIT_AFFIRM result clears the login through SharedPreferencesUtil, opens EnterActivity, posts a
 * login-abnormal event and finishes. The update checker apkUtils is created on the first check and
 * reused by the permission callback. That callback explains the storage permission again, points
 * to system settings, or continues the update once access is granted.
 */
package com.pelvitix.weitaomi.ui.center.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.MessageEvent;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.NotificationsUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.PermissionsDescribedDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.scavenging.ClearRubbish;
import com.pelvitix.weitaomi.ui.center.activity.model.updateapk.UpdateApkUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	//用户状态
	public static final String LOGIN_NORMAL = "0" ;
	public static final String LOGIN_ABNORMALITY = "1" ;
	
	/**
	 * Request code that links the exit screen's result to onActivityResult.
	 */
	public static final int EXIT_REQUEST = 4 ;
	
	private TextView mState ;
	/**
	 * 缓存大小
	 */
	private TextView mCacheSize ;
	/**
	 * 检查更新apk
	 */
	private UpdateApkUtils apkUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView() ;
		setListeners();
	}
	
	private void setListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.mClearCache).setOnClickListener(this);
		findViewById(R.id.mCheckUpdates).setOnClickListener(this);
		findViewById(R.id.mRegardTo).setOnClickListener(this);
		findViewById(R.id.mExit).setOnClickListener(this);
	}

	private void initView() {
		((TextView)findViewById(R.id.centerTitle)).setText(R.string.settingTitle);
		mState = ((TextView)findViewById(R.id.mState));
		mCacheSize = ((TextView)findViewById(R.id.tv_CacheSize));//计算缓存大小
		// ClearRubbish.refreshCache supplies the cache size as display text.
		mCacheSize.setText(ClearRubbish.refreshCache(this));
		//获取版本
		((TextView)findViewById(R.id.mVersion)).setText("V "+RequestHeader.getVersion(this));
		activeState();
	}
	
	/**
	 * Called from onResume too, so the label picks up notification changes made while this screen
	 * was in the background, such as in system settings.
	 */
	private void activeState() {
		if (NotificationsUtils.isNotificationEnabled(getApplicationContext())) {
			mState.setText(R.string.open);
		} else {
			mState.setText(R.string.close);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activeState() ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mClearCache://清除缓存
			// The callback receives the new size text after clearing, and it replaces the label.
			ClearRubbish.clearWaste(new ClearRubbish.ClearWasteCallback() {
				@Override
				public void showRubbish(String sizeSum) {
					mCacheSize.setText(sizeSum);
				}
			}, this);
			break;
		case R.id.mCheckUpdates://检查更新
			// Created once with mode 1 and kept in the field, so later checks and the permission
			// callback use the same instance.
			if (null == apkUtils)
				apkUtils = new UpdateApkUtils(SettingActivity.this,1);
			apkUtils.showUpdateDialog();
			break;
		case R.id.mRegardTo://关于
			Intent mRegardToIntent = new Intent();
			mRegardToIntent.setClass(this, RegardToActivity.class);
			startActivity(mRegardToIntent);
			break;
		case R.id.mExit://退出
			Intent mExitIntent = new Intent();
			mExitIntent.setClass(this, ExitSeleActivity.class);
			startActivityForResult(mExitIntent, EXIT_REQUEST);
			break;
		case R.id.iv_back:
			finish() ;
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EXIT_REQUEST) {
			switch (resultCode) {
			// Only EXIT_AFFIRM is handled. EXIT_CANCLE, or leaving the exit screen with back,
			// leaves this screen as it is.
			case ExitSeleActivity.EXIT_AFFIRM://确定退出
				
				SharedPreferencesUtil.getInstance().exit(SettingActivity.this);
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this,EnterActivity.class);
				startActivity(intent);
				// Listeners learn of the logout through this event, after EnterActivity has been
				// started and before this screen finishes.
				EventBus.getDefault().post(new MessageEvent("userLoginState_abnormality"));//用户状态异常
				Log.e("new_id", UserModel.NEW_ID);
				finish();
				break;
			}
		}
	}
	
	/**
	 * 读取本地SD卡需要动态获取的权限的显示
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request delivers empty arrays and is ignored. Otherwise this assumes a single
		// permission was requested, so only the first entry is inspected. It also assumes apkUtils was
		// set by an earlier update check.
		if (grantResults.length == 0) return;
		// After a denial, false usually means the user asked not to be prompted again. In that
		// case only system settings can grant the permission, which decides which branch runs
		// below.
		boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
		if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
			if (isTip) {
				PermissionsDescribedDialog.permissionsDescribed(this, permissions[0], "有最新版本，立即更新？", new PermissionsDescribedDialog.PermissionsDescribedCallBack() {
					@Override
					public void countersign() {
						// Confirming the explanation retries the update with mode 2, which
						// presumably asks for the permission again.
						apkUtils.requestVersion(2);
					}
				});
				Log.e("isTip","111");
			} else {
				//引导进入权限设置开启授权
				DialogUtils.show04Dialog(SettingActivity.this, "请去设置里打开存储权限", "朕知道了");
				Log.e("isTip","222");
			}
		}else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Once access is granted, the pending update continues through handleVer.
			apkUtils.handleVer();
			Log.e("isTip","333");
		}
	}

}
