package com.pelvitix.weitaomi.ui.main.activity;

import android.content.Intent;

import com.pelvitix.weitaomi.bean.SubCategoryInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.feed.extra.IntentExtra;

/**
 * 游戏: the games of a task category ("id", when given); a game opens in GameDetailActivity. The
 * list screen is the advertisement one.
 */
public class GameActivity extends AdvertisementActivity {

    @Override
    protected String getTitleText() {
        return "游戏";
    }

    @Override
    protected void onItemClick(SubCategoryInfo info) {
        // The detail screen needs the id and category id to record the play; the URL is loaded and
        // the title fills its title bar.
        startActivity(new Intent(this, AppInfo.ACT_GAME_DETAIL)
                .putExtra(IntentExtra.KEY_GAME_URL, info.webShowUrl)
                .putExtra(GameDetailActivity.EXTRA_GAME_ID, info.id)
                .putExtra(IntentExtra.KEY_CATEGARY_ID, info.taskCategoryId)
                .putExtra(IntentExtra.KEY_TITLE, info.title));
    }
}
