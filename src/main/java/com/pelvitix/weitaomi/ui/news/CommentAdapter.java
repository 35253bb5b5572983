/*
 * ListView adapter for comment rows, backed by the public commentList that callers fill directly.
 * getView reuses recycled rows through a CommentViewHolder kept in the view's tag. setViewHolder
 * then rewrites every field and the row's listeners for the current position. Taps and long
 * presses go to an optional CommentViewOperationCallback; ListView's own item clicks are switched
 * off.
 */
package com.pelvitix.weitaomi.ui.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.CommentItemInfo.CommentInfo;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	public final ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();
	protected CommentViewOperationCallback mOperationCallback;
	protected final Activity mActivity;
	protected final LayoutInflater mInflater;

	public CommentAdapter(Activity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	public void setCommentViewOperationCallback(CommentViewOperationCallback operationCallback) {
		this.mOperationCallback = operationCallback;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Because ListView then treats rows as disabled, taps are handled only by the listeners
		// that setViewHolder attaches to each row.
		return false;// 禁用列表项的默认点击
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_item_new, null);
			holder = new CommentViewHolder();
			findViewById(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		holder.setCommentItem(commentList.get(position));

		setViewHolder(position, convertView, holder);
		return convertView;
	}

	private void setViewHolder(final int position, View convertView, final CommentViewHolder holder) {
		final CommentInfo item = commentList.get(position);
		convertView.setBackgroundColor(0x00000000);
		// Floor numbers count down from the list size: with 10 comments, position 0 reads "10楼"
		// and position 9 reads "1楼".
		holder.commentRank.setText(commentList.size() - position + "楼");
		// Clearing the controller first stops a recycled row from keeping the previous avatar when
		// this item has no imageUrl.
		holder.avatar.setController(null);
		if (item.imageUrl != null) {
			ImageLoader.loadFromUrl(holder.avatar, item.imageUrl);
		}
		holder.nickName.setText(item.memberName);
		holder.content.setText(item.comment);
		// An empty address clears the text a recycled view already held.
		if (!TextUtils.isEmpty(item.memberAddress)) {
			holder.location.setText(item.memberAddress);
		} else {
			holder.location.setText("");
		}
		// A createTime of 0 marks a comment that has just been posted. "刚刚" then replaces the
		// address in the location view, and the time text is blanked.
		if (holder.createTime != null) {
			if (item.createTime == 0) {
				holder.location.setText("刚刚");
				holder.createTime.setText("");
			} else {
				// Like the notice list, times are stored in seconds and converted to milliseconds
				// here.
				holder.createTime.setText(TimeUtils.showNewsTime(item.createTime * 1000l));
			}
		}
		// Both listeners are recreated on every bind, so they always capture the current item,
		// position and holder rather than those of an earlier binding.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOperationCallback != null) {
					mOperationCallback.onLongClick(holder.content);
				}
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOperationCallback != null) {
					// Plain taps always pass isReport as false.
					mOperationCallback.onContentClick(item, position, false);
				}
			}
		});
	}

	private void findViewById(View convertView, CommentViewHolder holder) {

		holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickname);
		holder.createTime = (TextView) convertView.findViewById(R.id.comment_time);
		holder.content = (TextView) convertView.findViewById(R.id.comment_text);
		holder.location = (TextView) convertView.findViewById(R.id.location);
		holder.commentRank = (TextView) convertView.findViewById(R.id.comment_rank);

	}

	public class CommentViewHolder {

		public CommentInfo mCommentItem;// 评论、吐槽对应数据
		public SimpleDraweeView avatar;
		public TextView nickName;
		public TextView createTime;
		public TextView content;
		public TextView location;
		public TextView commentRank;

		public void setCommentItem(CommentInfo commentItem) {
			this.mCommentItem = commentItem;
		}
	}

	/**
	 * Only onLongClick and onContentClick are called by this adapter; the other methods are left
	 * to code that holds the callback.
	 */
	public interface CommentViewOperationCallback {

		void onZanOrCaiComment(ImageView zanIv, TextView zanTv, ImageView caiIv, TextView caiTv, int position, boolean isCai);

		void onForbidComment(int status);

		void onContentClick(CommentInfo mCommentItem, int position, boolean isReport);

		void onLongClick(TextView replyContentTv);

		void onDeleteComment(int position);
	}
}
