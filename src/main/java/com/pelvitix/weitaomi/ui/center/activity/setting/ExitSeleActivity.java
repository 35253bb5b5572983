/*
 * Shows an exit confirmation screen and hands the choice back to the caller as a result code. The
 * confirm button returns EXIT_AFFIRM, and the cancel button or a tap on the root layout returns
 * EXIT_CANCLE. Every choice then closes the screen with a custom close animation.
 */
package com.pelvitix.weitaomi.ui.center.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelvitix.weitaomi.R;

/**
 * 退出提示界面
 */
public class ExitSeleActivity extends Activity implements View.OnClickListener {
	public final static int EXIT_AFFIRM = 1 ;
	public final static int EXIT_CANCLE = 2 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_sele);
		setListeners() ;
	}
	private void setListeners(){
		findViewById(R.id.mAffirm).setOnClickListener(this);
		findViewById(R.id.mCancel).setOnClickListener(this);
		findViewById(R.id.activity_exit_sele).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mAffirm:
			this.setResult(EXIT_AFFIRM);
			finish();
			break;
		case R.id.mCancel:
			this.setResult(EXIT_CANCLE);
			finish();
			break;
		// A tap on the root layout, outside the buttons, counts as cancelling.
		case R.id.activity_exit_sele:
			this.setResult(EXIT_CANCLE);
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The animation runs after super.finish(). Passing 0 gives the screen underneath no enter
		// animation, and activity_close plays on this screen as it leaves.
		overridePendingTransition(0, R.anim.activity_close);
	}
}
