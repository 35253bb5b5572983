/*
 * Binds the banner header row of the recommendation list: it keeps only the entries of the item's
 * bannerList that are flagged isAndroid, feeds their image URLs to a LoopPicture carousel, and
 * routes a tapped slide to a web page or a native screen. setLayoutInfo fills picUrlList and list
 * together, so a carousel position is also an index into list, and itemPositionStart reads that
 * list when a slide is tapped. The sign-in and connection-earn buttons check UserModel.IS_LOGIN on
 * every tap and start EnterActivity instead when it is false.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.widget.LoopPicture;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BannnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final LoopPicture mLoopPicture;
    private final ImageView mMessagePromt;
    private final View mBannerSignIn;
    private final View mBannerEarn;

    private final Activity mContext;

    private RecommendInfo recommendInfo;
    /**
     * Holds the Android banners in the same order as the carousel's URLs, so slide n opens
     * list.get(n); a new list is built on each setLayoutInfo.
     */
    private List<RecommendInfo> list;

    public BannnerViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        this.mLoopPicture = (LoopPicture) itemView.findViewById(R.id.banner_draweeview);
        this.mMessagePromt = (ImageView)itemView.findViewById(R.id.message_promt);
        this.mBannerSignIn = itemView.findViewById(R.id.sign_in);
        this.mBannerEarn = itemView.findViewById(R.id.connection_earn);

        mBannerSignIn.setOnClickListener(this);
        mBannerEarn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in: {// 签到
                // IS_LOGIN is read at tap time, not at bind time, so a login finished after the
                // row was bound counts on the next tap.
                if (!UserModel.IS_LOGIN) {
                    mContext.startActivity(new Intent(mContext, EnterActivity.class));
                    return;
                }
                DialogUtils.showSignInDialog(mContext);
                break;
            }
            case R.id.connection_earn: {// 业务连接
                if (!UserModel.IS_LOGIN) {
                    mContext.startActivity(new Intent(mContext, EnterActivity.class));
                    return;
                }
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_MAIN_CONNECTION));
                break;
            }
        }
    }

    public void setLayoutInfo(RecommendInfo _recommendInfo) {
        this.recommendInfo = _recommendInfo;

        List<RecommendInfo> bannerList = recommendInfo.bannerList;

        List<String> picUrlList = new ArrayList<>();
         // A fresh list per bind keeps a recycled holder from opening banners of an earlier item.
         list = new ArrayList<>();

        // A null or empty bannerList leaves both lists empty, which sends control to the else
        // branch below.
        if(bannerList != null && bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                RecommendInfo banner = bannerList.get(i);
                // Both lists grow in step. For example, three banners with only the middle one not
                // for Android give picUrlList [url0, url2] and list [b0, b2], so a tap on slide 1
                // opens b2.
                if (banner.isAndroid) {
                    picUrlList.add(banner.headImageUrl);
                    list.add(banner);
                }

            }
        }
        if(picUrlList != null && picUrlList.size() > 0){
            mLoopPicture.setVerticalParamsGravity(RelativeLayout.CENTER_HORIZONTAL,R.dimen.y458);
            mLoopPicture.setPoint(R.mipmap.banner_no_current,R.mipmap.banner_current);
            mLoopPicture.setSimParams(mContext.getResources().getDimensionPixelSize(R.dimen.x1080), mContext.getResources().getDimensionPixelSize(R.dimen.y521), R.mipmap.main_banner_normal);
            mLoopPicture.setImageUrlList(picUrlList, 5000);
            mLoopPicture.setOnTouchPicListener(new LoopPicture.OnImageItemClickListener() {
                @Override
                public void onItemClick(View view, int item) {
                    itemPositionStart(item);
                }
            });
        } else {
            // With no images, the carousel gets the same size and placeholder but an empty URL
            // list, and the null listener drops the slide handler set by an earlier bind, so taps
            // do nothing.
            mLoopPicture.setSimParams(mContext.getResources().getDimensionPixelSize(R.dimen.x1080), mContext.getResources().getDimensionPixelSize(R.dimen.y521), R.mipmap.main_banner_normal);
            mLoopPicture.setImageUrlList(picUrlList, 10000);
            mLoopPicture.setOnTouchPicListener(null);
        }
    }

    private void itemPositionStart(int itemPosition) {
        // Only an index equal to itemPosition acts, so a position outside 0..list.size()-1 opens
        // nothing.
        for (int i = 0; i < list.size(); i++) {
            if(i== itemPosition){
                RecommendInfo banner = list.get(i);
                // isWebShow takes precedence over nativeFlag; the page address travels under the
                // "messageShowUrl" extra.
                if(banner.isWebShow){
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", banner.webShowUrl));
                }else {
                    // nativeFlag must be non-null here because a String switch dereferences it; a
                    // value matching no case opens nothing.
                    switch (banner.nativeFlag){
                        case "main_article"://发现
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                            break;
                        case "main_subscribe"://订阅
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_ACCOUNT_ARTICLE));
                            break;
                        case "main_downapp"://下载
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_ADVERTISEMENT));
                            break;
                        case "main_game"://游戏
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_MAIN_GAME));
                            break;
                        case "main_taobaoke":
                            // The goods screen reads the item id from the "id" extra.
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_GOODS_DETAILS).putExtra("id", banner.itemId));
                            break;
                        case "main_sendTask"://发任务
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_PUBLISH_TASK));
                            break;
                        case "main_recharge":
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_RECHARGE));
                            break;
                    }

                }

            }
        }
    }

}
