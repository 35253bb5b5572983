/*
 * Shows one feed page per channel in a tabbed ViewPager, plus an overlay grid where the user drags
 * channels into a new order and picks one. initView loads the channel list once; initChannelList
 * turns it into FeedParams for the pager and resets each channel's sort to its index, and
 * initChannelPage wraps the same list in the grid adapter. When the overlay closes, switchChannel
 * reads the grid's current order, uses the old sort values as a permutation to reorder the pager's
 * fragments and params, saves the list and selects the chosen page. mChannelSelected is shared by
 * the grid highlight and the pager target, while mChannels is shared by this fragment and
 * FragmentAdapter.
 */
package com.pelvitix.weitaomi.ui.goods.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldzs.recyclerlibrary.adapter.BaseViewAdapter;
import com.ldzs.recyclerlibrary.adapter.BaseViewHolder;
import com.ldzs.recyclerlibrary.anim.FadeInDownAnimator;
import com.ldzs.recyclerlibrary.callback.OnDragItemEnableListener;
import com.ldzs.recyclerlibrary.callback.OnItemClickListener;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.base.BaseFragment;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.feed.ItemViewListener;
import com.pelvitix.weitaomi.ui.feed.fragment.FeedFragment;
import com.pelvitix.weitaomi.ui.feed.params.FeedParams;
import com.pelvitix.weitaomi.ui.main.ChannelUtil;
import com.pelvitix.weitaomi.ui.widget.dragview.SwapView;
import com.pelvitix.weitaomi.ui.widget.indicator.TabPagerIndicator;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives login, refresh and message callbacks from its host; most of them only log.
 */
public class GoodsFragment extends BaseFragment implements ItemViewListener {

    /**
     * Unread-message dot, shown or hidden by refreshMessage.
     */
    private ImageView mPoint;
    /**
     * Message icon; a click opens login or the message center depending on UserModel.IS_LOGIN.
     */
    private ImageView mMessage;

    /**
     * 显示类别的RecyclerView
     */
    private SwapView mChannelRecyclerView;
    /**
     * 显示类别所在的Container
     */
    private View mChannelPage;
    /**
     * 打开显示类别的Container的按钮
     */
    private ImageView mChannelPageOpener;

    /**
     * 关闭显示类别的Container的按钮
     */
    private ImageView mChannelPageShutter;

    /**
     * 显示所有类别的adapter
     */
    private ChannelAdapter mAdapter;

    /**
     * 当前选择的类别
     */
    private int mChannelSelected = 0;

    /**
     * Bundle key under which mLastIndex is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String PAGE_INDEX = "page_index";
    /**
     * 选项卡标题指示器
     */
    private TabPagerIndicator mPageTabs;
    /**
     * 显示页面内容
     */
    private ViewPager mViewPager;
    /**
     * 选项卡页面发生变化时的定位index
     */
    private int mLastPosition;
    /**
     * 当前选项卡页面发生变化时的index
     */
    protected int mLastIndex = 0;

    /**
     * 页面顶部的类别集合
     */
    private FeedParams[] mChannels;

    /**
     * 每个页面的fragment的adapter
     */
    private FragmentAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps mLastIndex at 0.
        if (savedInstanceState != null) {
            mLastIndex = savedInstanceState.getInt(PAGE_INDEX, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(PAGE_INDEX, mLastIndex);
        }
    }

    @Override
    public void loginState(int login) {
        // Only the value 1 is acted on, and only by logging.
        if (login == 1) {
            Log.e("GoodsFragment", "通知已下达");
        }
    }

    @Override
    public void setTitleBarColor() {

    }

    @Override
    public void refreshDisplay() {
        Log.e("GoodsFragment", "refreshDisplay");
    }

    @Override
    public void stopRequest() {
        Log.e("GoodsFragment", "stopRequest");
    }

