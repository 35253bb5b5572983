/*
 * Shows an endlessly swipeable image carousel that loads pictures from URLs, advances on a timer
 * and marks the current picture with a row of dots. The setGravity, setPoint and setSimParams
 * setters only store values, and setImageUrlList then reads them. That call inflates the layout,
 * builds the dots, installs the pager adapter and schedules the timer runnable. With more than one
 * URL the adapter reports Integer.MAX_VALUE pages and maps each page back to a URL by modulo. The
 * page listener updates the dots and pauses the timer while the user drags, and detaching from the
 * window cancels the timer.
 */
package com.pelvitix.weitaomi.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环
 */
public class LoopPicture extends FrameLayout {


    private ViewPager mViewPager;

    private LinearLayout mLinePoint;
    /**
     * -2 and -1 are "not set" markers: mGravity holds a RelativeLayout rule verb, and the other
     * two hold dimension resource ids for the dot row's right and top margins.
     */
    private int mHorizontalParams = -1,mGravity = -2, mVerticalParams = -1;
    private List<String> mUrlList;
    private List<ImageView> mPonitList;
    private Context mContext;
    /**
     * Drawable resource ids for an unselected dot and for the dot of the current page.
     */
    private int mNormalPoint;
    private int mScrollPoint;
    /**
     * The handler drives mLoopRunnable, so the carousel advances on the thread that built this
     * view.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before the first advance, and the interval between later advances.
     */
    private long mDelayTime;
    /**
     * Pixel size given both to the pager and to each image view it creates.
     */
    private int mSimWidth;
    private int mSimHeight;
    private int mResourceId;
    /**
     * True while the user drags; the runnable keeps rescheduling but skips advancing while it is
     * set.
     */
    private boolean mStopLoopTag;
    private OnImageItemClickListener mListener;

    public LoopPicture(Context context) {
        this(context, null);
    }

