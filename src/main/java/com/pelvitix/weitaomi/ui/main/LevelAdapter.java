/*
 * Shows ranked LevelInfo entries in a RecyclerView, picking one of three row layouts from each
 * entry's type string, plus a loading footer row. resetList replaces the data and appendList adds
 * further pages. Both keep the shared ITEM_FOOTER sentinel as the last element of
 * mSubLevelInfoList. The footer holder registers itself in mFooterView when it is created.
 * setNoMoreData then switches that footer between a spinner and an end-of-data message, but only
 * once the list holds more than PAGER_SIZE real entries.
 */
package com.pelvitix.weitaomi.ui.main;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.LevelInfo;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Threshold for the footer: resetList adds one only when more than 15 entries arrive, and
     * setNoMoreData acts only when the list, minus the footer slot, exceeds 15.
     */
    public static final int PAGER_SIZE = 15;

    protected static final int STYLE_ATTRIBUTE = 1;
    protected static final int STYLE_TIME = 2;
    protected static final int STYLE_ATTRIBUTE_SECOND = 3;
    protected static final int STYLE_FOOTER = 4;
    protected static final int STYLE_UNKNOWN = 5;

    /**
     * Sentinel row that getItemViewType recognises by reference, so only this exact instance is
     * treated as the footer, never an equal-looking copy.
     */
    protected static final LevelInfo ITEM_FOOTER = new LevelInfo();

    private final List<LevelInfo> mSubLevelInfoList = new ArrayList<>();

    private Activity mContext;

    /**
     * Stays null until a FooterViewHolder has been constructed, and afterwards refers to the most
     * recently created one.
     */
    private FooterViewHolder mFooterView;

    public LevelAdapter(Activity _context) {
        mContext = _context;
    }

    @Override
    public int getItemViewType(int position) {
        LevelInfo item = mSubLevelInfoList.get(position);
        // The footer is matched by identity before the switch, so its own type field is never
        // read.
        if (item == ITEM_FOOTER) {
            return STYLE_FOOTER;
        }
        // Any unrecognised string maps to STYLE_UNKNOWN, which onCreateViewHolder rejects with an
        // exception. A null type makes the string switch throw NullPointerException.
        switch (item.type) {
            case "attribute":
                return STYLE_ATTRIBUTE;
            case "time":
                return STYLE_TIME;
            case "attributeSecond":
                return STYLE_ATTRIBUTE_SECOND;
            default:
                return STYLE_UNKNOWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_ATTRIBUTE:
                return new SubAttributeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.level_attribute_item, parent, false));
            case STYLE_ATTRIBUTE_SECOND:
                // attributeSecond rows reuse the attribute layout. Only the binding differs: the
                // count field shows masterName instead of subApprenticeNumber.
                return new SubAttributeSecondViewHolder(LayoutInflater.from(mContext).inflate(R.layout.level_attribute_item, parent, false));
            case STYLE_TIME:
                return new SubTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.level_time_item, parent, false));
            case STYLE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_item_load, parent, false));
            default:
                throw new IllegalArgumentException("Invalid style, please implement it first");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound here; their text and visibility change only through
        // setNoMoreData. The adapter position is passed so each row can show its rank.
        if (holder instanceof SubAttributeViewHolder) {
            ((SubAttributeViewHolder) holder).setLayoutInfo(mSubLevelInfoList.get(position), position);
        } else if (holder instanceof SubTimeViewHolder) {
            ((SubTimeViewHolder) holder).setLayoutInfo(mSubLevelInfoList.get(position), position);
        } else if (holder instanceof SubAttributeSecondViewHolder) {
            ((SubAttributeSecondViewHolder) holder).setLayoutInfo(mSubLevelInfoList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mSubLevelInfoList.size();
    }


    /**
     * A null list leaves the current rows untouched. Example: 16 entries give 16 rows plus the
     * footer, 17 in all, while 15 entries give 15 rows and no footer.
     */
    public void resetList(List<LevelInfo> levelList) {
        if (levelList != null) {
            mSubLevelInfoList.clear();
            mSubLevelInfoList.addAll(levelList);
            // Add last footer
            if (levelList.size() > PAGER_SIZE) {
                mSubLevelInfoList.add(ITEM_FOOTER);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * When a footer exists, each new item is inserted at the footer's old index plus its offset,
     * which pushes the footer to the end. Example: 17 rows with the footer at 16, appending 15
     * items fills 16..30, moves the footer to 31, and notifies (16, 15). When no footer exists,
     * the items are appended and a footer is added, so the notified range counts one extra row. An
     * empty list then still inserts just the footer.
     */
    public void appendList(List<LevelInfo> levelList) {
        if (levelList != null) {
            int insertFrom, itemCount;
            // Insert the new items before the footer if there is one
            int index = mSubLevelInfoList.indexOf(ITEM_FOOTER);
            if (index != -1) {
                insertFrom = index;
                itemCount = levelList.size();
                for (int i = 0; i < levelList.size(); i++) {
                    mSubLevelInfoList.add(i + index, levelList.get(i));
                }
            } else {
                insertFrom = mSubLevelInfoList.size();
                itemCount = levelList.size() + 1;

                mSubLevelInfoList.addAll(levelList);
                // Add last footer
                mSubLevelInfoList.add(ITEM_FOOTER);
            }
            notifyItemRangeInserted(insertFrom, itemCount);
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        // size() - 1 discounts the footer slot. Example: 16 entries plus the footer gives 16 > 15,
        // so the footer is updated. 15 entries without a footer gives 14, and the call does
        // nothing.
        if (mFooterView != null && mSubLevelInfoList.size() - 1 > PAGER_SIZE) {
            mFooterView.setFooterLayoutView(noMoreData);
        }
    }

    public class SubAttributeViewHolder extends RecyclerView.ViewHolder {

        private LevelInfo subLevelInfo;

        private SimpleDraweeView attributeDraweeView;
        private TextView attributeName;
        private TextView attributeScore;
        private TextView attributeSum;
        private TextView attributeRank;

        public SubAttributeViewHolder(View itemView) {
            super(itemView);

            attributeDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.attribute_draweeview);
            attributeName = (TextView) itemView.findViewById(R.id.attribute_name);
            attributeScore = (TextView) itemView.findViewById(R.id.attribute_score);
            attributeSum = (TextView) itemView.findViewById(R.id.attribute_level_sum);
            attributeRank = (TextView) itemView.findViewById(R.id.attribute_rank);

        }

        /**
         * The rank shown is the 1-based adapter position, not a value stored in the entry, so it
         * depends on the list order.
         */
        public void setLayoutInfo(final LevelInfo _subLevelInfo, final int position) {

            subLevelInfo = _subLevelInfo;

            ImageLoader.loadFromUrl(attributeDraweeView, subLevelInfo.imageUrl);
            attributeName.setText(subLevelInfo.memberName);
            // Appending "" turns the number into text. TextView.setText(int) would otherwise treat
            // the number as a string resource id.
            attributeScore.setText(subLevelInfo.score + "");
            attributeSum.setText(subLevelInfo.subApprenticeNumber + "");
            attributeRank.setText(position + 1 + "");

        }
    }

    public class SubAttributeSecondViewHolder extends RecyclerView.ViewHolder {

        private LevelInfo subLevelInfo;

        private SimpleDraweeView attributeDraweeView;
        private TextView attributeName;
        private TextView attributeScore;
        private TextView attributeSum;
        private TextView attributeRank;

        public SubAttributeSecondViewHolder(View itemView) {
            super(itemView);

            attributeDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.attribute_draweeview);
            attributeName = (TextView) itemView.findViewById(R.id.attribute_name);
            attributeScore = (TextView) itemView.findViewById(R.id.attribute_score);
            attributeSum = (TextView) itemView.findViewById(R.id.attribute_level_sum);
            attributeRank = (TextView) itemView.findViewById(R.id.attribute_rank);

        }

        public void setLayoutInfo(final LevelInfo _subLevelInfo, final int position) {

            subLevelInfo = _subLevelInfo;

            ImageLoader.loadFromUrl(attributeDraweeView, subLevelInfo.imageUrl);
            attributeName.setText(subLevelInfo.memberName);
            attributeScore.setText(subLevelInfo.score + "");
            attributeSum.setText(subLevelInfo.masterName + "");
            // The rank is again derived from position, just as in SubAttributeViewHolder.
            attributeRank.setText(position + 1 + "");

        }
    }

    public class SubTimeViewHolder extends RecyclerView.ViewHolder {
        private LevelInfo subLevelInfo;

        private final SimpleDraweeView timeDraweeView;
        private final TextView timeName;
        private final TextView timeScore;
        private final TextView timeLevelSum;
        private final TextView timeLevel;

        public SubTimeViewHolder(View itemView) {
            super(itemView);
            timeDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.time_draweeview);
            timeName = (TextView) itemView.findViewById(R.id.time_name);
            timeScore = (TextView) itemView.findViewById(R.id.time_score);
            timeLevelSum = (TextView) itemView.findViewById(R.id.time_level_sum);
            timeLevel = (TextView) itemView.findViewById(R.id.time_level);
        }

        public void setLayoutInfo(final LevelInfo _subLevelInfo, final int position) {

            subLevelInfo = _subLevelInfo;

            ImageLoader.loadFromUrl(timeDraweeView, subLevelInfo.imageUrl);
            timeName.setText(subLevelInfo.memberName);
            timeScore.setText(subLevelInfo.score + "");
            // In this layout the rank goes into the field named timeLevelSum. The timeLevel field
            // receives the formatted invite time.
            timeLevelSum.setText(position + 1 + "");
            // invitedTime is multiplied by 1000L, treating it as seconds. The long literal keeps
            // the product in long arithmetic, so large values do not overflow int before
            // conversion to milliseconds.
            timeLevel.setText(TimeUtils.getTaobaoDays(subLevelInfo.invitedTime * 1000L));
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ImageView loadingImage = (ImageView) itemView.findViewById(R.id.iv_loading);
            // The iv_loading drawable must be an AnimationDrawable, or this cast throws. The
            // spinner starts as soon as the holder is created.
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            loadingAnimation.start();
            footerView = itemView;
            // Registers this holder with the adapter so setNoMoreData can reach the footer, which
            // onBindViewHolder never binds.
            mFooterView = this;
        }

        public void setFooterLayoutView(boolean noMoreData) {
            if (footerView != null) {
                if (noMoreData) {
                    // Repeats the adapter's size test, so a short list hides the footer instead of
                    // showing the end message.
                    if (mSubLevelInfoList != null && mSubLevelInfoList.size() - 1 > PAGER_SIZE) {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
                        ((TextView) footerView.findViewById(R.id.tv_loading)).setText("亲~没有更多数据了哦~~");
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // More data may follow, so the spinner is shown again and the loading text
                    // restored. This undoes an earlier end-of-data state.
                    footerView.setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.tv_loading)).setText("加载中~~~~~");
                }
            }
        }
    }
}
