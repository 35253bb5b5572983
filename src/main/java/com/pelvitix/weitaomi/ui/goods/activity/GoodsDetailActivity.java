/*
 * Shows one goods item whose id comes from the launching intent. onCreate binds views and starts a
 * loading animation, requestTaobaoDetailMessage fetches the detail, and setData copies the
 * response into fields, builds the image rows and ends in initView, which renders the title,
 * coupon, price and time. Click handlers read those same fields later: the coupon and buy buttons
 * log in through the Alibc SDK before opening a URL, the share button picks a link and opens an
 * options dialog, and the QQ button opens a chat intent. The nested adapter shows one row per
 * image URL plus a trailing placeholder row.
 */
package com.pelvitix.weitaomi.ui.goods.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.DetailGoodsMessage;
import com.pelvitix.weitaomi.bean.ImageTyeInfo;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.social.OptionCallback;
import com.pelvitix.weitaomi.social.OptionsDailog;
import com.pelvitix.weitaomi.social.OptionsHandler;
import com.pelvitix.weitaomi.social.share.base.ShareContent;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.social.share.model.QQComponent;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;
import com.pelvitix.weitaomi.utils.fresco.SingleImageControllerListener;
import com.pelvitix.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields stay null until setData runs after a successful request, so the click handlers
 * depend on that response having arrived.
 */
public class GoodsDetailActivity extends GestureActivity implements View.OnClickListener {
    /**
     * Built once in onCreate and passed to every AlibcTrade.show call, so pages open with the
     * native open type.
     */
    private AlibcShowParams mAlibcShowParams;
    /**
     * Stays null until initView creates it, which happens only at the end of a successful setData.
     */
    private Map<String, String> exParams;
    /**
     * View types returned by getItemViewType: 1 for the trailing placeholder row, 2 for an image
     * row, 3 for any other type string, which onCreateViewHolder rejects by throwing.
     */
    protected static final int STYLE_PALCEVIEW = 1;
    protected static final int STYLE_IMAGE = 2;
    protected static final int STYLE_UNKONW = 3;
    private View mStart;
    private View mDivier;
    private TextView mDetailTitle;
    private View mStartDivier;
    private String mID;
    private TextView mTvTitle;
    private ImageView mBackPre;
    private TextView mDetailCoupon;
    private TextView mDetailPrice;
    private TextView mDetailTime;
    private View mDetailShareGoods;
    private TextView mDetailGetDiscount;
    private TextView mDetailImmediately;
    private TextView mDetailPriceCoupon;
    private View mDetailQQ;
    private RecyclerView mTaobaoRv;
    private ImageViewAdapter mImageAdapter;
    private List<String> mImageDetailList;
    /**
     * Adapter data: one "imageUrl" entry per detail image followed by one "placeholder" entry,
     * appended to in setData.
     */
    private List<ImageTyeInfo> mImageTypeDetailList = new ArrayList<>();
    private NewsLoadingLayout mLoadingLayout;
    private String mTitle;
    private long mTime;
    private String mCoupon;
    private String mPrice;
    private String mCouponUrl;
    private String mDetailsUrl;
    private String mAmoyPassword;
    private String mGoodDetails;
    private String mShareText;
    /**
     * Share target chosen in the dialog; shareTo reads it, as does the permission callback when it
     * calls shareTo again.
     */
    private int mCurrentShareTo;
    private String mImageUrl;
    private Bitmap mBitmap;
    /**
     * Link used by the copy-link and share paths, picked on each share click with the coupon URL
     * first and the item URL second.
     */
    private String mCouponPasswordUrl;
    private static final String ACCESSIBILITY = "为保证您正常地使用此功能，需要获取您的存储空间使用权限,请允许。";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        //给statusBar添加颜色
        StatusBarUtil.setColor(this, Color.WHITE, 50);
        // Null when the intent carries no "id" extra, and that value is still sent as itemId.
        mID = getIntent().getStringExtra("id");
        mTvTitle = (TextView) findViewById(R.id.message_title);
        mBackPre = (ImageView) findViewById(R.id.message_back_pre);
        mDetailTitle = (TextView) findViewById(R.id.detail_title);
        mDetailCoupon = (TextView) findViewById(R.id.detaile_coupon);
        mDetailPrice = (TextView) findViewById(R.id.detaile_price);
        mDetailTime = (TextView) findViewById(R.id.detai_time);
        mDetailShareGoods = findViewById(R.id.detail_share_goods);
        mDetailGetDiscount = (TextView) findViewById(R.id.detail_get_discount);
        mDetailImmediately = (TextView) findViewById(R.id.detail_immediately);
        mDetailPriceCoupon = (TextView) findViewById(R.id.detaile_price_coupon);
        mDetailQQ = findViewById(R.id.detail_qq);