    public LoopPicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LoopPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initList();
    }

    private void initList() {
        mPonitList = new ArrayList<>();
    }


    /**
     * 设置轮播图片资源 延迟时间 单位:毫秒 1000毫秒 = 1秒
     */
    public void setImageUrlList(List<String> urlList, long delayTime) {
        this.mUrlList = urlList;
        this.mDelayTime = delayTime;
        initView();
        initAdapter();
    }

    /**
     * 设置点点点的位置
     * @param gravity
     * @param verticalParams
     * @param horizontalParams
     */
    public void setGravity(int gravity, int verticalParams,int horizontalParams) {
        // The stored values only take effect on the next setImageUrlList call.
        this.mGravity = gravity;
        this.mHorizontalParams = horizontalParams;
        this.mVerticalParams = verticalParams;
    }

    /**
     * 设置点点点的位置，顶部间距
     * @param gravity
     * @param verticalParams
     */
    public void setVerticalParamsGravity(int gravity, int verticalParams) {
        this.mGravity = gravity;
        this.mVerticalParams = verticalParams;
    }

    /**
     * 设置点点点的位置，右边距
     * @param gravity
     * @param horizontalParams
     */
    public void setHorizontalGravity(int gravity, int horizontalParams) {
        this.mGravity = gravity;
        this.mHorizontalParams = horizontalParams;
    }


    /**
     * 设置点点点资源
     * @param normalPoint
     * @param scrollPoint
     */
    public void setPoint(int normalPoint, int scrollPoint) {
        // Both ids are needed before setImageUrlList; the selected drawable also fixes every dot's
        // size.
        this.mNormalPoint = normalPoint;
        this.mScrollPoint = scrollPoint;
    }

    /**
     * 设置图片宽与高，与占位图资源Id
     * @param simWidth
     * @param simHeight
     * @param resourceId
     */
    public void setSimParams(int simWidth,int simHeight, int resourceId) {
        this.mSimWidth = simWidth;
        this.mSimHeight = simHeight;
        this.mResourceId = resourceId;
    }


    private void initView() {
        // initView() runs on every setImageUrlList() call, so the old dots and layout are dropped
        // before new ones are added.
        mPonitList.clear();
        removeAllViews();

        // With attachToRoot true, inflate returns this view, so the lookups below search the newly
        // added children.
        View  rootView = LayoutInflater.from(mContext).inflate(R.layout.loop_picture, this, true);

        mViewPager = (ViewPager) rootView.findViewById(R.id.vp);


        // This cast requires the pager's parent in loop_picture to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.width = mSimWidth;
        layoutParams.height = mSimHeight;
        mViewPager.setLayoutParams(layoutParams);

        mLinePoint = (LinearLayout) rootView.findViewById(R.id.line_dot);

        // Fresh params replace whatever the layout gave the dot row, so only the rule and margins
        // set below apply.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(mGravity  != -2) {
            params.addRule(mGravity ,RelativeLayout.TRUE);
        }
        if(mHorizontalParams != -1) {
            params.rightMargin = mContext.getResources().getDimensionPixelSize(mHorizontalParams);
        }
        if(mVerticalParams != -1) {
            params.topMargin = mContext.getResources().getDimensionPixelSize(this.mVerticalParams);
        }

        mLinePoint.setLayoutParams(params);
        mLinePoint.removeAllViews();
        initPonits();
    }

    private void initPonits() {

        // With zero or one URL no dots are built, matching the single static page the adapter
        // reports then.
        if(mUrlList != null && mUrlList.size() > 1) {
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView view = new ImageView(mContext);

                 // The first dot starts highlighted because the pager starts at size*100, which
                 // modulo size is 0.
                 view.setImageResource((i == 0 ? mScrollPoint: mNormalPoint));

                // Every dot gets the pixel size of the selected drawable, so both dot states fill
                // the same box.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mScrollPoint);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);

                params.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.x7), 0, mContext.getResources().getDimensionPixelSize(R.dimen.x7), 0);

                mLinePoint.addView(view, params);

                mPonitList.add(view);
            }
        }


    }

    private void initAdapter() {
        mViewPager.setAdapter(new LoopAdapter());

        if(mUrlList != null && mUrlList.size() > 1) {
            // Starting far from zero lets the user swipe backwards too; for example, 3 URLs give
            // item 300, and 300 % 3 = 0 shows the first image.
            mViewPager.setCurrentItem(mUrlList.size() * 100);
            mViewPager.addOnPageChangeListener(new LoopOnpageListener());
        }

        // Removing first means repeated setImageUrlList calls leave only one pending timer.
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, mDelayTime);
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single page means no swiping for null, empty or one-item lists; otherwise the page
            // count is effectively endless.
            return mUrlList == null || mUrlList.size() == 1 || mUrlList.size() == 0 ? 1 : Integer.MAX_VALUE ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated fresh, with no recycling, and destroyItem removes it again.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp, container, false);

            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.sd1);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) draweeView.getLayoutParams();
            params.width = mSimWidth;
            params.height = mSimHeight;
            draweeView.setLayoutParams(params);

            draweeView.getHierarchy().setPlaceholderImage(mResourceId);


                // An empty list shows only the placeholder, with no click handling.
                if (mUrlList != null && mUrlList.size() > 0) {
                    int i = position % mUrlList.size();

                    // Folds a negative remainder back into range; for example, position 302 with 3
                    // URLs gives index 2.
                    final int finalPosition = (i < 0 ? (i + mUrlList.size()) : i) % mUrlList.size();

                    ImageLoader.loadFromUrl(draweeView, mUrlList.get(finalPosition));

                    draweeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null) {
                                // The listener receives the index into the URL list, not the pager
                                // position.
                                mListener.onItemClick(v, finalPosition);
                            }
                        }
                    });

                } else {
                    draweeView.getHierarchy().setPlaceholderImage(mResourceId);
                    draweeView.setOnClickListener(null);
                }


            container.addView(view);



            return view;
        }
    }


    private class LoopOnpageListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mPonitList.size(); i++) {
                ImageView view = mPonitList.get(i);

                 // The selected dot uses the same modulo as the adapter, so position 301 with 3
                 // dots highlights the second.
                 view.setImageResource((i == position % mPonitList.size() ? mScrollPoint: mNormalPoint));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging pauses the timer; settling or idle resumes it, so a fling and then a rest
            // both restart auto-advance.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    startLoop();
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:
                    stopLoop();
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:
                    startLoop();
                    break;
            }

        }
    }

    private void stopLoop() {
        if(!mStopLoopTag) {
            mStopLoopTag = true;
        }
    }

    private void startLoop() {
        if(mStopLoopTag) {
            mStopLoopTag = false;
        }
    }


    /**
     * Reschedules itself on every run, so one post keeps the carousel cycling until the callbacks
     * are removed.
     */
    Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStopLoopTag) {
                int currentItem = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(currentItem + 1);
            }
            // Dropping any other pending copy keeps exactly one scheduled run.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, mDelayTime);
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the auto-advance that onDetachedFromWindow stopped.
        if (mViewPager != null) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the runnable stops it from advancing a pager that is no longer on screen.
        mHandler.removeCallbacks(mLoopRunnable);
    }

    public void setOnTouchPicListener(OnImageItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Called with the clicked view and the URL list index of its image.
     */
    public interface OnImageItemClickListener{

        void onItemClick(View v,int position);

    }


}
