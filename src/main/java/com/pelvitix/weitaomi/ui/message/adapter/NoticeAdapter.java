/*
 * RecyclerView adapter for a paged notice list. Each row's view type comes from its messageTypeId:
 * "1" shows a system notice and "2" shows an activity reply. Every other value gets an empty view.
 * A single shared sentinel, FOOTER_INFO, sits at the end of the list as the load-more footer and
 * is recognised by reference. resetList adds the footer only after a full page, and appendList
 * inserts new items in front of it. The footer holder registers itself in mFooterView when it is
 * created, so setNoMoreData has no effect until a footer row has been built.
 */
package com.pelvitix.weitaomi.ui.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.NoticeListInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String mNotifyType;
	private final List<NoticeListInfo.NoticeDetail> mMessageItemList = new ArrayList<NoticeListInfo.NoticeDetail>();
	private final Activity mContext;
	private static final int MESSAGE_INFORM_ITEM = 1;
	private static final int MESSAGE_ACTIVE_ITEM = 2;
	private static final int FOOTER_ITEM = 3;
	private static final int MESSAGE_UNKONWN = 4;
	public static final int PAGER_SIZE = 20;
	/**
	 * Static, so every adapter instance shares this one object; getItemViewType tells it apart
	 * from real items by reference, not by its fields.
	 */
	private static final NoticeListInfo.NoticeDetail FOOTER_INFO = new NoticeListInfo.NoticeDetail();
	private FooterViewHolder mFooterView;

	public NoticeAdapter(Activity context, String notifyType) {
		mContext = context;
		mNotifyType = notifyType;
	}

	@Override
	public int getItemViewType(int position) {
		// The type id is read from the footer sentinel too, before the reference check below
		// returns FOOTER_ITEM for it.
		NoticeListInfo.NoticeDetail typeInfo = mMessageItemList.get(position);
		String messageTypeId = typeInfo.messageTypeId;
		if (typeInfo == FOOTER_INFO) {// 底部
			return FOOTER_ITEM;
		}
		if (messageTypeId.equals("1")) {// 系统公告
			return MESSAGE_INFORM_ITEM;
		}
		if (messageTypeId.equals("2")) {// 喵号活动回复
			return MESSAGE_ACTIVE_ITEM;
		}
		// Any type other than "1" or "2" gets MESSAGE_UNKONWN, and onCreateViewHolder gives it an
		// empty row.
		return MESSAGE_UNKONWN;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder vh = null;
		switch (type) {
		case MESSAGE_INFORM_ITEM:
			vh = new MessageInformViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_inform_item, viewGroup, false));
			break;
		case MESSAGE_ACTIVE_ITEM:
			vh = new MessageActiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_active_item, viewGroup, false));
			// Active rows are never handed back to the pool, so each bind of this type uses a
			// holder built for it.
			vh.setIsRecyclable(false);// 禁止缓存
			break;
		case FOOTER_ITEM:
			vh = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_item_load, viewGroup, false));
			break;
		case MESSAGE_UNKONWN:
			// A bare View with no content; onBindViewHolder matches neither holder class for it,
			// so it stays empty, as the footer row also does.
			vh = new RecyclerView.ViewHolder(new View(mContext)) {};
			break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof MessageActiveViewHolder) {
			((MessageActiveViewHolder) viewHolder).setLayoutInfo(mMessageItemList.get(position));
		} else if (viewHolder instanceof MessageInformViewHolder) {
			((MessageInformViewHolder) viewHolder).setLayoutInfo(mMessageItemList.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return mMessageItemList.size();
	}

	public void appendList(List<NoticeListInfo.NoticeDetail> list) {
		if (list != null) {
			int startPos;
			int insertSum = list.size();
			// Trace: 20 items plus the footer (size 21) and 5 new items gives footerIndex 20. The
			// items land at 20–24, the footer moves to 25, and notify(20, 5) is sent. With no
			// footer, 5 items plus 3 new ones gives startPos 5; the footer is added after them and
			// notify(5, 4) is sent.
			int footerIndex = mMessageItemList.indexOf(FOOTER_INFO);
			if (footerIndex != -1) {
				startPos = footerIndex;
				for (int i = 0; i < list.size(); i++) {
					mMessageItemList.add(footerIndex + i, list.get(i));
				}
			} else {
				startPos = mMessageItemList.size();
				mMessageItemList.addAll(list);
				mMessageItemList.add(FOOTER_INFO);
				insertSum += 1;
			}
			notifyItemRangeInserted(startPos, insertSum);
		}
	}

	public void resetList(List<NoticeListInfo.NoticeDetail> list) {
		if (list != null) {
			mMessageItemList.clear();
			mMessageItemList.addAll(list);
			// The footer is added only when the page is full: 20 items give 21 rows and 15 give
			// just 15. A short first page is taken to mean there is nothing more to load.
			if (list.size() >= PAGER_SIZE) {
				mMessageItemList.add(FOOTER_INFO);
			}
			// The whole list changed, so RecyclerView is told to rebind everything rather than
			// given ranges.
			notifyDataSetChanged();
		}
	}

	/**
	 * 是否底部没有更多数据了
	 */
	public void setNoMoreData(boolean noMoreData) {
		if (mFooterView != null) {
			mFooterView.setFooterLayoutView(noMoreData);
		}
	}

	/** 列表底部 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {

		private final View footerView;

		public FooterViewHolder(View itemView) {
			super(itemView);
			ImageView loadingImage = (ImageView) itemView.findViewById(R.id.iv_loading);
			AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
			anim.start();
			footerView = itemView;
			// The adapter keeps the most recently created footer holder; setNoMoreData updates
			// only that view.
			mFooterView = this;
		}

		public void setFooterLayoutView(boolean nomoreData) {
			if (footerView != null) {
				if (nomoreData) {
					// size - 1 excludes the footer row. With 21 items and the footer (size 22), 21
					// > 20, so the end text is shown. With exactly one page (size 21), 20 is not >
					// 20, so the footer is hidden instead.
					if (mMessageItemList != null && (mMessageItemList.size() - 1) > PAGER_SIZE) {// 最后一页，全部加载完成啦！
						footerView.setVisibility(View.VISIBLE);
						footerView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
						TextView tv = (TextView) footerView.findViewById(R.id.tv_loading);
						tv.setText("亲~没有更多数据了哦~~");
					} else {
						footerView.setVisibility(View.GONE);
					}
				} else {// 加载中
					// Loading state: the spinner and loading text are shown again, undoing either
					// end state above.
					footerView.setVisibility(View.VISIBLE);
					footerView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
					TextView tv = (TextView) footerView.findViewById(R.id.tv_loading);
					tv.setText("加载中~~~");
				}
			}
		}
	}

	// 系统提醒
	public class MessageInformViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final TextView mMessageInformTitle;
		private final TextView mMessageInformTime;
		private final View mMessageInformDetail;
		/**
		 * Set on every bind; the click handler reads its id, so it must be bound before any tap.
		 */
		private NoticeListInfo.NoticeDetail layoutInfo;

		public MessageInformViewHolder(View itemView) {
			super(itemView);
			mMessageInformTitle = (TextView) itemView.findViewById(R.id.message_title);
			mMessageInformTime = (TextView) itemView.findViewById(R.id.messgae_time);
			mMessageInformDetail = itemView.findViewById(R.id.message_inform_detail);
			mMessageInformDetail.setOnClickListener(this);
		}

		public void setLayoutInfo(NoticeListInfo.NoticeDetail _layoutInfo) {
			this.layoutInfo = _layoutInfo;
			mMessageInformTitle.setText(layoutInfo.messageTitle);
			// createTime is treated as seconds; multiplying by the long literal 1000l gives
			// milliseconds for TimeUtils.
			mMessageInformTime.setText(TimeUtils.getDays(layoutInfo.createTime * 1000l));
		}

		@Override
		public void onClick(View v) {
			if (v == mMessageInformDetail) {
				// Opens the activity class held in AppInfo.ACT_DETAIL_MESSAGE_INFORM, passing the
				// bound item's id under the "id" extra.
				mContext.startActivity(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", layoutInfo.id));
			}
		}
	}

	// 喵号活动
	public class MessageActiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final TextView messageActiveTitle;
		private final TextView messageActiveContent;
		private final TextView messageActiveTime;
		private final SimpleDraweeView mMessageActiveSdl;
		private final View messageActiveDetailContent;
		private NoticeListInfo.NoticeDetail layoutInfo;

		public MessageActiveViewHolder(View itemView) {
			super(itemView);
			messageActiveTitle = (TextView) itemView.findViewById(R.id.message_active_title);
			messageActiveContent = (TextView) itemView.findViewById(R.id.message_active_content);
			messageActiveTime = (TextView) itemView.findViewById(R.id.message_active_time);
			mMessageActiveSdl = (SimpleDraweeView) itemView.findViewById(R.id.message_active_sd1);
			messageActiveDetailContent = itemView.findViewById(R.id.message_active_detail_content);
			messageActiveDetailContent.setOnClickListener(this);
		}

		public void setLayoutInfo(NoticeListInfo.NoticeDetail _layoutInfo) {
			this.layoutInfo = _layoutInfo;
			messageActiveTime.setText(TimeUtils.getDays(layoutInfo.createTime * 1000l));
			messageActiveTitle.setText(layoutInfo.messageTitle);
			messageActiveContent.setText(layoutInfo.messageContent);
			// With no image URL, the drawee shows the default activity placeholder instead of
			// loading an image.
			if (layoutInfo.messageImageUrl != null) {
				ImageLoader.loadFromUrl(mMessageActiveSdl, layoutInfo.messageImageUrl);
			} else {
				mMessageActiveSdl.getHierarchy().setPlaceholderImage(R.mipmap.activie_message_normal);
			}

		}

		@Override
		public void onClick(View v) {
			if (v == messageActiveDetailContent) {
				// Same flow as the notice row, but it targets AppInfo.ACT_DETAIL_MESSAGE_ACTIVE.
				mContext.startActivity(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", layoutInfo.id));
			}
		}
	}

}
