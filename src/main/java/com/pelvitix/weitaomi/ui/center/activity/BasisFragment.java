/*
 * Fragment base that runs a subclass's data load only after the view exists and the page is shown
 * to the user, and cancels requests when the page is hidden. setUserVisibleHint and onViewCreated
 * both run the same checks, because the visibility hint can arrive before or after the view is
 * built. The flags make each action one-shot: this class calls getData at most once and
 * cancelRequest at most once per instance.
 */
package com.pelvitix.weitaomi.ui.center.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasisFragment extends Fragment {
	public boolean isVisible = false; //用来标记Fragment可见性
	public boolean isFirstCancle = false;
	public boolean isFirstRequest = false;
	protected abstract void cancelRequest();
	protected abstract void getData();
	protected abstract void initView(View view);
	protected abstract void setListeners();
	/**
	 * 当前fragment是否执行了onViewCreated()
	 */
	protected boolean isPrepared = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return getLayoutView(inflater,container,savedInstanceState);
	}
	protected abstract View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()){
			isVisible = true;
		} else {
			isVisible = false;
		}
		conceal();
		onVisible();
	}

	/**
	 * 隐藏
	 */
	private void conceal(){
		// isFirstCancle is set before cancelRequest runs, so later hides do not cancel again.
		if(isPrepared && (!isVisible) && !isFirstCancle){
			isFirstCancle = true;
			cancelRequest();
		}
	}
	
	private void onVisible(){
		// All three conditions are needed: a built view, a visible page and no earlier load. For
		// example, a true hint that arrives before onViewCreated does nothing here, and the call
		// from onViewCreated then loads.
		if(isPrepared && (!isFirstRequest) && isVisible){
			isFirstRequest = true;
			getData();
		}
	}
	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//初始化view的各控件
		initView(view);
		//监听
		setListeners();
		// Set only after initView and setListeners, so getData never runs against an unbuilt view.
		isPrepared = true;
		onVisible();
	}
	
	public Activity activity = null;
    @Override
    public void onAttach(Activity activity) {
       super.onAttach(activity);
       this.activity = activity ;
    }
    
    /**网络失败提示—刷新**/
    public abstract void refreshWebMibi(String message);
    /**网络失败提示**/
    public abstract void refreshNetWindow();
	
}
