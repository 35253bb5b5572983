package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;

/**
 * 发布任务的第三个页签“资讯发布”。只有关注(/app/publiccode/publish)与文章
 * (/app/publiccode/publicarticle)两个发布网页，没有资讯发布网页的地址，所以这里是空白页，宿主的刷新调用无事可做
 */
public class InformationFragment extends BasisFragment {

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void getData() {
    }

    /**
     * This tab never starts a request, so there is nothing to cancel.
     */
    @Override
    protected void cancelRequest() {
    }

    /**
     * The host's refresh calls reach this tab and do nothing, since the page has no content to
     * update.
     */
    @Override
    public void refreshWebMibi(String miBiSum) {
    }

    @Override
    public void refreshNetWindow() {
    }
}
