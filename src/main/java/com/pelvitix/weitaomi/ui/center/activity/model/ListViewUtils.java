/*
 * Shared paging helpers for XListView screens. Callers implement ListCallBack to receive page
 * counts and start the next request. They implement NetCallBack so that returnValueToDeal can run
 * their parse, adapter and refresh steps in a fixed order after each response. onLoad stops the
 * list's refresh and load-more animations and stamps the refresh time.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import com.pelvitix.weitaomi.ui.center.activity.view.listview.XListView;

import java.util.Date;
import java.util.List;

//列表共用方法
public class ListViewUtils {

    public interface ListCallBack{
        void showTotalPager(int totalPager);
        void showPagerIndex(int pager);
        void goRequest();
        void goToast(String msg);
}
    public interface NetCallBack{
        void toParseJson();
        void toSetAdapter();
        void isShowMore();
        void toInitFirstState();
        void toNotify();
        void toLoad();
    }

    public static void onLoad(XListView mListView) {

        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The stamp is the current time formatted by TimeUtil.
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(time);

    }

    /**
     * Pages are total / fixedSize rounded up, e.g. total 25, size 10 gives 3 pages; fixedSize must
     * not be zero. total 0 does nothing.
     */
    public static void LoadMore(int total,int fixedSize,XListView mListView,int currentPage,ListCallBack callBack){

        if(total!=0) {

            int pager = 0;
            if (total % fixedSize == 0) {
                pager = total / fixedSize;
            } else {
                pager = total / fixedSize + 1;
            }

            callBack.showTotalPager(pager);

            // currentPage counts from 1. With 3 pages, currentPage 3 is the last page, so
            // load-more is turned off; currentPage 2 reports 3 and requests it.
            if (currentPage == pager) {
                callBack.goToast("已经没有数据了..");
                mListView.setPullLoadEnable(false);
            } else {
                // The next index is reported before goRequest, so the request can read it.
                callBack.showPagerIndex(currentPage + 1);
                callBack.goRequest();
            }
        }
    }

    /**
     * Load-more is on only when the total exceeds one page: total 10 with size 10 turns it off,
     * and total 11 turns it on.
     */
    public static void isMore(XListView mListView, int total, int fixedSize){
        if (total<=fixedSize){
            mListView.setPullLoadEnable(false);
        }else {
            mListView.setPullLoadEnable(true);
        }
    }
    public static void returnValueToDeal(List value, boolean succeed, int loadStype, NetCallBack callBack){
        // loadStype 1 clears the existing rows, so a refresh replaces the data rather than
        // appending; other values keep them.
        if (loadStype == 1) {
            value.clear();
        }
        // Parsing and the load-more decision run whether or not the request succeeded. After them,
        // success sets the adapter and failure only notifies, and toLoad runs last in both cases.
        callBack.toParseJson();
        callBack.isShowMore();
        if (succeed){
            callBack.toSetAdapter();
            callBack.toInitFirstState();
        }else {
            callBack.toNotify();
        }
        callBack.toLoad();
    }
}
