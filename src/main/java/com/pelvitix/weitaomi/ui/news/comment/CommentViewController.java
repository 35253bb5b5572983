/*
 * Drives the paged comment list for one news item inside a ListView, and owns the adapter, the
 * header, placeholder and footer views, and the HTTP requests. setListView wires the adapter, the
 * scroll listener and the loading footer. After that, each loadComments call fetches one page, and
 * its callback appends rows, advances the page counter and swaps in the header or the
 * empty/no-network placeholder. sendComment checks the text, allows one send per five seconds and
 * rejects repeats; it puts the comment at the top at once and posts it. Long-press copies a
 * comment and highlights it until a delayed runnable clears it, and onDestroy cancels the stored
 * requests and pending runnables.
 */
package com.pelvitix.weitaomi.ui.news.comment;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.CommentItemInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.remote.net.NetworkMonitor;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.news.CommentAdapter;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.widget.CommentEditDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentViewController {

    /**
     * Sent as group_id by both the page request and the submit request.
     */
    private final String mNewsId;

    /**
     * Receives onLoadComments for empty pages and onUpdateComment(+1/-1) around a send;
     * sendComment calls it without a null check, so it must be set before any send.
     */
    private CommentsCallback mCommentsCallback;
    private CommentAdapter.CommentViewHolder mFirstViewHolder; //如果为回复的话,有一个置顶的父评论
    private CommentEditDialog mCommentEditDialog;    //评论弹窗

    /**
     * Gets every page response, failed or not, together with the first-load flag.
     */
    private LoadCommentCallback mLoadCommentCallback;

    /**
     * The comment TextView that now carries the grey long-press highlight, or null when none is
     * highlighted.
     */
    private TextView mCurSelectedComment;   //当前选择的评论
    /**
     * Trimmed texts sent in this session, created lazily on the first accepted send; an exact
     * match blocks a resend, and a failed submit removes its entry.
     */
    List<String> mContentList;

    private int LOAD_SIZE = 20;
    /**
     * One-based page number sent as pageIndex; it grows after every successful response, even an
     * empty one, so after two successful pages it is 3.
     */
    private int mPageIndex = 1;
    /**
     * Time in milliseconds of the last send that passed the throttle; starting at 0 lets the first
     * send through.
     */
    private long mSendTime = 0;

    private ListView mListView;

    private final CommentItemInfo.CommentInfo mParentCommentInfo;   //父评论

    /**
     * Bound to the Looper of the thread that builds the controller; only the highlight-clearing
     * runnable is posted on it.
     */
    Handler mHandler = new Handler();
    /**
     * A single instance, so removeCallbacks can find and cancel an earlier post before a new one.
     */
    Runnable mClearSelectRunnable = new ClearSelectRunnable();  //经过一段时间后清除评论的选中状态

    BaseActivity mActivity;

    private CommentAdapter mCommentAdapter; //评论适配器
    /**
     * Holds the first page's comments plus comments sent here; a failed submit removes its entry
     * again.
     */
    private List<CommentItemInfo.CommentInfo> mFirstCommentList = new ArrayList<>();  //第一次加载的评论
    View mCommentHeaderView;    //评论头部
    View mCommentNoneView;  //评论为空
    View mLoadingView;  //加载

    /**
     * Slot 0 holds the latest page request and slot 1 the latest submit; each new call overwrites
     * its slot, so onDestroy can cancel only the most recent of each kind.
     */
    HttpMessage[] mMessages =  new HttpMessage[3];  //请求

    /**
     * Starts true so scrolling cannot trigger a page load before the first successful load clears
     * it; it is set back to false when a page returns at least one comment, or when a later page
     * fails.
     */
    private  boolean mIsLoadingMore = true;

    public CommentViewController( BaseActivity activity, String newsId, CommentItemInfo.CommentInfo commentItem) {
        mActivity = activity;
        this.mNewsId = newsId;  //新闻id
        this.mParentCommentInfo = commentItem;  //父评论

        // Blank Views stand in until the setters run, so the header add/remove calls in the load
        // callback always have a non-null view.
        mCommentHeaderView = new View(activity);    //评论头部
        mCommentNoneView = new View(activity);  //评论为空

        // Clears the static draft text shared through CommentEditDialog.
        CommentEditDialog.sCommentText = null;

        mLoadingView = LayoutInflater.from(activity).inflate(R.layout.search_wait_loading_layout,null);
        ImageView iv_loading = (ImageView) mLoadingView.findViewById(R.id.iv_loading);
        // The cast requires the iv_loading drawable to be an AnimationDrawable, or a
        // ClassCastException is thrown; the animation runs from construction on.
        AnimationDrawable loadingAnimation = (AnimationDrawable)iv_loading.getDrawable();
        loadingAnimation.start();

        initData();
    }


    /**
     * A null argument keeps the current view; the view must be set before the first page result
     * arrives to be used as the list header.
     */
    public void setCommentHeaderView(View view) {
        if (view != null)
            mCommentHeaderView = view;
    }

    /**
     * Must be called before setListView, because setListView attaches the click-to-comment
     * listener to whichever view is held at that moment.
     */
    public void setCommentNoneView(View view) {
        if (view != null)
            mCommentNoneView = view;
    }

    /**
     * 初始化数据
     */
    private void initData(){
    }

    /**
     * 创建评论适配器
     */
    private CommentAdapter createCommentAdapter() {
        // An existing adapter is reused, but its operation callback is replaced on every call.
        if (mCommentAdapter == null)
            mCommentAdapter = new CommentAdapter(mActivity);
        mCommentAdapter.setCommentViewOperationCallback(new CommentAdapter.CommentViewOperationCallback() {

            @Override
            public void onZanOrCaiComment(ImageView img_zan, TextView txt_zan_count_num, ImageView img_cai, TextView txt_cai_count_num, int pos, boolean bZan) {

            }

            @Override
            public void onContentClick(CommentItemInfo.CommentInfo commentItem, int position, boolean isReplyButton) {

            }

            @Override
            public void onDeleteComment(int position) {

            }

            @Override
            public void onLongClick(TextView txt_content) {
                // Clearing first keeps at most one comment highlighted at a time.
                clearCommentSelect();
                mCurSelectedComment = txt_content;
                ClipboardManager cbm = (ClipboardManager) mActivity.getSystemService(Service.CLIPBOARD_SERVICE);
                cbm.setPrimaryClip(ClipData.newPlainText(null, txt_content.getText()));
                ViewUtils.showToast(mActivity, R.string.prompt_copy_success, Toast.LENGTH_SHORT);
                SpannableStringBuilder span = new SpannableStringBuilder(txt_content.getText());
                span.setSpan(new BackgroundColorSpan(0xFFBBBBBB), 0, txt_content.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                txt_content.setText(span);
                // Removing before posting restarts the 2.5-second timer, so repeated long presses
                // do not clear a newer highlight early.
                mHandler.removeCallbacks(mClearSelectRunnable);
                mHandler.postDelayed(mClearSelectRunnable, 2500);
            }

            @Override
            public void onForbidComment(int memberId) {

            }

        });

        return mCommentAdapter;
    }

    public void setOperateCommentsCallback(CommentsCallback operateCommentsCallback) {
        mCommentsCallback = operateCommentsCallback;
    }

    public void setLoadCommentCallback(LoadCommentCallback loadCommentCallback) {
        mLoadCommentCallback = loadCommentCallback;
    }

    /**
     * Must run before loadComments, whose callback reads the adapter list and the ListView.
     */
    public void setListView(ListView listView) {
        mListView = listView;
        mListView.setAdapter(createCommentAdapter());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            boolean lastItemVisible = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes headers and the footer, and the minus one fires a row
                // early; for example, first 15, visible 9, total 25 gives 24 >= 24, which is true.
                lastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

                // 如果最后的一个可见细条目等于数据集的数量，我们就开始加载数据
                if (lastItemVisible && mCommentAdapter.getCount() > 0 && !mIsLoadingMore) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    Log.e("index","进来了:"+mPageIndex);
                    loadComments();
                    // The flag is set right after the request is issued, so further scroll events
                    // do nothing until a non-empty page or a failed later page clears it.
                    mIsLoadingMore = true;
                }
            }
        });

        // Tapping the empty or no-network placeholder opens the comment editor.
        mCommentNoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentEdit();
            }
        });
        // The footer stays attached but hidden until a scroll-triggered load shows it.
        mListView.addFooterView(mLoadingView);

        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Requests page mPageIndex for this news item; the list views and flags change only in the
     * callback.
     */
    public void loadComments() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", mNewsId);
        params.put("pageIndex", mPageIndex + "");
        mMessages[0] = HttpCreater.requestNewsCommentMessage(params, new HttpCallback<Messages.COMMENTS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

            @Override
            public void onCompleted(Messages.COMMENTS results, Messages.REQUEST_ERROR_MESSGAE errorMessage, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Message, HttpError error) {
                boolean isFirst;
                // True whenever nothing is listed yet, so a retry after a failed first load still
                // counts as the first load.
                if (mCommentAdapter == null || mCommentAdapter.commentList.size() == 0) {
                    //第一次加载评论
                    isFirst = true;
                } else {
                    isFirst = false;
                }
                if (results == null || results.data == null) {    //访问失败
                        // On failure the "no network" placeholder is shown only when nothing is
                        // listed; a failure on a later page lets the next scroll ask for it again.
                        if (mCommentAdapter.commentList.size() == 0) {
                            //目前无法获取评论，请点击重试更新当前的评论
                            ((ImageView) mCommentNoneView.findViewById(R.id.vote_no_comment)).setImageResource(R.mipmap.icon_coment_list_no_network);
                            ((TextView) mCommentNoneView.findViewById(R.id.topic_no_comment)).setText(R.string.comment_list_no_network);

                            // Removing before adding keeps each header in the list once and puts
                            // the header above the placeholder, since addHeaderView appends.
                            mListView.removeHeaderView(mCommentHeaderView);
                            mListView.addHeaderView(mCommentHeaderView);

                            mListView.removeHeaderView(mCommentNoneView);
                            mListView.addHeaderView(mCommentNoneView);
                            mListView.removeFooterView(mLoadingView);
                        } else {
                            mIsLoadingMore = false;
                        }
                } else {    //获取到了评论数据
                        // Only the first non-failed response is copied into mFirstCommentList.
                        if (isFirst) {
                            //如果是第一次的请求评论则把数据存一份到mFirstCommentList列表中
                            mFirstCommentList.addAll(results.data.list);
                        }
                        // The counter advances before the emptiness check, so an empty page still
                        // moves it on.
                        mPageIndex = mPageIndex+1;
                    Log.e("index:","请求="+mPageIndex + "----数组size = " + results.data.list.size());
                        if (mListView != null) {

                        // A non-empty page clears the loading flag, drops the placeholder, adds
                        // the header if this is the first page, and appends the rows.
                        if (results.data.list.size() > 0) {
                            mIsLoadingMore = false;
                            mListView.removeHeaderView(mCommentNoneView);
                            if (mCommentAdapter.commentList.size() == 0) {
                                mListView.removeHeaderView(mCommentHeaderView);
                                mListView.addHeaderView(mCommentHeaderView);
                            }

                            mLoadingView.setVisibility(View.GONE);
                            mCommentAdapter.commentList.addAll(results.data.list);
                            mCommentAdapter.notifyDataSetChanged();

                        } else {
                            // An empty page with nothing listed shows the placeholder and removes
                            // the footer; an empty later page turns the footer into a finished
                            // message. In both cases mIsLoadingMore stays true, so scrolling stops
                            // requesting.
                            if (mCommentAdapter.commentList.size() == 0) {
                                mListView.removeHeaderView(mCommentHeaderView);
                                mListView.addHeaderView(mCommentHeaderView);

                                //目前没有评论或评论已经全部加载完毕
                                mListView.removeHeaderView(mCommentNoneView);
                                mListView.addHeaderView(mCommentNoneView);
                                mListView.removeFooterView(mLoadingView);
                            } else {
                                mLoadingView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
                                ((TextView) mLoadingView.findViewById(R.id.tv_alert)).setText("评论已经全部加载完毕");
                            }
                            // onLoadComments is only ever called here, with false and the empty
                            // page's size.
                            if (mCommentsCallback != null) {
                                mCommentsCallback.onLoadComments(false, results.data.list.size());
                            }
                        }
                        }
                }
                // Runs after the list has been updated, for success and failure alike.
                if (mLoadCommentCallback != null) {
                    mLoadCommentCallback.requestComment(results, error, isFirst);
                }
            }
        });
    }

    /**弹出评论框
     */
    public void showCommentEdit() {
        showCommentEdit(null);
    }

    public void showCommentEdit(final CommentItemInfo commentItem) {
        // Nothing happens unless the activity reports itself running, or while the dialog is
        // already added, which prevents a second show.
        if (mActivity.isRunning()) {
            try {
                if (mCommentEditDialog == null || !mCommentEditDialog.isAdded()) {
                    if (mCommentEditDialog == null) {
                        mCommentEditDialog = new CommentEditDialog();
                    }
                    mCommentEditDialog.setCancelable(true);
                    mCommentEditDialog.setEditTextHint(mActivity.getString(R.string.comment_editor_hint));
                    // The reply target is captured here and handed to sendComment when the user
                    // sends.
                    mCommentEditDialog.setOnSendCommentListener(new CommentEditDialog.onSendCommentListener() {
                        @Override
                        public void onSendComment(String strText) {
                            sendComment(strText, commentItem);
                        }
                    });
                    mCommentEditDialog.show(mActivity.getFragmentManager(), "CommentEdit");
                }
            } catch (Exception ex) {
                // Any exception thrown while building or showing the dialog is printed and
                // ignored.
                ex.printStackTrace();
            }
        }
    }

    public void sendComment(String commentText) {
        sendComment(commentText, null);
    }

    /**
     * Checks run in this order: network, five-second throttle, empty text, then trimmed length and
     * repeat. A send at t=10000 blocks until t=15000, because 15000 > 15000 is false.
     */
    public void sendComment(String commentText, CommentItemInfo commentItem) {
        if (!NetworkMonitor.isAvailable()) {
            ViewUtils.showToast(mActivity, R.string.network_error_msg, Toast.LENGTH_LONG);
        } else {
            long currentTime = System.currentTimeMillis();
            if (mSendTime + 5000 > currentTime) {
                //刚刚您已经发表过评论，请稍候再试
                ViewUtils.showToast(mActivity, R.string.comment_send_finish, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(commentText)) {
                //您没有填写任何文字
                ViewUtils.showToast(mActivity, R.string.comment_send_no_data, Toast.LENGTH_SHORT);
            } else {
                // The send time is recorded before the length and repeat checks, so a rejected
                // long or repeated text still starts a new five-second window.
                mSendTime = currentTime;
                String strComment = commentText.trim();
                // Length is counted after trimming, and 1 to 500 characters are accepted;
                // whitespace-only text passes isEmpty but fails here.
                if (strComment.length() > 0 && strComment.length() <= 500) {
                    if (mContentList != null) {
                        // Exact match against every text accepted earlier in this session.
                        for (int i = 0; i < mContentList.size(); i++) {
                            if (strComment.equals(mContentList.get(i))) {
                                //您刚才已经发言了，歇会吧
                                ViewUtils.showToast(mActivity, R.string.comment_send_repetition, Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    } else {
                        mContentList = new ArrayList<>();
                    }
                    mContentList.add(strComment);
                    // A local row built from the UserModel statics with createTime 0; the same
                    // object is later removed from both lists if the submit fails.
                    CommentItemInfo.CommentInfo commentInfo = new CommentItemInfo.CommentInfo();
                    commentInfo.comment = strComment;
                    commentInfo.createTime = 0;
                    commentInfo.memberName = UserModel.NEW_MEMBERNAME;
                    commentInfo.memberAddress = "";

                    commentInfo.imageUrl = UserModel.NEW_IMAGEURL;
                    // The count is raised before the request, and lowered by the failure branch.
                    mCommentsCallback.onUpdateComment(1);


                        // Only the news id and the trimmed text are sent.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("group_id", mNewsId);
                        params.put("comment", strComment);
                        mMessages[1] = HttpCreater.submitNewsCommentMessage(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                            @Override
                            public void onCompleted(Messages.REQUEST_JUDGE results, Messages.REQUEST_ERROR_MESSGAE errorMessage, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Message, HttpError error) {
                                // Success means both results and results.data are non-null.
                                if (results != null && results.data != null) {
                                    Log.e("data",""+results.data);
                                    //留言发表成功
                                    ViewUtils.showImageToast(mActivity, true,"发表成功");
                                } else {
                                    // Not saved: the comment listed at once is taken back.
                                    ViewUtils.showImageToast(mActivity, false, "发表失败");
                                    mContentList.remove(strComment);
                                    mFirstCommentList.remove(commentInfo);
                                    mCommentsCallback.onUpdateComment(-1);
                                    if (mListView != null) {
                                        mCommentAdapter.commentList.remove(commentInfo);
                                        mCommentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });


                    // The list is updated immediately and taken back if the submit fails; the
                    // success toast waits for the result. Setting the dialog to null makes the next
                    // showCommentEdit build a fresh one.
                    if (mCommentEditDialog != null) {
                        mCommentEditDialog.dismissAllowingStateLoss();
                        mCommentEditDialog = null;
                    }
                    if (mListView != null) {
                        //评论发表成功
                        mCommentAdapter.commentList.add(0, commentInfo);
                        mListView.removeHeaderView(mCommentNoneView);
                        mCommentAdapter.notifyDataSetChanged();
                        mListView.setSelection(mListView.getHeaderViewsCount());
                    }
                    mFirstCommentList.add(commentInfo);
                    // The draft is cleared only after a send passes every check.
                    CommentEditDialog.sCommentText = null;
                } else {
                    // Reached only when the trimmed text is empty or longer than 500 characters.
                    if (strComment.length() > 500) {
                        //您的评论已经超过500字了，不能发布
                        ViewUtils.showToast(mActivity, R.string.comment_send_to_length, Toast.LENGTH_SHORT);
                    } else {
                        //您没有填写任何文字
                        ViewUtils.showToast(mActivity, R.string.comment_send_no_data, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    public CommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    /**
     * Covers the whole text with a transparent background span and forgets the view; it does
     * nothing when no comment is highlighted.
     */
    public void clearCommentSelect() {
        if (mCurSelectedComment != null) {
            SpannableStringBuilder span = new SpannableStringBuilder(mCurSelectedComment.getText());
            span.setSpan(new BackgroundColorSpan(0x00000000), 0, mCurSelectedComment.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mCurSelectedComment.setText(span);
            mCurSelectedComment = null;
        }
    }

    /**
     * Clears the shared draft, calls cancle on each stored request, and drops every pending post,
     * including the highlight clear.
     */
    public void onDestroy() {
        CommentEditDialog.sCommentText = null;
        for(HttpMessage message: mMessages){
            if(message != null){
                message.cancle();
            }
        }
        mCurSelectedComment = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private class ClearSelectRunnable implements Runnable {

        @Override
        public void run() {
            clearCommentSelect();
        }
    }

    /**
     * Of these methods, only onLoadComments and onUpdateComment are invoked by this controller.
     */
    public interface CommentsCallback {

        /**
         * 加载评论数据
         * @param isShowProgress    是否显示加载框
         * @param commentsTotal     本次加载到的评论数
         */
        void onLoadComments(boolean isShowProgress, long commentsTotal);

        /**
         * Called with 1 when a send begins and -1 when its submit fails.
         */
        void onUpdateComment(int count);

        /**
         * 点击评论列表的item
         * @param commentItem         当前item项
         * @param isReplyButton  是否为回复按钮
         */
        void onClickCommentContent(final CommentItemInfo commentItem, boolean isReplyButton);

        /**
         * 删除评论
         * @param commentId 评论Id
         */
        void onDeleteComment(long commentId);

        /** 发表评论
         * @param parentId  如果为回复,则parentId为父评论Id
         */
        void onSendComment(long parentId);

    }

    /**
     * Lets the host see every raw page response and whether it was treated as the first load.
     */
    public interface LoadCommentCallback {

        /**
         * 请求评论
         * @param results               返回结果
         * @param httpError             请求错误
         * @param isFirstLoadComment    是否为第一次加载评论
         */
        void requestComment(Messages.COMMENTS results, HttpError httpError, boolean isFirstLoadComment);

    }

}
