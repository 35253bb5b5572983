/*
 * A bottom-sheet version of the options dialog that adds a line of promote text, which the user
 * can page through, copy, or send with an item click. The Builder loads the promote list from
 * PromoteDao into static fields that every instance shares. createView runs from the parent
 * constructor, lays out items as the parent does, then picks the starting entry. Each change of
 * entry updates the text view and shareContent, and tells the activity when it implements
 * CallPromote.
 */
package com.pelvitix.weitaomi.social.share;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.PromoteInfo;
import com.pelvitix.weitaomi.social.OptionsDailog;
import com.pelvitix.weitaomi.social.OptionsHandler;
import com.pelvitix.weitaomi.store.PromoteDao;
import com.pelvitix.weitaomi.ui.GestureActivity;

import java.util.List;

/**
 * 分享功能，底部弹窗
 */

public class OptionLowerDailog extends OptionsDailog {

    // 不带初始化，createView 在父类构造中已设置此值
    private int mCurrentPosition;
    private TextView sharePromote;
    public String shareContent;
    /**
     * This field is static, so every dialog reads the list from the most recently constructed
     * Builder.
     */
    static List<PromoteInfo> mPromoteInfoList;
    static Activity activity;

    /**
     * Lets the hosting activity learn which promote text is currently selected.
     */
    public interface CallPromote {
        public void getPromote(String promote);
    }

    public OptionLowerDailog(final OptionLowerDailog.Builder builder, int theme) {
        super(builder, theme);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = builder.activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_options_lower_view, null);
        //将容器添加进来
        container = (ViewGroup) root.findViewById(R.id.option_container);
        //添加点击事件
        root.findViewById(R.id.previous_change_promote).setOnClickListener(this);
        root.findViewById(R.id.next_change_promote).setOnClickListener(this);
        root.findViewById(R.id.copy_promote).setOnClickListener(this);
        root.findViewById(R.id.cancle).setOnClickListener(this);

        sharePromote = (TextView) root.findViewById(R.id.share_promote);//获取文本设置item
        // The layout's own text is kept when no promote list is available.
        shareContent = (String) sharePromote.getText();

        Resources res = builder.activity.getResources();
        int screenHeight = res.getDisplayMetrics().heightPixels;
        float fY = 0;
        int j = 0;
        for (int i = 0; i < ITEM_LAYOUTS.length; i++) {
            if ((builder.options & (1 << i)) != 0) {
                TextView view = (TextView) inflater.inflate(R.layout.dialog_option_item, container, false);
                view.setId(i);
                view.setText(ITEM_NAMES[i]);
                view.setCompoundDrawablesWithIntrinsicBounds(0, ITEM_ICON[i], 0, 0);
                view.setX(res.getDimension(ITEM_LAYOUTS[j][0]));
                fY = res.getDimension(ITEM_LAYOUTS[j][1]);
                view.setY(screenHeight + fY);
                view.setOnClickListener(this);
                container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //生成动画的代码---开
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.Y, view.getY(), fY);
                anim.setDuration(500).setStartDelay(j * 50);
                anim.setInterpolator(new OvershootInterpolator(1.0f));
                anim.start();
                //生成动画的代码---关

                j++;
            }
        }
        if (mPromoteInfoList != null && mPromoteInfoList.size() > 0) {
            // Example: a 12-entry list starts at index 9, and a 5-entry list starts at index 0.
            mCurrentPosition = mPromoteInfoList.size() > 9 ? 9 : 0;//将中间9 设置为初始值
            shareContent = mPromoteInfoList.get(mCurrentPosition).value;
            Log.e("shareContent", shareContent);
            sharePromote.setText(shareContent);
        }
        if (activity instanceof CallPromote) {
            ((GestureActivity)activity).getPromote(shareContent);
        }

        dialog.setOnCancelListener(this);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        // Delegates to the parent, which reports OPTION_CANCELLED to the callback.
        super.onCancel(dlg);
    }

    @Override
    public void onClick(View v) {
        // An item click sends the current promote text as sharePromoter. The switch below is still
        // evaluated for the same view id.
        if (v.getId() >= 0 && v.getId() < ITEM_LAYOUTS.length) {
            int option = (1 << v.getId());
            builder.onOptionClicked(option, 0, shareContent);
            dialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.previous_change_promote:
                if (mPromoteInfoList != null && mPromoteInfoList.size() > 0) {
                    // Steps back and wraps: from index 0 it moves to the last entry.
                    mCurrentPosition--;
                    //从后面循环遍历到前面
                    if (mCurrentPosition < 0) {
                        mCurrentPosition = mPromoteInfoList.size() - 1;
                    }
                    shareContent = mPromoteInfoList.get(mCurrentPosition).value;
                    if (activity instanceof CallPromote) {
                        ((GestureActivity)activity).getPromote(shareContent);
                    }
                    Log.e("NextPosition::", mCurrentPosition + "");
                    sharePromote.setText(shareContent);
                }
                break;
            case R.id.next_change_promote:
                if (mPromoteInfoList != null && mPromoteInfoList.size() > 0) {
                    mCurrentPosition++;
                    // Steps forward and wraps: past the last entry it returns to 0, so index 4
                    // goes to 0 in a 5-entry list.
                    if (mCurrentPosition > mPromoteInfoList.size() - 1) {//循环播放
                        mCurrentPosition = 0;
                    }
                    shareContent = mPromoteInfoList.get(mCurrentPosition).value;
                    if (activity instanceof CallPromote) {
                        ((GestureActivity)activity).getPromote(shareContent);
                    }
                    Log.e("PreviousPosition::", mCurrentPosition + "");
                    sharePromote.setText(shareContent);
                }
                break;
            case R.id.copy_promote:
                // Copies only non-empty text, but closes the dialog either way.
                if (!TextUtils.isEmpty(shareContent)) {
                    OptionsHandler.copyBaseLink(builder.activity, shareContent);//复制到剪贴板
                }
                dialog.dismiss();
                break;
            // Unlike the parent, views other than the items and these four buttons do not close
            // the dialog, and the root has no click listener here.
            case R.id.cancle:
                dialog.dismiss();
                break;
        }
    }

    public static class Builder extends OptionsDailog.Builder {
        public Builder(Activity activity, Callback callback) {
            super(activity, callback);
            // Each Builder reloads the list and replaces the shared activity, so the latest
            // Builder's values apply to all instances.
            mPromoteInfoList = PromoteDao.getPromoteList();
            OptionLowerDailog.activity = activity;
        }

        @Override
        public OptionLowerDailog create() {
            return new OptionLowerDailog(this, R.style.Dialog_Fullscreen);
        }
    }
}
