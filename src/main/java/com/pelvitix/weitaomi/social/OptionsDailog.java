/*
 * Builds and immediately shows a full-screen options dialog whose items are chosen by a bit mask
 * held in its Builder. createView inflates one item per set bit, places it in the next free layout
 * slot and animates it up from below the screen. An item click turns the view id back into its
 * flag and passes it through the Builder to the Callback; cancelling reports OPTION_CANCELLED the
 * same way.
 */
package com.pelvitix.weitaomi.social;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;

public class OptionsDailog implements View.OnClickListener, DialogInterface.OnCancelListener {
    /** 微信好友 */
    public final static int OPTION_SHARE_WEIXIN = 1 << 0;
    /** 微信朋友圈 */
    public final static int OPTION_SHARE_WXLINE = 1 << 1;
    /** QQ好友 */
    public final static int OPTION_SHARE_QQ = 1 << 2;
    /** QQ空间 */
    public final static int OPTION_SHARE_QZONE = 1 << 3;
    /** 复制淘口令 */
    public final static int OPTION_COPY_TAOBAO_LINK = 1 << 4;
    /** 复制链接 */
    public final static int OPTION_COPY_LINK = 1 << 5;
    /**
     * 复制推广链接
     */
    public final static int OPTION_COPY_LINK_PROMOTE = 1 << 6;
    public final static int OPTION_CANCELLED = 0;
    /**
     * Mask of the four share flags; the Builder uses it as its default option set.
     */
    public final static int OPTION_SHARE = OPTION_SHARE_WEIXIN | OPTION_SHARE_WXLINE | OPTION_SHARE_QQ | OPTION_SHARE_QZONE;

    private final static int TEXT_SIZE_SHOWN = -1;

    /**
     * Indexed by bit position: entry i names the item for flag 1 << i, and ITEM_ICON below is
     * indexed the same way.
     */
    protected static final String[] ITEM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "复制淘口令", "复制链接", "复制推广链接",};

    protected static final int[] ITEM_ICON = {R.drawable.icon_option_share_weixin, R.drawable.icon_option_share_wxline,
            R.drawable.icon_option_share_qq, R.drawable.icon_option_share_qzone,R.drawable.icon_option_copy_taobao_link
            ,R.drawable.icon_option_copy_link,R.drawable.icon_option_copy_link};
    /**
     * Indexed by slot, not by flag: the n-th shown item takes row n, so hidden items leave no
     * gaps. Each row holds an x and a y dimension resource id.
     */
    protected static final int[][] ITEM_LAYOUTS =  {
            /* 0 */{R.dimen.x90, R.dimen.y72},
			/* 1 */{R.dimen.x459, R.dimen.y72},
			/* 2 */{R.dimen.x828, R.dimen.y72},
			/* 3 */{R.dimen.x90, R.dimen.y357},
			/* 4 */ {R.dimen.x459, R.dimen.y357},
			/* 5 */ {R.dimen.x828, R.dimen.y357},
			/* 6 */{R.dimen.x90, R.dimen.y642}};

    protected Builder builder;
    protected Dialog dialog;
    protected ViewGroup container;//中间滑动图片容器
    ViewGroup textSize;

    public OptionsDailog() {
    }

    /**
     * The dialog is created before createView runs because createView sets its cancel listener on
     * it; the dialog is shown as soon as it is built.
     */
    public OptionsDailog(final Builder builder, int theme) {
        this.builder = builder;
        dialog = new Dialog(builder.activity, theme);
        dialog.setContentView(createView());
        dialog.show();
    }

    protected View createView() {
        LayoutInflater inflater = builder.activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_options_view, null);
        root.setOnClickListener(this);
        container = (ViewGroup) root.findViewById(R.id.option_container);
        Resources res = builder.activity.getResources();
        int screenHeight = res.getDisplayMetrics().heightPixels;
        float fY = 0;
        int j = 0;
        //默认为四个分享选项
        for (int i = 0; i < ITEM_LAYOUTS.length; i++) {
            // Example: with options WEIXIN|COPY_LINK, bits 0 and 5 are set, so the copy-link item
            // (i = 5) lands in slot j = 1 at x459, y72, right beside the first item.
            if ((builder.options & (1 << i)) != 0) {
                TextView view = (TextView) inflater.inflate(R.layout.dialog_option_item, container, false);
                // The bit position is also the view id, so onClick can rebuild the flag as 1 <<
                // id.
                view.setId(i);
                view.setText(ITEM_NAMES[i]);
                view.setCompoundDrawablesWithIntrinsicBounds(0, ITEM_ICON[i], 0, 0);
                view.setX(res.getDimension(ITEM_LAYOUTS[j][0]));
                fY = res.getDimension(ITEM_LAYOUTS[j][1]);
                // The item starts one screen height below its final y, and the animator below
                // moves it back up to fY.
                view.setY(screenHeight + fY);
                view.setOnClickListener(this);
                container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //生成动画的代码---开
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.Y, view.getY(), fY);
                // Items are staggered by 50 ms per slot, so the fourth item starts 150 ms after
                // the first.
                anim.setDuration(500).setStartDelay(j * 50);
                anim.setInterpolator(new OvershootInterpolator(1.0f));
                anim.start();
                //生成动画的代码---关

                j++;
            }
        }

        dialog.setOnCancelListener(this);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        // Cancelling passes arg1 0 and a null promoter. A dismiss() call on its own does not reach
        // this listener.
        builder.onOptionClicked(OPTION_CANCELLED, 0,null);
    }

    @Override
    public void onClick(View v) {
        // Ids 0 to 6 are items and map back to their flag. Any other view, including the root,
        // just closes the dialog without a callback.
        if (v.getId() >= 0 && v.getId() < ITEM_LAYOUTS.length) {
            int option = (1 << v.getId());
            builder.onOptionClicked(option, 0,null);
            dialog.dismiss();
        }else{
            dialog.dismiss();
        }
    }

    /**
     * Holds the activity, callback and option mask that the dialog reads while building its view.
     */
    public static class Builder {
        public final Activity activity;
        final Callback callback;
        public int options;

        boolean collected;
        int textRscId;
        int iconRscId;

        public Builder(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;

            this.options = OPTION_SHARE;
        }

        public Builder setPromptText(int rscId) {
            this.textRscId = rscId;
            return this;
        }

        public Builder setPromptIcon(int rscId) {
            this.iconRscId = rscId;
            return this;
        }

        /**
         * Replaces the whole mask, unlike addOption, which ORs one more flag into it.
         */
        public Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        public Builder addOption(int option) {
            this.options |= option;
            return this;
        }

        /**
         * Creating the dialog also shows it, so the option setters must be called before this.
         */
        public OptionsDailog create() {
            return new OptionsDailog(this, R.style.Dialog_Fullscreen);
        }

        public void onOptionClicked(int option, int arg1, String sharePromoter) {
            callback.onOptionsClicked(activity, option, arg1, sharePromoter);
        }

    }

    public interface Callback {
        public void onOptionsClicked(Activity activity, int options, int arg1, String sharePromoter);
    }

}
