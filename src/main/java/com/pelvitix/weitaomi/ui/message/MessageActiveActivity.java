/*
 * Lists activity messages page by page with pull-to-refresh and load-more on scroll. onCreate
 * shows a loading dialog, sets up the list, and posts a runnable that loads page 1 after 100 ms. A
 * swipe refresh also reloads page 1 and replaces the list. Reaching the last visible item of a
 * list that holds at least a full page requests the next page and appends it. mIsLoadingMore,
 * mIsNoMoreUpData and the static pageIndex decide when another page may be requested, and
 * onDestroy cancels the stored request.
 */
package com.pelvitix.weitaomi.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.message.adapter.NoticeAdapter;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.HashMap;

public class MessageActiveActivity extends GestureActivity implements
		View.OnClickListener {
	private SwipeRefreshLayout mMessageSwfl;
	private RecyclerView mMessageRecyclerView;
	private TextView mMessageActivityTitle;
	private String mTypeId;
	private NoticeAdapter mAdapter;
	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them;
	 * each refresh sets it back to 1.
	 */
	private static int pageIndex = 1;
	/**
	 * Stops repeated onScrolled calls from starting a second next-page request before the first
	 * callback returns.
	 */
	private boolean mIsLoadingMore = false;
	/**
	 * Set when a next-page request comes back empty, and cleared only by a refresh that returns
	 * items.
	 */
	private boolean mIsNoMoreUpData;
	private boolean isFirstRequestData = true;

	/**
	 * Holds only the latest request handle, because each new request overwrites slot 0, so
	 * onDestroy can cancel just that one.
	 */
	HttpMessage[] mMessage = new HttpMessage[1];
	private LoadingDialog dialog;
	private TextView mTvNoMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_reward);
		StatusBarUtil.setColor(this, Color.WHITE, 50);
		mTypeId = getIntent().getStringExtra("messageId");
		mMessageRecyclerView = (RecyclerView) findViewById(R.id.message_recycler);
		mMessageSwfl = (SwipeRefreshLayout) findViewById(R.id.message_swfl);
		mMessageSwfl.setColorSchemeColors(getResources().getColor(
				R.color.refreshcolor));
		mTvNoMessage = (TextView) findViewById(R.id.tv_no_message);
		findViewById(R.id.message_back_pre).setOnClickListener(this);
		mMessageActivityTitle = (TextView) findViewById(R.id.message_title);
		mMessageActivityTitle.setText("活动消息");
		dialog = new LoadingDialog(MessageActiveActivity.this);
		// Shown before the first load and dismissed by the first callback, whatever its outcome.
		dialog.dialogShow();
		mMessageSwfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						pageIndex = 1;
						requestMessageActiveDetails(true, pageIndex + "");
					}
				});
		if (mAdapter == null) {
			mAdapter = new NoticeAdapter(MessageActiveActivity.this, "2");
		}
		mMessageRecyclerView.setItemAnimator(null);
		mMessageRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(
				MessageActiveActivity.this, LinearLayoutManager.VERTICAL, false));
		mMessageRecyclerView.setHasFixedSize(true);
		mMessageRecyclerView.setAdapter(mAdapter);
		mMessageRecyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					private boolean mLastItemVisible;

					@Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) {
						super.onScrollStateChanged(recyclerView, newState);
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);
						final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
								.getLayoutManager();
						// A list with fewer than NoticeAdapter.PAGER_SIZE items is treated as
						// complete and never asks for more.
						if (mAdapter.getItemCount() >= NoticeAdapter.PAGER_SIZE) {
							mLastItemVisible = layoutManager
									.findLastVisibleItemPosition() == mAdapter
									.getItemCount() - 1;
							if (mLastItemVisible && mAdapter.getItemCount() > 0
									&& !mIsLoadingMore && !mIsNoMoreUpData) {
								// The page number is advanced before the request and moved back in
								// the callback if the response is null; e.g. with page 2 loaded,
								// page 3 is requested, and a failure returns pageIndex to 2.
								pageIndex++;
								requestMessageActiveDetails(false, pageIndex
										+ "");
								mIsLoadingMore = true;
							}
						}
					}
				});
		if (isFirstRequestData) {
			isFirstRequestData = false;
			// The first load runs 100 ms after onCreate through the handler, and the runnable
			// skips it if a swipe refresh has already started.
			mHandler.postDelayed(mPtrSetRefreshRunnable, 100);
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param isDown
	 */
	private void requestMessageActiveDetails(final boolean isDown,
			String pageIndex) {
		HashMap<String, String> params = new HashMap<>();
		// The type id is always 2, whatever the "messageId" extra holds.
		params.put("messageTypeId", 2 + "");
		params.put("pageIndex", pageIndex);
		// Before a next-page request, the adapter's no-more-data state is cleared unless the end
		// of the list is already known.
		if (!isDown && !mIsNoMoreUpData) {
			mAdapter.setNoMoreData(false);
		}
		Log.e("index", pageIndex + mTypeId);
		mMessage[0] = HttpCreater.requestMessageList(params,
				new HttpCallback<Messages.MESSAGE_List, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
					@Override
					public void onCompleted(Messages.MESSAGE_List resp,
							Messages.REQUEST_ERROR_MESSGAE respErrorMsg,
							Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg,
							HttpError error) {
						dialog.dismissDialog();
						// Cleared on every outcome, including failure, so the next scroll can
						// retry; a failed page's number is rolled back below.
						mIsLoadingMore = false;
						if (resp != null) {
							if (resp.data != null) {
								if (resp.data.list.size() > 0) {
									// A refresh that returns items shows the list again, replaces
									// its contents and clears the end-of-list flag so paging can
									// resume.
									if (isDown) {
										mMessageRecyclerView
												.setVisibility(View.VISIBLE);
										mTvNoMessage.setVisibility(View.GONE);
										mAdapter.resetList(resp.data.list);
										if (mIsNoMoreUpData) {
											mIsNoMoreUpData = false;
										}
									} else {
										mAdapter.appendList(resp.data.list);
									}
								} else {
									if (isDown) {
										showMessageListNoDataView(R.string.message_info);
									} else {
										// An empty next page marks the end; pageIndex keeps the
										// empty page's number, but mIsNoMoreUpData blocks further
										// paging until a refresh.
										mAdapter.setNoMoreData(true);
										mIsNoMoreUpData = true;
									}
								}
							} else {
								// Null data shows the empty view for both refresh and load-more
								// requests.
								showMessageListNoDataView(R.string.message_info);
							}
						} else if (isDown) {
							// Only a failed refresh shows an error text: the network error text
							// for HttpError.CONNECT, otherwise the load-failure text.
							showMessageListNoDataView(error == HttpError.CONNECT ? R.string.enter_detail_network_error
									: R.string.detail_load_failure);
						} else {
							MessageActiveActivity.pageIndex--;
						}
						// An errorCode of "04" also shows the server's message as a short toast.
						if (respError04Msg != null
								&& "04".equals(respError04Msg.errorCode)) {
							onComplete();

							ViewUtils.showToast(
									MessageActiveActivity.this,
									respError04Msg.message, Toast.LENGTH_SHORT);
						}
						// Runs on every outcome, so the refresh spinner never stays on after a
						// response.
						onComplete();
					}

				});

	}

	private void showMessageListNoDataView(int resource) {
		mMessageRecyclerView.setVisibility(View.GONE);
		mTvNoMessage.setVisibility(View.VISIBLE);
		mTvNoMessage.setText(getResources().getString(resource));
	}
	public void onComplete() {
		if (mMessageSwfl.isRefreshing()) {
			mMessageSwfl.setRefreshing(false);
		}
	}

	public void onRefresh() {
		if (!mMessageSwfl.isRefreshing()) {
			mMessageSwfl.setRefreshing(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_back_pre:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < mMessage.length; i++) {
			if (mMessage[i] != null) {
				mMessage[i].cancle();
				mMessage[i] = null;
			}
		}
	}

	/**
	 * Created during field initialization, so it posts to the looper of the thread that builds the
	 * activity.
	 */
	private Handler mHandler = new Handler();
	Runnable mPtrSetRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			// Skips the delayed first load if the layout is missing or a swipe refresh is already
			// loading page 1.
			if (mMessageSwfl == null || mMessageSwfl.isRefreshing()) {
				return;
			}
			pageIndex = 1;
			requestMessageActiveDetails(true, pageIndex + "");
		}
	};
}
