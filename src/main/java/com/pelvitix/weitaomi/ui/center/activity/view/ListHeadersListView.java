package com.pelvitix.weitaomi.ui.center.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;

/**
 * 按月份分组的收支明细列表：刷新/加载更多同XListView，月份标题由WithdrawParticularsAdapter在每组第一行显示。
 */
public class ListHeadersListView extends XListView {

    /**
     * Only the XML constructor is defined, so this view is meant to be inflated from a layout.
     */
    public ListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