        mTaobaoRv = (RecyclerView) findViewById(R.id.taobao_detail_rv);
        mStart = findViewById(R.id.start);
        mStartDivier = findViewById(R.id.start_divier);
        mDivier = findViewById(R.id.end_divier);

        mBackPre.setOnClickListener(this);
        mDetailShareGoods.setOnClickListener(this);
        mDetailImmediately.setOnClickListener(this);
        mDetailQQ.setOnClickListener(this);
        mAlibcShowParams = new AlibcShowParams(OpenType.Native, false);
        mAlibcShowParams.setClientType("weitaomiApp");
        mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.image_loading);
        // The loading layout's logo holds an animation-list drawable, so the cast to
        // AnimationDrawable relies on that resource type.
        ImageView loadingView = (ImageView) mLoadingLayout.findViewById(R.id.img_detail_loading_logo);
        loadingView.setImageResource(R.drawable.detail_loading_anim);
        AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
        ad.start();
        // The loading state stays up until setData calls onSuccess or the request callback calls
        // onError.
        mLoadingLayout.startLoading();
        // Called last, after every view and listener is bound, since setData and the error branch
        // both touch those views.
        requestTaobaoDetailMessage(mID);

    }

    /**
     * Runs only from setData, after mTitle, mCoupon, mPrice and mTime have been copied from the
     * response.
     */
    private void initView() {
        mTvTitle.setText("商品详情");
        mDetailTitle.setText(mTitle);
        if (!TextUtils.isEmpty(mCoupon)) {
            mDetailCoupon.setVisibility(View.VISIBLE);
            mDetailCoupon.setText(mCoupon + "劵");

        } else {
            mDetailCoupon.setVisibility(View.GONE);
        }
        // Splitting on the literal dot gives the integer part; e.g. "19.90" gives "19", and a
        // price with no dot gives the whole string.
        String[] split = mPrice.split("\\.");
        SpannableStringBuilder style = new SpannableStringBuilder();
        // The span starts at index 1 to skip the currency sign; for "19.90" the text is "¥19.90"
        // and the span covers indices 1 to 3, enlarging only "19".
        style.append("¥" + mPrice);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x57));
        style.setSpan(span, 1, split[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mDetailPrice.setText(style);
        // createTime is scaled by 1000 before it is handed to the days formatter.
        mDetailTime.setText("天猫" + " | " + TimeUtils.getTaobaoDays(mTime * 1000));
        // Created here rather than in onCreate, so the trade calls in onClick see a non-null map
        // only after data has loaded.
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

    }

    /**
     * Also called again from the error view's retry listener with the same mID, so the request can
     * repeat for one activity.
     */
    public void requestTaobaoDetailMessage(String itemId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        HttpCreater.readAllGoodsDetail(params, new HttpCallback<MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {

            @Override
            public void onCompleted(MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // A response counts as success only when both the wrapper and its data are
                // present; anything else, HTTP error included, takes the error branch.
                if (resp != null && resp.data != null) {
                    setData(resp.data);

                } else {
                    // Hides the detail sections so only the error view with its retry action is
                    // visible.
                    mDetailGetDiscount.setTextColor(Color.WHITE);
                    mStart.setVisibility(View.GONE);
                    mStartDivier.setVisibility(View.GONE);
                    mDivier.setVisibility(View.GONE);
                    // Both branches of the conditional pass the same string resource, so the
                    // message does not depend on the error kind.
                    mLoadingLayout.onError(error == HttpError.CONNECT ? R.string.detail_no_connet_network : R.string.detail_no_connet_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestTaobaoDetailMessage(mID);
                        }
                    });
                }
            }
        });

    }

    /**
     * Copies the response into fields and configures the list, coupon button and links before
     * initView renders the text views.
     */
    public void setData(DetailGoodsMessage data) {
        // Switches the loading layout out of its loading state before the hidden sections are
        // shown again.
        mLoadingLayout.onSuccess();
        mStart.setVisibility(View.VISIBLE);
        mStartDivier.setVisibility(View.VISIBLE);
        mDivier.setVisibility(View.VISIBLE);
        mTitle = data.title;
        mTime = data.createTime;
        mCoupon = data.coupon;
        mPrice = data.price;
        mImageUrl = data.itemsTrumbnail;
        // Empty text fields from the response leave earlier values in place rather than clearing
        // them.
        if (!TextUtils.isEmpty(data.goodsDetail)) {
            mDetailPriceCoupon.setText(data.goodsDetail);
            mGoodDetails = data.goodsDetail;
        }
        // Each URL becomes an "imageUrl" entry, then one "placeholder" entry is appended last;
        // three URLs give four rows, positions 0 to 2 images and 3 the placeholder.
        if (data.imageDetailList != null && data.imageDetailList.size() > 0) {
            mImageDetailList = data.imageDetailList;
            for (int i = 0; i < mImageDetailList.size(); i++) {
                ImageTyeInfo imageUrlInfo = new ImageTyeInfo();
                imageUrlInfo.url = mImageDetailList.get(i);
                imageUrlInfo.type = "imageUrl";
                mImageTypeDetailList.add(i, imageUrlInfo);
            }
            ImageTyeInfo imageInfo = new ImageTyeInfo();
            imageInfo.type = "placeholder";
            mImageTypeDetailList.add(mImageTypeDetailList.size(), imageInfo);

        }
        if (!TextUtils.isEmpty(data.amoyPassword)) {
            mAmoyPassword = data.amoyPassword;
        }
        // The adapter is made at most once and reads the shared list directly, so later additions
        // to the list show through it.
        if (mImageAdapter == null) {
            mImageAdapter = new ImageViewAdapter();
        }
        // The RecyclerView gets a layout manager and adapter only when there is at least one
        // image; otherwise it stays without an adapter.
        if (mImageDetailList != null && mImageDetailList.size() > 0) {
            mTaobaoRv.setItemAnimator(null);
            mTaobaoRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // canScrollVertically returns false, so the list never scrolls vertically on its own.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mTaobaoRv.setLayoutManager(layoutManager);
            mTaobaoRv.setHasFixedSize(true);
            mTaobaoRv.setAdapter(mImageAdapter);
        }
        // A coupon URL enables the coupon button and stores the URL it opens; without one the
        // listener is removed and the button is greyed.
        if (!TextUtils.isEmpty(data.couponUrl)) {
            mCouponUrl = data.couponUrl;
            mDetailGetDiscount.setOnClickListener(this);
            mDetailGetDiscount.setText("领取优惠券");
            mDetailGetDiscount.setTextColor(Color.WHITE);
            mDetailGetDiscount.setBackgroundResource(R.drawable.bg_goods_coupon);
        } else {
            //没有优惠券
            mDetailGetDiscount.setOnClickListener(null);
            mDetailGetDiscount.setBackgroundColor(0xFFD1D1D1);
            mDetailGetDiscount.setText("劵领完了");
            mDetailGetDiscount.setTextColor(Color.WHITE);
        }

        // The item URL is opened by the buy button and is the fallback share link when no coupon
        // URL exists.
        if (!TextUtils.isEmpty(data.tbkItemsUrl)) {
            mDetailsUrl = data.tbkItemsUrl;
        }
        // This coupon password becomes the share text; when it and the goods detail are both null,
        // the share paths build text from title, price and the other password.
        if (!TextUtils.isEmpty(data.amoyCouponPassword)) {
            mShareText = data.amoyCouponPassword;
        }
        // Called last because it reads the fields assigned above.
        initView();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            // This case fires only after setData attached the listener, which happens only when a
            // coupon URL was present.
            case R.id.detail_get_discount:
                //如果是 领取优惠券
                AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {
                    @Override
                    public void onSuccess() {
                        ViewUtils.showToast(GoodsDetailActivity.this, "亲~登录成功~开始购物吧", Toast.LENGTH_SHORT);
                        //登陆成功
                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                        // Opens the stored coupon URL with the shared show params and the exParams
                        // map built in initView.
                        AlibcTrade.show(GoodsDetailActivity.this, new AlibcPage(mCouponUrl), mAlibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(TradeResult tradeResult) {

                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ViewUtils.showToast(GoodsDetailActivity.this, "亲~登录失败", Toast.LENGTH_SHORT);
                    }
                });

                break;
            case R.id.detail_immediately:
                //立刻购买
                AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {
                    @Override
                    public void onSuccess() {
                        //登陆成功
                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                        AlibcTrade.show(GoodsDetailActivity.this, new AlibcPage(mDetailsUrl), mAlibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(TradeResult tradeResult) {

                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ViewUtils.showToast(GoodsDetailActivity.this, "亲~登录失败", Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.detail_share_goods:
                //优先用优惠卷的链接
                if (mCouponUrl != null) {
                    mCouponPasswordUrl = mCouponUrl;
                } else
                    //没有优惠卷再用商品链接
                    if (mDetailsUrl != null) {
                        mCouponPasswordUrl = mDetailsUrl;
                    } else {
                        ViewUtils.showToast(this, "当前商品不可分享", Toast.LENGTH_SHORT);
                    }
                //分享
                new OptionsDailog.Builder(this, new OptionCallback() {
                    @Override
                    public void onOptionShare(int type) {
                        mCurrentShareTo = type;
                        shareTo();

                    }

                    @Override
                    public void onCopyTaobaoLink() {

                        // The fallback text is used only when both goods detail and share text are
                        // null; if either one is set, the other branch runs.
                        if (mGoodDetails == null && mShareText == null) {

                            OptionsHandler.copyTaobaoLink(GoodsDetailActivity.this, mTitle + "报价" + mPrice + "元" + "\n" + "淘口令:" + mAmoyPassword + "\n" + "复制信息后打开手机淘宝即可领劵下单");

                        } else {
                            OptionsHandler.copyTaobaoLink(GoodsDetailActivity.this, mGoodDetails+"\n"+"淘口令:"+ mShareText+"\n"+"复制信息后打开手机淘宝即可领劵下单");
                        }
                    }

                    @Override
                    public void onCopyLink(String action) {

                        // Same choice as the Taobao-link copy, but the text ends with the share
                        // link picked in this click.
                        if (mGoodDetails == null && mShareText == null) {
                            OptionsHandler.copyLink(GoodsDetailActivity.this, mTitle +"报价" + mPrice + "元" + "\n" + "购买链接→" + mCouponPasswordUrl);

                        } else {
                            OptionsHandler.copyLink(GoodsDetailActivity.this, mGoodDetails + "\n" + "购买链接→" + mCouponPasswordUrl);
                        }

                    }
                }).addOption(OptionsDailog.OPTION_COPY_TAOBAO_LINK)
                        .addOption(OptionsDailog.OPTION_COPY_LINK)
                        .create();

                break;
            case R.id.detail_qq:
                //检测是否安装QQ
                if (!QQComponent.isQQInstalled(this)) {
                    ViewUtils.showToast(this, "未安装QQ客户端", Toast.LENGTH_LONG);
                    break;
                }
                //如果QQ修改就在这里修改
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=1234567890";
                // The chat deep link is sent as an ACTION_VIEW intent for the QQ client to handle.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }

    }


    /**
     * Reads mCurrentShareTo, set by the dialog callback or left from an earlier share when the
     * permission result calls back.
     */
    private void shareTo() {

        // The Glide load runs asynchronously and stores the bitmap from its callback, so the
        // content built below carries whatever bitmap mBitmap already holds.
        if (mCurrentShareTo == SocialContext.SHARE_TO_QZONE) {
            Glide.with(this).load(mImageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBitmap = resource;
                }
            });
        }
        ShareContent shareContent;
        // Uses the same null test as the copy callbacks, so shared text and copied text follow the
        // same source.
        if (mGoodDetails == null && mShareText == null) {
            shareContent = new ShareContent(mCouponPasswordUrl, mTitle +"报价" + mPrice + "元", mAmoyPassword, mImageUrl, mBitmap);
        } else {

            shareContent = new ShareContent(mCouponPasswordUrl, mGoodDetails, mShareText, mImageUrl, mBitmap);
        }
        OptionsHandler.shareOption(this, mCurrentShareTo, shareContent);


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 belongs to the share flow; the share is retried only when the first
        // result was granted, and an empty array counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareTo();
            } else {
                ViewUtils.showToast(this, "请去设置里打开权限", Toast.LENGTH_SHORT);


            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the Alibc trade SDK along with the activity.
        AlibcTradeSDK.destory();
    }

    /***
     * RecyclerView.Adapter
     */
    public class ImageViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case STYLE_PALCEVIEW:
                    View viewNull = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.recommend_item_null, parent, false);
                    viewHolder = new PlaceholderViewHolder(viewNull);
                    break;
                case STYLE_IMAGE:
                    View viewImage = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.image_view_item, parent, false);
                    viewHolder = new ImageViewViewHolder(viewImage);
                    break;

                // Type 3, from an unknown type string, falls through to here and throws.
                default:
                    throw new IllegalArgumentException("Invalid style, please implement it first");
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only image holders are bound; the placeholder row has no data to show.
            if (holder instanceof ImageViewViewHolder) {
                ((ImageViewViewHolder) holder).setLayoutInfo(mImageTypeDetailList.get(position));
            }

        }

        @Override
        public int getItemViewType(int position) {
            ImageTyeInfo imageInfo = mImageTypeDetailList.get(position);
            return imageInfo.type.equals("placeholder") ? STYLE_PALCEVIEW : imageInfo.type.equals("imageUrl") ? STYLE_IMAGE : STYLE_UNKONW;
        }

        @Override
        public int getItemCount() {
            // Counts placeholder and image entries alike.
            return mImageTypeDetailList != null ? mImageTypeDetailList.size() : 0;
        }
    }

    /**
     * 最底下的ViewHolder
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 图片的ViewHolder
     */
    public class ImageViewViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView detailSdv;
        private ImageTyeInfo mImageTyeInfo;

        public ImageViewViewHolder(View itemView) {
            super(itemView);
            detailSdv = (SimpleDraweeView) itemView.findViewById(R.id.detail_sdv);


        }

        public void setLayoutInfo(ImageTyeInfo imageTyeInfo) {
            mImageTyeInfo = imageTyeInfo;
            // Loads the URL into the drawee with a listener built from the same view.
            ImageLoader.loadImage(detailSdv, mImageTyeInfo.url, new SingleImageControllerListener(detailSdv));

        }
    }
}
