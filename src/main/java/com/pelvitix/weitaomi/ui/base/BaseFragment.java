/*
 * Abstract fragment that declares five callbacks a host screen can call, covering message alerts,
 * login, title bar, redraw and stopping requests.
 */
package com.pelvitix.weitaomi.ui.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
	
	/**宝箱消息提醒**/
	public abstract void refreshMessage(boolean hasMessage);
	/**拉起登录界面**/
	public abstract void loginState(int state);
	/**修改切换按钮**/
	public abstract void setTitleBarColor();
	/**刷新界面**/
	public abstract void refreshDisplay();
	/**
	 * 停止联网，请求
	 */
	public abstract void stopRequest();
}
