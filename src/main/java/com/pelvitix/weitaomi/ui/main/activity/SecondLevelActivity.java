package com.pelvitix.weitaomi.ui.main.activity;

import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.SECOND_LEVEL_INFO;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;

import java.util.HashMap;

/**
 * 二级经销商 (徒孙): members invited by the user's own invitees, each row naming its master.
 */
public class SecondLevelActivity extends FirstLevelActivity {

    @Override
    protected String getTitleText() {
        return "我的徒孙";
    }

    @Override
    protected String getItemType() {
        // Tells LevelAdapter to use the second-level row, the one that names the master.
        return "attributeSecond";
    }

    @Override
    protected void requestPage(HashMap<String, String> params) {
        // Paging is the same as on the first level and only the endpoint differs. The reply goes
        // through onPageLoaded, which clears the loading flag.
        HttpCreater.requestSecondLevelMessage(params, new HttpCallback<SECOND_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(SECOND_LEVEL_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                onPageLoaded(resp);
            }
        });
    }
}
