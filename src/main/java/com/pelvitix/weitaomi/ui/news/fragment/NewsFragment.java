/*
 * Shows news as a pager of feed pages, one per channel, under a tab strip, plus an overlay grid
 * where the user reorders channels by drag and picks one. Channels are loaded once through
 * ChannelUtil. initChannelList turns them into FeedParams for the pager and renumbers each
 * category's sort to its list index, and the grid adapter shares that same list. While the grid is
 * open, mChannelSelected follows the highlighted channel through clicks and drags. Closing the
 * grid by the shutter, a channel click or back goes through switchChannel, which compares each
 * sort with its new index to find moves, saves the new order and remaps the cached page fragments
 * to it.
 */
package com.pelvitix.weitaomi.ui.news.fragment;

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
import com.pelvitix.weitaomi.bean.NewsCategory;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.base.BaseFragment;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.feed.ItemViewListener;
import com.pelvitix.weitaomi.ui.feed.params.FeedParams;
import com.pelvitix.weitaomi.ui.main.ChannelUtil;
import com.pelvitix.weitaomi.ui.news.NewsFeedFragment;
import com.pelvitix.weitaomi.ui.widget.dragview.SwapView;
import com.pelvitix.weitaomi.ui.widget.indicator.TabPagerIndicator;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements ItemViewListener {
    /**
     * Bundle key under which mLastIndex is carried across fragment recreation.
     */
    private static final String PAGE_INDEX = "page_index";
    private View mChannelPage;
    /**
     * One FeedParams per pager page, in page order; FragmentAdapter.updatePageIndex replaces it
     * with a reordered copy after channels are moved.
     */
    private FeedParams mChannels[];
    private ChannelAdapter mAdapter;
    /**
     * Grid index of the highlighted channel. It is set from the current page when the grid opens,
     * moved by clicks and drags, and used as the page to show when the grid closes.
     */
    private int mChannelSelected = 0;
    /**
     * Last page reported by onPageSelected; it lets setCurrentItem be skipped when the target page
     * is already shown, and marks a tab click on the current page.
     */
    private int mLastPosition;
    private ImageView mChannelPageOpener;
    private ImageView mChannelPageShutter;
    private ImageView mNewsPoint;
    private ImageView mMessage;


    private SwapView mChannelRecyclerView;

    private TabPagerIndicator mNewsTabs;
    private FragmentAdapter mPagerAdapter;
    private ViewPager mNewsViewPager;
    /**
     * The page fragment getItem returned most recently, or the page on screen after onItemClick.
     */
    NewsFeedFragment fragment;
    protected int mLastIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to 0 when the key is absent.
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
    public void loginState(int flag) {
    }

    @Override
    public void setTitleBarColor() {

    }

    @Override
    public void refreshDisplay() {
        Log.e("NewsFragment","refreshDisplay");
    }

    @Override
    public void stopRequest() {
        Log.e("NewsFragment","stopRequest");
    }

    @Override
    public void refreshMessage(boolean isHasMessage) {
        if (isHasMessage) {
            mNewsPoint.setVisibility(View.VISIBLE);
        }else {
            mNewsPoint.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChannelPage = view.findViewById(R.id.channel_page);
        mChannelPageOpener = (ImageView) view.findViewById(R.id.channel_sort_opener);
        mChannelPageShutter = (ImageView) view.findViewById(R.id.channel_sort_shutter);
        mNewsPoint = (ImageView) view.findViewById(R.id.new_point);
        mMessage = (ImageView) view.findViewById(R.id.messgae);

        mChannelRecyclerView = (SwapView) view.findViewById(R.id.channel_container);

        mNewsTabs = (TabPagerIndicator) view.findViewById(R.id.news_tabs);
        mNewsViewPager = (ViewPager) view.findViewById(R.id.news_pager);

        initView();
        // Opens the login screen when no user is logged in, otherwise the message center.
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserModel.IS_LOGIN){
                    startActivity(new Intent(getActivity(), EnterActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), AppInfo.ACT_MAIN_MESSAGE_CENTER));
                }
            }
        });
    }

    public void initView() {
        // The same list object feeds both the pager (through initChannelList) and the grid
        // adapter, so the sort values renumbered there are the ones switchChannel later compares.
        List<NewsCategory> channelInfos = ChannelUtil.loadNewsChannelsList(getActivity());
        initChannelList(channelInfos);
        initChannelPage(channelInfos);

    }

    public void initChannelPage(final List<NewsCategory> channelInfos) {

        mChannelPageOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight starts on the page now shown; notifyDataSetChanged redraws every
                // cell so an old highlight is cleared.
                mChannelSelected = mNewsViewPager.getCurrentItem();
                mAdapter.notifyDataSetChanged();
                mChannelPage.setVisibility(View.VISIBLE);
                // The host's bottom tabs are hidden for as long as the overlay is open.
                setBottomTabsVisibility(View.GONE);
            }
        });


        mChannelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mChannelRecyclerView.setItemAnimator(new FadeInDownAnimator());
        mChannelRecyclerView.getItemAnimator().setAddDuration(300);
        mChannelRecyclerView.getItemAnimator().setRemoveDuration(300);
        mChannelRecyclerView.getItemAnimator().setMoveDuration(300);
        // Three-column grid; items fade down, with 300 ms for adds, removes and moves.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setRecycleChildrenOnDetach(true);
        mChannelRecyclerView.setLayoutManager(layoutManager);
        mChannelRecyclerView.setHasFixedSize(true);
        mAdapter = new ChannelAdapter(getActivity(), channelInfos);
        mChannelRecyclerView.setAdapter(mAdapter);

        mChannelRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked channel becomes the selection and the grid closes at once, showing
                // that channel's page.
                mChannelSelected = mChannelRecyclerView.getItemPosition(position);
                switchChannel();
            }
        });


        mChannelRecyclerView.setOnDragItemEnableListener(new OnDragItemEnableListener() {
            @Override
            public boolean itemEnable(int position) {
                // The first channel is pinned: it cannot be dragged, and onBindViewHolder draws it
                // apart from the rest.
                return position != 0;
            }
        });

        mChannelRecyclerView.setOnSwapListener(new SwapView.OnSwapListener() {
            // After a drag from fromPosition to toPosition, keeps mChannelSelected pointing at the
            // same channel: the dragged item takes the new index, and items between shift one step
            // toward the gap. Example: from=1, to=4, selected=3 gives 2; from=4, to=1, selected=2 gives 3.
            @Override
            public void swap(int fromPosition, int toPosition) {
                mAdapter.getItems();
                int from = mChannelRecyclerView.getItemPosition(fromPosition);
                int to = mChannelRecyclerView.getItemPosition(toPosition);
                if (mChannelSelected == from) {
                    mChannelSelected = to;
                } else {
                    // The first range covers a move toward the front (to < from), the second a move
                    // toward the back (to > from); channels outside both ranges keep their index.
                    if (mChannelSelected >= to && mChannelSelected < from ||
                            mChannelSelected > from && mChannelSelected <= to) {
                        mChannelSelected += (to > from ? -1 : 1);
                    }
                }
                // Rebinds the cell now at the selected index so its highlight matches the new
                // position.
                mAdapter.notifyItemChanged(mChannelSelected);
                mAdapter.getItems();
            }
        });

        mChannelPageShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChannel();
            }
        });
    }

    /**
     * 切换频道，频道顺序变化时保存排序并更新页面
     */
    public void switchChannel() {
        // Categories in their current grid order, each still carrying the sort it had when the
        // grid opened.
        ArrayList<NewsCategory> newInfos = mAdapter.getItems();
        boolean changed = false;
        // pageIdMap[i] records the old page index of the channel now at i. Example: A, B, C with C
        // dragged to slot 1 gives sorts 0, 2, 1, so pageIdMap is [0, 2, 1].
        int pageIdMap[] = new int[newInfos.size()];
        for (int i = 0; i < pageIdMap.length; i++) {
            NewsCategory info = newInfos.get(i);
            pageIdMap[i] = info.sort;
            // A sort that differs from its index marks a move. Rewriting it restores the rule that
            // sort equals position, which the next comparison relies on.
            if (info.sort != i) {
                info.sort = i;
                changed = true;
            }
        }
        if (changed) {
            ChannelUtil.saveNewsChannelsList(newInfos);
            updatePageIndex(pageIdMap, mChannelSelected);
        } else {
            // Order is unchanged, so the pager only moves when the chosen channel is not the page
            // already shown.
            if (mLastPosition != mChannelSelected)
                mNewsViewPager.setCurrentItem(mChannelSelected);
        }
        // Brings the bottom tabs back with their slide-in animation and hides the grid.
        setBottomTabsVisibility(View.VISIBLE);
        mChannelPage.setVisibility(View.GONE);
    }

    public void initChannelList(List<NewsCategory> channelInfos) {
        FeedParams[] items = new FeedParams[channelInfos.size()];
        for (int index = 0; index < items.length; index++) {
            NewsCategory info = channelInfos.get(index);
            // The sort passed here is the value stored when channels were loaded, taken before the
            // line below overwrites it.
            items[index] = new FeedParams(
                    info.tag,
                    info.sort,
                    info.category,
                    info.tagDesc,
                    FeedParams.FLAGS_NEWS
            );
            // Renumbers the category to its list index, the baseline switchChannel checks for
            // moves.
            info.sort = index;
        }
        initPagerView(items);
    }


    /**
     * Grid adapter over the shared category list; it styles cells from their position and
     * mChannelSelected, so it must be rebound whenever either changes.
     */
    private class ChannelAdapter extends BaseViewAdapter<ChannelAdapter.ViewHolder, NewsCategory> {
        public ChannelAdapter(Context context, List<NewsCategory> items) {
            super(context, items);
        }

        public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

            private final View container;
            private final TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                name = (TextView) itemView.findViewById(R.id.name);
            }

            @Override
            public void onClick(View v) {
                if (v == itemView) {
                    // Pulses the cell: it grows to 1.2 times over 500 ms, then one reversed repeat
                    // shrinks it back, for 1 s in all.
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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(parent.getContext(), R.layout.channel_item, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final NewsCategory info = getItem(position);
            boolean isSelected = false;

            if (position == mChannelSelected) {
                isSelected = true;
            }

            // The first cell has no background and orange text whether or not it is selected.
            if (position == 0) {
                holder.container.setBackgroundResource(0);
                holder.name.setTextColor(0xFFFF7133);
            } else {
                // Other cells get the dashed selected background only when they hold the
                // selection.
                holder.container.setBackgroundResource(isSelected ? R.drawable.bg_channel_dash_selected : R.drawable.bg_channel);
            }
            holder.name.setText(info.tagDesc);
            if (isSelected || position == 0) {
                holder.name.setTextColor(0xFFFF7133);
            } else {
                holder.name.setTextColor(0XFF000000);
            }
        }
    }

    public void initPagerView(FeedParams[] items) {
        mChannels = items;

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mPagerAdapter = new FragmentAdapter(getChildFragmentManager());
        mNewsViewPager.setAdapter(mPagerAdapter);
        mNewsTabs.setViewPager(mNewsViewPager);
        mNewsTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mNewsTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int toPosition) {
                // Records the page the pager settles on, whether reached by swipe, tab or
                // setCurrentItem.
                if (mLastPosition != toPosition) {
                    mLastPosition = toPosition;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNewsTabs.setOnTabClickListener(new TabPagerIndicator.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping the tab of the page already shown refreshes that page instead of
                // switching.
                if (mLastPosition == position) {
                    ((NewsFeedFragment) mPagerAdapter.getItem(position)).forceToRefresh();
                }
            }
        });
    }

    /**
     * 设置底部Tabs是否可见
     *
     * @param visibility 可见性
     */
    private void setBottomTabsVisibility(int visibility) {
        // The bottom tabs and their divider sit outside this fragment's layout, so the search
        // climbs the view tree from the channel page.
        View parentView = mChannelPage;
        View tab = null, divider = null;
        while (parentView != null) {
            tab = parentView.findViewById(R.id.home_tabs);
            divider = parentView.findViewById(R.id.bottomPageDivider);
            // findViewById searches only the subtree, so when either view is missing the walk
            // moves to the parent. It ends when the parent is not a View (the root was passed); if
            // nothing is found, visibility stays as it was.
            if (tab == null || divider == null) {
                if (parentView.getParent() instanceof View) {
                    parentView = (View) parentView.getParent();
                } else {
                    parentView = null;
                }
                continue;
            } else {
                tab.setVisibility(visibility);
                divider.setVisibility(visibility);
                // Only VISIBLE and GONE get a slide animation; any other value just sets the
                // visibility.
                if (visibility == View.VISIBLE) {
                    tab.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tabs_in_from_bottom));
                } else if (visibility == View.GONE) {
                    tab.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tabs_out_to_bottom));
                }
                break;
            }

        }

    }

    /**
     * Pager adapter that caches one NewsFeedFragment per page and can reorder that cache together
     * with mChannels.
     */
    protected class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Sized from mChannels when the adapter is built, so initPagerView must assign mChannels
         * before creating it.
         */
        NewsFeedFragment[] fragments = new NewsFeedFragment[mChannels.length];

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            // Picks up fragments the FragmentManager already holds, for example after recreation,
            // under the tag built from the pager id and each item id. Slots not found stay null
            // and are filled lazily by getItem.
            int viewId = mNewsViewPager.getId();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = (NewsFeedFragment) fm.findFragmentByTag(ViewUtils.makeFragmentTag(viewId, getItemId(i)));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each page's fragment on first request and caches it. fragment tracks the
            // page most recently handed out; onItemClick points it at the page shown.
            Fragment f = fragments[position];
            if (f == null) {
                fragments[position] = NewsFeedFragment.create(
                        mChannels[position].stId,
                        mChannels[position].name,
                        mChannels[position].category,
                        mChannels[position].flags
                );
            }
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
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged the ViewPager asks each live fragment where it now
            // belongs. It is matched to its new page by channel id, and POSITION_NONE is returned
            // if no channel has that id.
            NewsFeedFragment fragment = (NewsFeedFragment) object;
            String channelId = fragment.getChannelId();
            int len = mChannels.length;
            for (int i = 0; i < len; i++) {
                if (channelId.equals(mChannels[i].stId)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from each channel's FeedParams sort, which a reorder does not change.
            // A page therefore keeps its id, and the fragment tag built from it, wherever it
            // moves.
            return mChannels[position].sort;
        }

        public void updatePageIndex(int[] pageIdMap) {
            // Example: pageIdMap [0, 2, 1] makes the new arrays [old0, old2, old1]. Fragments and
            // params move together, so each page keeps its own channel.
            NewsFeedFragment[] cache = fragments;
            FeedParams[] params = mChannels;
            fragments = new NewsFeedFragment[cache.length];
            mChannels = new FeedParams[cache.length];
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = cache[pageIdMap[i]];
                mChannels[i] = params[pageIdMap[i]];
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int itemId) {
        // The page shown, not the one the pager created last (it preloads its neighbours).
        fragment = (NewsFeedFragment) mPagerAdapter.getItem(mNewsViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.forceToRefresh();
        }
    }

    public void updatePageIndex(int[] pageIdMap, int selectedPageIndex) {
        // The pages are remapped first, so selectedPageIndex refers to the new order when it is
        // applied.
        mPagerAdapter.updatePageIndex(pageIdMap);
        if (mLastPosition != selectedPageIndex) {
            mNewsViewPager.setCurrentItem(selectedPageIndex);
        }
        // Re-attaching the indicator rebuilds the tab titles in the new page order.
        mNewsTabs.setViewPager(mNewsViewPager);
    }

    /**
     * 处理返回键事件
     *
     * @return 是否已处理返回键
     */
    public boolean onBack() {
        // Closing the grid with back applies its order and selection the same way the shutter
        // does, and consumes the key.
        if (mChannelPage.getVisibility() == View.VISIBLE) {
            switchChannel();
            return true;
        }
        return false;
    }

}
