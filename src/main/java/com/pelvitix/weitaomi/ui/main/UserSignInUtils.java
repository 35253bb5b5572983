/*
 * Tracks and shows the user's daily sign-in state. signIn calls UserModel.signIn; on a true result
 * it stores a new record with the streak raised by one and today marked signed, then refreshes the
 * views and shows a reward dialog. updateSignInStatus derives CURRENT_STATUS from the login flag
 * and the stored record. updateCreditView then toggles the signed label and sign-in button and,
 * when logged in, styles one date view and one reward view per streak day. CURRENT_STATUS is
 * shared static state, so updateCreditView depends on updateSignInStatus having set it first.
 */
package com.pelvitix.weitaomi.ui.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.UserSignInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;

public class UserSignInUtils {

    public static final int NOT_LOGIN = 0;
    public static final int LOGIN_NO_SIGNIN = 1;
    public static final int LOGIN_SIGNIN = 2;
    /**
     * Written by updateSignInStatus and read by updateCreditView; starts as NOT_LOGIN until the
     * first update.
     */
    public static int CURRENT_STATUS = NOT_LOGIN;

    public static void signIn(final Activity activity, final TextView alreadySign, final ImageView user_sign_in, final ArrayList<TextView> rewards, final ArrayList<TextView> dates) {
        UserModel.signIn(new UserModel.Callback<Messages.USER_SIGIN_RESULT>() {
            @Override
            public void onRequestCompleted(Messages.USER_SIGIN_RESULT result) {
                // A null result or null data counts as failure and shows a toast when an activity
                // is given; data equal to false does nothing at all.
                if (result != null && result.data != null) {
                    if (result.data) {
                        // A fresh record is built rather than editing the stored one, so only the
                        // streak and the today flag are carried into storage.
                        UserSignInfo info =  new UserSignInfo();
                        UserSignInfo signInfo = GlobalValues.getUserSignInResult(activity,UserModel.NEW_ID);
                        info.constantSignTimes = signInfo.constantSignTimes+1;
                        info.isSignToday = true;
                        GlobalValues.setUserSignInResult(activity, UserModel.NEW_ID,info);
                        updateSignInStatus(activity, alreadySign, user_sign_in, rewards, dates);
                        // The reward uses the streak read before the increment. An old streak of 3
                        // gives 3/2.0+0.5 = 2.0, shown as "2.0米币"; an old streak of 0 gives 0.5.
                        DialogUtils.showRewardDialog(activity,signInfo.constantSignTimes/2.0+0.5+"米币", "打卡成功获得");
                    }
                } else {
                    if (activity != null) {
                        ViewUtils.showToast(activity, R.string.signin_failed, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    public static void updateSignInStatus(Activity activity, TextView alreadySign, ImageView user_sign_in, ArrayList<TextView> rewards, ArrayList<TextView> dates) {
        UserSignInfo signInfo = GlobalValues.getUserSignInResult(activity,UserModel.NEW_ID);
        // Login is checked first, so a logged-out user counts as NOT_LOGIN whatever the stored
        // record says.
        if (!UserModel.IS_LOGIN){
            CURRENT_STATUS = NOT_LOGIN;
        } else if (!signInfo.isSignToday) { //未打卡
            CURRENT_STATUS = LOGIN_NO_SIGNIN;
        } else {
            CURRENT_STATUS = LOGIN_SIGNIN;
        }

        updateCreditView(activity, alreadySign, user_sign_in, rewards, dates);
    }

    public static  void updateCreditView(Activity activity, TextView alreadySign, ImageView user_sign_in, ArrayList<TextView> rewards, ArrayList<TextView> dates) {
        UserSignInfo result = GlobalValues.getUserSignInResult(activity,UserModel.NEW_ID);
        // When no stored record exists for the id, no view changes.
        if (result != null) {
            switch (CURRENT_STATUS) {
                // When logged out, the day rows keep whatever they last showed.
                case NOT_LOGIN:
                    alreadySign.setVisibility(View.GONE);
                    user_sign_in.setVisibility(View.VISIBLE);
                    break;

                case LOGIN_NO_SIGNIN:
                    alreadySign.setVisibility(View.GONE);
                    user_sign_in.setVisibility(View.VISIBLE);
                    signInDaysUpdateView(activity, rewards, dates, result);
                    break;

                case LOGIN_SIGNIN:
                    alreadySign.setVisibility(View.VISIBLE);
                    user_sign_in.setVisibility(View.GONE);
                    signInDaysUpdateView(activity, rewards, dates, result);
                    break;
            }
        }
    }

    public static void signInDaysUpdateView(Activity activity, ArrayList<TextView> rewards, ArrayList<TextView> dates, UserSignInfo signInfo) {
        // dates and rewards are walked together by index, so rewards needs at least as many
        // entries as dates. The first constantSignTimes indices get the signed look; a streak of 2
        // over seven dates marks indices 0 and 1 and greys 2 to 6.
        for (int i = 0; i < dates.size(); i ++) {
            TextView view = dates.get(i);
            Drawable drawable = ContextCompat.getDrawable(activity, i < signInfo.constantSignTimes ? R.mipmap.user_signed : R.mipmap.user_no_sign);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set explicitly
            // from the x84 and y84 dimensions.
            drawable.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.x84), activity.getResources().getDimensionPixelSize(R.dimen.y84));
            view.setCompoundDrawables(null,drawable,null,null);
            view.setTextColor(i < signInfo.constantSignTimes ? 0xff62D177:0xffDCDCDC);
            TextView reward = rewards.get(i);
            reward.setBackgroundResource(i < signInfo.constantSignTimes ? R.drawable.bg_sign_reward: R.drawable.bg_no_sign_no_reward);
        }
    }
}
