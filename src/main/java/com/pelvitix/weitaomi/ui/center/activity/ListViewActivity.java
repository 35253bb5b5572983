/*
 * Base for paged list screens. onCreate sets the layout from getContentRes, then calls initView,
 * setListeners and NetQuest in that order, so the views exist before the first request.
 * Pull-to-refresh runs NetQuest again, and the paging fields are left for subclasses to maintain.
 */
package com.pelvitix.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.ListViewUtils;
import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewActivity extends BaseActivity {
	/***当前加载的页数**/
	protected int pagerIndex = 1;
	/***总页数**/
	protected	int totalPagers = 0;
	
	protected int totalItems=0;
	/***是否一开始加载的**/
	protected boolean isFirstLoad=true;
	/***加载的状态**/
	protected int loadStype=0;
	
	protected List  items= new ArrayList();
	protected abstract void NetQuest();
	protected abstract int getContentRes();
	protected abstract void initView();
	protected abstract void setListeners();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentRes();
        initView();
        setListeners();
        NetQuest();
    }
    
    private void setContentRes(){
    	setContentView(getContentRes());
    }
    /**
     * 
     * @param baseAdapter
     * 列表使用的Adapter
     * @param mListView
     */
    protected void setAdapter(BaseAdapter baseAdapter,XListView mListView){
    	mListView.setAdapter(baseAdapter);
    	// isFirstLoad becomes false once any adapter has been attached.
    	isFirstLoad  = false;
    }
    
    /**
     * 下拉刷新
     * @param mListView
     */
    protected void pullToRefresh(XListView mListView){
    	// The list view argument is not used; a refresh only repeats the request, so resetting
    	// pagerIndex is up to NetQuest.
    	NetQuest();
    }
    /**
     * 上拉加载
     * @param mListView
     */
    protected void onLoad(XListView mListView){
    	// Hands the given list to ListViewUtils.onLoad.
    	ListViewUtils.onLoad(mListView);
    }
}