    @Override
    public void refreshMessage(boolean isHasMessage) {
        // Needs onViewCreated to have run first, since mPoint is assigned there.
        mPoint.setVisibility(isHasMessage ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mChannelPage = view.findViewById(R.id.channel_page);
        mChannelPageOpener = (ImageView) view.findViewById(R.id.channel_sort_opener);
        mChannelPageShutter = (ImageView) view.findViewById(R.id.channel_sort_shutter);
        mPoint = (ImageView) view.findViewById(R.id.goods_point);
        mMessage = (ImageView) view.findViewById(R.id.goods_message);

        mChannelRecyclerView = (SwapView) view.findViewById(R.id.channel_container);
        mPageTabs = (TabPagerIndicator) view.findViewById(R.id.main_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.main_pager);

        // Must come after the findViewById calls, because initView wires the pager, tabs and grid
        // through these fields.
        initView();
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有登录的时候让其登录,否则打开消息
                if (!UserModel.IS_LOGIN) {
                    startActivity(new Intent(getActivity(), EnterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AppInfo.ACT_MAIN_MESSAGE_CENTER));
                }
            }
        });
    }

    public void initView() {
        // initChannelList runs before initChannelPage, so each channel's sort equals its index
        // before the grid adapter is built from the same list; switchChannel relies on that.
        List<TaobaoMessageInfo.ChannelInfo> channels = ChannelUtil.loadChannelsList(getActivity());
        initChannelList(channels);
        initChannelPage(channels);
    }

    /**
     * 初始化显示类别的页面
     */
    public void initChannelPage(List<TaobaoMessageInfo.ChannelInfo> channels) {
        mChannelPageOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the overlay highlights the page now shown and redraws the grid so the
                // highlight is visible, then hides the bottom tabs while the overlay covers the
                // screen.
                mChannelSelected = mViewPager.getCurrentItem();
                mAdapter.notifyDataSetChanged();
                mChannelPage.setVisibility(View.VISIBLE);
                setBottomTabsVisibility(View.GONE);
            }
        });

        //关闭类别选择界面的过度滚动效果
        mChannelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //设置RecyclerView的动画效果
        mChannelRecyclerView.setItemAnimator(new FadeInDownAnimator());
        // Add, remove and move animations all last 300 ms.
        mChannelRecyclerView.getItemAnimator().setAddDuration(300);
        mChannelRecyclerView.getItemAnimator().setRemoveDuration(300);
        mChannelRecyclerView.getItemAnimator().setMoveDuration(300);

        //设置每个类别按钮的风格,这里是GridLayoutManager,每行3个item
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        mChannelRecyclerView.setLayoutManager(gridLayoutManager);
        mChannelRecyclerView.setHasFixedSize(true);

        //设定该页面的 Adapter
        mAdapter = new ChannelAdapter(getActivity(), channels);
        mChannelRecyclerView.setAdapter(mAdapter);

        //设置每个类别条目的点击事件
        mChannelRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is passed through getItemPosition to get an index into the
                // adapter's items, the same index space that mChannelSelected and onBindViewHolder
                // use. The click then closes the overlay and applies the order.
                mChannelSelected = mChannelRecyclerView.getItemPosition(position);
                switchChannel();
            }
        });
        mChannelRecyclerView.setOnDragItemEnableListener(new OnDragItemEnableListener() {
            @Override
            public boolean itemEnable(int position) {
                // The first channel can't be dragged; onBindViewHolder also styles index 0 apart
                // from the rest.
                return position != 0;
            }
        });
        mChannelRecyclerView.setOnSwapListener(new SwapView.OnSwapListener() {

            @Override
            public void swap(int oldPosition, int newPosition) {
                int fromIndex = mChannelRecyclerView.getItemPosition(oldPosition);
                int toIndex = mChannelRecyclerView.getItemPosition(newPosition);
                // Keeps the selection on the same channel after one item moves. With A B C D and B
                // selected (1), dragging D from 3 to 0 puts 1 in [0,3), so it becomes 2. Dragging
                // A from 0 to 2 puts 1 in (0,2], so it becomes 0. Dragging B itself moves the
                // selection to toIndex.
                if (mChannelSelected == fromIndex) {
                    mChannelSelected = toIndex;
                } else if ((mChannelSelected >= toIndex && mChannelSelected < fromIndex) || (mChannelSelected > fromIndex && mChannelSelected <= toIndex)) {
                    mChannelSelected += (toIndex > fromIndex ? -1 : 1);
                }
                // Redraws the row now at mChannelSelected so its highlight matches the new order.
                mAdapter.notifyItemChanged(mChannelSelected);
            }
        });
        mChannelPageShutter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing with the shutter applies the current order, as onBack does.
                switchChannel();
            }
        });
    }


    /**
     * 保存修改后的类别
     */
    public void switchChannel() {
        // getItems gives the channels in the order left by any drags.
        ArrayList<TaobaoMessageInfo.ChannelInfo> channels = mAdapter.getItems();
        boolean changed = false;
        // pages[i] holds the pre-drag index of the channel now at i, read from sort before it is
        // renumbered. Example: A(0) B(1) C(2) with C dragged to the front gives C A B, so pages =
        // [2,0,1] and the sorts become 0,1,2.
        int[] pages = new int[channels.size()];
        for (int i = 0; i < pages.length; ++i) {
            TaobaoMessageInfo.ChannelInfo channel = channels.get(i);
            pages[i] = channel.sort;
            if (channel.sort != i) {
                channel.sort = i;
                changed = true;
            }
        }

        // A new order is saved and the pager is remapped; with no change, the pager only moves if
        // another channel was picked.
        if (changed) {
            ChannelUtil.saveChannelsList(channels);
            updatePageIndex(pages, mChannelSelected);
        } else {
            if (mLastPosition != mChannelSelected) {
                mViewPager.setCurrentItem(mChannelSelected);
            }
        }
        // Restores the bottom tabs with their slide-in animation, then hides the overlay.
        setBottomTabsVisibility(View.VISIBLE);
        mChannelPage.setVisibility(View.GONE);
    }

    /**
     * 初始化页面内容
     */
    public void initChannelList(List<TaobaoMessageInfo.ChannelInfo> channels) {
        // Each channel becomes one FeedParams in list order, and its sort is reset to that index.
        FeedParams[] params = new FeedParams[channels.size()];
        for (int i = 0; i < params.length; i++) {
            TaobaoMessageInfo.ChannelInfo channel = channels.get(i);
            params[i] = new FeedParams(channel.id, channel.id, channel.name, 7);
            channel.sort = i;
        }
        initPagerView(params);
    }

    public void initPagerView(FeedParams[] params) {
        // mChannels must be set before the FragmentAdapter is built, since its fragments array is
        // sized from mChannels.length.
        mChannels = params;
        mPagerAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPageTabs.setViewPager(mViewPager);
        mPageTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // onPageSelected keeps mLastPosition as the shown page; tab clicks, switchChannel and
        // updatePageIndex compare against it.
        mPageTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mLastPosition != position) {
                    mLastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPageTabs.setOnTabClickListener(new TabPagerIndicator.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping the tab of the page already shown forces that feed to refresh instead of
                // switching.
                if (mLastPosition == position) {
                    //点击当前选项卡时立即刷新页面
                    ((FeedFragment) mPagerAdapter.getItem(position))
                            .forceToRefresh();
                }
            }
        });
    }

    /**
     * 设置底部tab是否可见
     *
     * @param visibility 是否可见的标志memeber of {View#GONE, View#VISIBLE, View#INVISIBLE}
     */
    private void setBottomTabsVisibility(final int visibility) {
        // Climbs from mChannelPage through its ancestors. At each one it searches that subtree for
        // both the tabs and the divider, and stops at the first ancestor that contains both. It
        // gives up without changes when the parent is no longer a View.
        for (View parent = mChannelPage; parent != null; ) {
            View tabs = parent.findViewById(R.id.home_tabs);
            View divider = parent.findViewById(R.id.bottomPageDivider);
            if (tabs == null || divider == null) {
                if (parent.getParent() instanceof View) {
                    parent = (View) parent.getParent();
                } else {
                    break;
                }
                continue;
            }
            tabs.setVisibility(visibility);
            divider.setVisibility(visibility);
            // Only VISIBLE and GONE get a slide animation; INVISIBLE changes visibility without
            // one.
            if (visibility == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_tabs_in_from_bottom);
                tabs.startAnimation(anim);
            } else if (visibility == View.GONE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_tabs_out_to_bottom);
                tabs.startAnimation(anim);
            }
            break;
        }
    }


    /**
     * Set by FragmentAdapter.getItem to the last fragment it returned; onItemClick only checks
     * that it is non-null, then refreshes the page now shown.
     */
    FeedFragment fragment;

    @Override
    public void onItemClick(int flag) {
        if (fragment != null) {
            ((FeedFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).forceToRefresh();
        }
    }

    public void updatePageIndex(int[] pages, int position) {
        // Reorders the pager, jumps to the chosen page if it isn't already shown, then rebinds the
        // tabs so their titles follow the new order.
        mPagerAdapter.updatePageIndex(pages);
        if (mLastPosition != position) {
            mViewPager.setCurrentItem(position);
        }
        mPageTabs.setViewPager(mViewPager);
    }

    /**
     * Returns true when back was consumed by closing the overlay, which also applies any
     * reordering; otherwise returns false so the caller handles back.
     */
    public boolean onBack() {
        if (mChannelPage.getVisibility() == View.VISIBLE) {
            switchChannel();
            return true;
        }
        return false;
    }

    /**
     * 每个页面Fragment的管理类
     */
    protected class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Filled when the adapter is built; empty slots are created lazily in getItem.
         */
        FeedFragment[] fragments = new FeedFragment[mChannels.length];

        public FragmentAdapter(FragmentManager fm) {
            super(fm);

            //找回FragmentManager中已存在的页面
            final int viewId = mViewPager.getId();
            for (int i = 0; i < fragments.length; ++i) {
                fragments[i] = (FeedFragment) fm.findFragmentByTag(ViewUtils.makeFragmentTag(viewId, getItemId(i)));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the feed page on first request, from the params now at this position.
            if (fragments[position] == null) {
                fragments[position] = FeedFragment.create(mChannels[position].id, mChannels[position].name, mChannels[position].flags);
            }
            //记录当前选择界面
            fragment = fragments[position];
            return fragments[position];
        }

        @Override
        public int getCount() {
            return mChannels.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChannels[position].name;
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the channel's page value rather than the position, so a page keeps
            // its identity after a reorder.
            return mChannels[position].page;
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the ViewPager asks where each existing fragment now
            // belongs; it is matched by channel id, and POSITION_NONE marks a channel no longer
            // listed.
            int id = ((FeedFragment) object).getChannelId();
            for (int i = 0; i < mChannels.length; ++i) {
                if (id == mChannels[i].id) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        /**
         * Applies the permutation from switchChannel. With pages = [2,0,1], new slot 0 takes old
         * fragment and params 2, slot 1 takes old 0 and slot 2 takes old 1. notifyDataSetChanged
         * then triggers getItemPosition for each fragment.
         */
        public void updatePageIndex(int[] pages) {
            FeedFragment[] oldFragments = fragments;
            FeedParams[] oldParams = mChannels;
            fragments = new FeedFragment[oldFragments.length];
            mChannels = new FeedParams[oldFragments.length];
            for (int i = 0; i < fragments.length; ++i) {
                fragments[i] = oldFragments[pages[i]];
                mChannels[i] = oldParams[pages[i]];
            }
            notifyDataSetChanged();
        }
    }

    private class ChannelAdapter extends BaseViewAdapter<ChannelAdapter.ViewHolder, TaobaoMessageInfo.ChannelInfo> {

        public ChannelAdapter(Context context, List<TaobaoMessageInfo.ChannelInfo> channels) {
            super(context, channels);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent; the RecyclerView adds it to the grid.
            return new ViewHolder(View.inflate(viewGroup.getContext(), R.layout.channel_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final TaobaoMessageInfo.ChannelInfo channel = getItem(position);
            // The highlight follows mChannelSelected, which the opener, item clicks and swaps keep
            // up to date.
            boolean selected = position == mChannelSelected;

            // Index 0 gets no background and always orange text; other items get a dashed
            // background when selected and a plain one otherwise.
            if (position != 0) {
                holder.container.setBackgroundResource(selected ? R.drawable.bg_channel_dash_selected : R.drawable.bg_channel);
            } else {
                //如果是第一张则不需要背景
                holder.container.setBackgroundResource(0);
                //第一个字体颜色是橙色
                holder.name.setTextColor(0xFFFF982A);
            }
            holder.name.setText(channel.name);
            if (selected || position == 0) {
                holder.name.setTextColor(0xFFFF982A);
            } else {
                holder.name.setTextColor(0xFF000000);
            }
        }

        public class ViewHolder extends BaseViewHolder implements View.OnClickListener {


            private final TextView name;
            private final View container;

            public ViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                name = (TextView) itemView.findViewById(R.id.name);
            }

            @Override
            public void onClick(View v) {
                if (v == itemView) {
                    // Scales the item to 1.2 over 500 ms and, with REVERSE and one repeat, back to
                    // normal over another 500 ms. This happens only when the clicked view is the
                    // item view itself.
                    PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
                    PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(itemView, pvhSX, pvhSY);
                    animator.setDuration(500);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(1);
                    animator.start();
                }
            }

        }
    }
}
