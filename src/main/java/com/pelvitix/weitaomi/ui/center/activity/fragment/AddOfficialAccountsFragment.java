/*
 * Takes an article link and an optional remark, then opens JsActivity with both once the link
 * passes a format check. RemarkUtils tracks the remark's length, and the tap handler rejects an
 * empty link, a remark count above 100 or a link of the wrong shape, in that order.
 */
package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts.JsActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.ClickRate;
import com.pelvitix.weitaomi.ui.center.activity.model.RemarkUtils;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class AddOfficialAccountsFragment extends BasisFragment {

    private TextView mRenzheng;
    private EditText mWebUrl;
    private EditText mRemark;
    /**
     * Value returned by remark.editUtils() in initView; nothing else in this fragment reassigns it
     * before the over-100 check.
     */
    private int textSize;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_official_accounts, container, false);
    }

    @Override
    protected void initView(View view) {
        mRenzheng = (TextView) view.findViewById(R.id.tv_renzheng);
        mWebUrl = (EditText) view.findViewById(R.id.ed_webUrl);
        mRemark = (EditText) view.findViewById(R.id.ed_remark);
        TextView tv_textSize = (TextView) view.findViewById(R.id.tv_textSize);
        TextView maxTextSize = (TextView) view.findViewById(R.id.maxTextSize);
        // Ties the remark editor to its two counter labels.
        RemarkUtils remark = new RemarkUtils(mRemark, maxTextSize, tv_textSize);
        textSize = remark.editUtils();
        remark.setMaxText(R.string.numberWords);
    }

    @Override
    protected void setListeners() {
        mRenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when ClickRate.isFastDoubleClick() returns true.
                if (!ClickRate.isFastDoubleClick()) {
                    if (TextUtils.isEmpty(mWebUrl.getText().toString().trim())) {
                        ViewUtils.showToast(getActivity(),R.string.linkEmpty,Toast.LENGTH_SHORT);
                    }else if(textSize > 100){
                        ViewUtils.showToast(getActivity(),R.string.remarkSum,Toast.LENGTH_SHORT);
                    }else if (mWebUrl.getText().toString().trim().contains("biz=")&&mWebUrl.getText().toString().trim().contains("==&")&&mWebUrl.getText().toString().trim().contains("http://mp.weixin.qq.com/s")&&mWebUrl.getText().toString().trim().split("biz=")[1].split("==&")[0].length() == 14||mWebUrl.getText().toString().trim().contains("http://mp.weixin.qq.com/s")&&mWebUrl.getText().toString().trim().length() == 48||mWebUrl.getText().toString().trim().contains("https://mp.weixin.qq.com/s")&&mWebUrl.getText().toString().trim().length() == 49) {
                        loginPublic();
                    } else {
                        ViewUtils.showToast(getActivity(), R.string.linkFormat, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * No data to load; this screen only validates input and hands it on.
     */
    @Override
    protected void getData() {

    }

    @Override
    public void refreshWebMibi(String mibiSum) {

    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    public void refreshNetWindow() {

    }

    /**
     * The URL is trimmed but the remark is sent as typed; an empty remark is sent as "1".
     */
    private void loginPublic() {
        Intent i = new Intent(getActivity(), JsActivity.class);
        i.putExtra("url", mWebUrl.getText().toString().trim());
        if (TextUtils.isEmpty(mRemark.getText().toString())) {
            i.putExtra("remark", "1");
        } else {
            i.putExtra("remark", mRemark.getText().toString());
        }
        startActivity(i);
    }

}
