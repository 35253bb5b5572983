/*
 * Builds and shows the app's dialogs. It covers generic message dialogs through a builder, custom
 * layouts with text buttons, a full-screen check-in screen, reward popups that close themselves
 * when an animation ends, and image guides placed by window gravity and offsets. Most methods
 * follow the same steps: inflate a layout (or create an ImageView), wrap it in a Dialog with a
 * theme style, wire click listeners that dismiss it, show it, and return it so the caller can
 * dismiss it later. The class holds no state of its own. The check-in dialog reads
 * UserSignInUtils.CURRENT_STATUS, and the comment guide reads and sets
 * GlobalValues.isGuideDetailsNewsComment.
 */
package com.pelvitix.weitaomi.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.ui.main.UserSignInUtils;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.pelvitix.weitaomi.utils.config.NewsConfig;

import java.util.ArrayList;

public class DialogUtils {

	/**
	 * 统一弹窗
	 * 
	 * 参数为 String 时显示字符串, 为 int 时显示资源ID对应的内容
	 */

	public static void showDialog(Context mContext, Object message,
			Object negative, Object positive, Object title,
			final Listener listener) throws Exception {
		// Each of message, negative, positive and title is an Object checked in turn. A String
		// goes to the text setter, an Integer goes to the resource-id setter, and null is logged
		// and skipped. Any other type throws before the dialog is created; for example, passing 5L
		// (a Long) as the title throws even though the other three parts were already applied to
		// the builder.
		MyDialog.Builder dialog = new MyDialog.Builder(mContext);
		if (message instanceof String) {
			dialog.setMessage((String) message);
		} else if (message instanceof Integer) {
			dialog.setMessage((Integer) message);
		} else {
			if (message == null) {
				Log.e("dialog_message", "为null,不执行次步");
			} else {
				// Throwing here abandons the builder, so no dialog appears and the caller has to
				// handle the checked Exception.
				throw new Exception("message只能为String或int类型");
			}
		}
		if (negative instanceof String) {
			dialog.setNegativeButton((String) negative,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener is only used when a button is clicked, and it receives
							// the DialogInterface of the clicked dialog rather than the builder.
							listener.setOnNegativeListener(dialog);

						}
					});

		} else if (negative instanceof Integer) {
			dialog.setNegativeButton((Integer) negative,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.setOnNegativeListener(dialog);

						}
					});

		} else {
			if (negative == null) {
				Log.e("dialog_negative", "为null,不执行次步");
			} else {
				throw new Exception("negative只能为String或int类型");
			}
		}

		if (positive instanceof String) {
			dialog.setPositiveButton((String) positive,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button forwards to setOnPositiveListener in the same
							// way the negative one forwards to setOnNegativeListener.
							listener.setOnPositiveListener(dialog);

						}
					});

		} else if (positive instanceof Integer) {
			dialog.setPositiveButton((Integer) positive,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.setOnPositiveListener(dialog);

						}
					});

		} else {
			if (positive == null) {
				Log.e("dialog_positive", "为null,不执行次步");
			} else {
				throw new Exception("positive只能为String或int类型");
			}
		}

		if (title instanceof String) {
			dialog.setTitle((String) title);

		} else if (title instanceof Integer) {
			dialog.setTitle((Integer) title);

		} else {
			if (title == null) {
				Log.e("dialog_title", "为null,不执行次步");
			} else {
				throw new Exception("title只能为String或int类型");
			}
		}
		// The dialog is created and shown only after all four parts have passed their type checks,
		// so a bad type in any part means nothing is shown.
		dialog.create().show();

	}

	/**
	 * 自定义弹出框
	 */

	public static Dialog showBaseDialog(final Activity activity, String tips,
			String prompt, String pButton, String nButton,
			final DialogInterface.OnClickListener listener) {
		// The prompt goes through Html.fromHtml, so markup such as <b> is rendered as formatting,
		// while tips is set as plain text. Both buttons close the dialog, but only the positive
		// button calls the listener, passing BUTTON_POSITIVE.
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.custom_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		TextView promptText = (TextView) layout.findViewById(R.id.prompt);
		promptText.setText(Html.fromHtml(prompt));
		TextView positiveButton = (TextView) layout
				.findViewById(R.id.button_positive);
		TextView negativeButton = (TextView) layout
				.findViewById(R.id.button_negative);
		TextView nextPrompt = (TextView) layout.findViewById(R.id.next_prompt);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		positiveButton.setText(pButton);
		negativeButton.setText(nButton);
		nextPrompt.setText(tips);
		// The dialog is dismissed before the callback runs, so the listener sees it already
		// closed. A null listener simply closes the dialog.
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});

		// The negative button only dismisses; the caller's listener is not told about this choice.
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		// Only closing by a touch outside the dialog is turned off; the buttons remain the way to
		// close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 自定义弹出框, 提示内容按纯文本显示
	 */
	public static Dialog showTiDialog(Activity activity, String tips,
			String prompt, String pButton, String nButton,
			final DialogInterface.OnClickListener listener) {
		// Behaves the same as showBaseDialog, except the prompt is set as plain text, so any HTML
		// tags appear literally.
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.custom_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		TextView promptText = (TextView) layout.findViewById(R.id.prompt);
		promptText.setText(prompt);
		TextView positiveButton = (TextView) layout
				.findViewById(R.id.button_positive);
		TextView negativeButton = (TextView) layout
				.findViewById(R.id.button_negative);
		TextView nextPrompt = (TextView) layout.findViewById(R.id.next_prompt);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		positiveButton.setText(pButton);
		negativeButton.setText(nButton);
		nextPrompt.setText(tips);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 自定义弹出框
	 */

	public static Dialog show04Dialog(Activity activity, String prompt,
			String pButton) {
		// A single-button dialog with an HTML-rendered prompt. The pButton text is placed on the
		// view with the button_negative id, and clicking it only dismisses. Outside-touch
		// cancelling keeps the Dialog default.
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.custom_four_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		TextView promptText = (TextView) layout.findViewById(R.id.prompt);
		promptText.setText(Html.fromHtml(prompt));
		TextView negativeButton = (TextView) layout
				.findViewById(R.id.button_negative);
		negativeButton.setText(pButton);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	/**
	 * 自定义弹出框
	 */

	public static Dialog showHDialog(Activity activity, String tips,
			String prompt, String pButton) {
		// A single-button dialog where tips fills next_prompt and prompt fills the prompt view,
		// both as plain text. The only button closes the dialog.
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.custom_hx_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		TextView promptTextView = (TextView) layout
				.findViewById(R.id.next_prompt);
		promptTextView.setText(tips);
		TextView promptText = (TextView) layout.findViewById(R.id.prompt);
		promptText.setText(prompt);
		TextView negativeButton = (TextView) layout
				.findViewById(R.id.button_negative);
		negativeButton.setText(pButton);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	/**
	 * 签到弹窗
	 */
	public static Dialog showSignInDialog(final Activity activity) {
		// days and signInReward hold the seven day views and seven reward views in order, so index
		// 0 is day one and index 6 is day seven. UserSignInUtils updates them by position, so the
		// order of the add calls below matters.
		final ArrayList<TextView> days = new ArrayList<TextView>();
		// 奖励textView
		final ArrayList<TextView> signInReward = new ArrayList<TextView>();
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.activity_signin, null);
		// 全屏展示dialog
		final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		// 日期textView
		TextView signInOne = (TextView) layout.findViewById(R.id.sign_in_one);
		TextView signInTwo = (TextView) layout.findViewById(R.id.sign_in_two);
		TextView signInThree = (TextView) layout
				.findViewById(R.id.sign_in_three);
		TextView signInFour = (TextView) layout.findViewById(R.id.sign_in_four);
		TextView signInFive = (TextView) layout.findViewById(R.id.sign_in_five);
		TextView signInSix = (TextView) layout.findViewById(R.id.sign_in_six);
		TextView signInSeven = (TextView) layout
				.findViewById(R.id.sign_in_seven);
		// 奖励textView
		TextView rewardOne = (TextView) layout.findViewById(R.id.reward_one);
		TextView rewardTwo = (TextView) layout.findViewById(R.id.reward_two);
		TextView rewardThree = (TextView) layout
				.findViewById(R.id.reward_three);
		TextView rewardFour = (TextView) layout.findViewById(R.id.reward_four);
		TextView rewardFive = (TextView) layout.findViewById(R.id.reward_five);
		TextView rewardSix = (TextView) layout.findViewById(R.id.reward_six);
		TextView rewardSeven = (TextView) layout
				.findViewById(R.id.reward_seven);
		// 签到按钮及已签到提示
		final ImageView mUserSignIn = (ImageView) layout
				.findViewById(R.id.user_sign_in);
		final TextView mAlreadySignIn = (TextView) layout
				.findViewById(R.id.user_alreay_signed);
		// 叉叉关闭
		ImageView mCancelSignIn = (ImageView) layout
				.findViewById(R.id.cancel_sign_in);

		// 封装日期textview
		days.add(signInOne);
		days.add(signInTwo);
		days.add(signInThree);
		days.add(signInFour);
		days.add(signInFive);
		days.add(signInSix);
		days.add(signInSeven);
		// 封装奖励textView
		signInReward.add(rewardOne);
		signInReward.add(rewardTwo);
		signInReward.add(rewardThree);
		signInReward.add(rewardFour);
		signInReward.add(rewardFive);
		signInReward.add(rewardSix);
		signInReward.add(rewardSeven);

		// The close icon always dismisses, whatever the sign-in status is.
		mCancelSignIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 获取签到状态
		UserModel.readCreditResult(
				new UserModel.Callback<Messages.CREDIT_RESULT>() {

					@Override
					public void onRequestCompleted(Messages.CREDIT_RESULT resp) {
						// The response is only logged here; the refresh below is given the views,
						// not resp.
						Log.e("resp", "" + resp.data);
						// 根据签到状态刷新界面
						UserSignInUtils.updateSignInStatus(activity,
								mAlreadySignIn, mUserSignIn, signInReward, days);
					}
				});

		// CURRENT_STATUS is read at click time, so signIn runs only while the status is
		// LOGIN_NO_SIGNIN. Once signIn changes the status, further clicks do nothing.
		mUserSignIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 1：未签到,2:已签到
				if (UserSignInUtils.CURRENT_STATUS == UserSignInUtils.LOGIN_NO_SIGNIN) {
					UserSignInUtils.signIn(activity, mAlreadySignIn,
							mUserSignIn, signInReward, days);
				}

			}
		});

		// This check runs once, while the dialog is being built and before the credit request
		// returns. The "already checked in" toast listener is therefore attached only if the
		// status was LOGIN_SIGNIN at that moment.
		if (UserSignInUtils.CURRENT_STATUS == UserSignInUtils.LOGIN_SIGNIN) {

			mAlreadySignIn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ViewUtils.showToast(activity, "已打卡", Toast.LENGTH_SHORT);
				}
			});

		}
		// A click on the background closes the dialog; child views with their own click listeners
		// handle their own clicks.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the reward text and score, then plays two animations together for 2500 ms: the shine
	 * rotates from 0 to 180 degrees and the background fades from alpha 1 to 0. The set's end
	 * callback dismisses the dialog, so it stays up about 2.5 seconds with no user action.
	 */
	public static Dialog showRewardDialog(Activity activity, String reward,
			String text) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.dialog_reward, null);
		final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		final TextView rewardScore = (TextView) layout
				.findViewById(R.id.reward_score);
		TextView rewardText = (TextView) layout.findViewById(R.id.reward_text);
		rewardText.setText(text);
		final View rewardShine = layout.findViewById(R.id.reward_shine);
		final View bg = layout.findViewById(R.id.bg);
		rewardScore.setText(reward);
		AnimatorSet animatorSet = new AnimatorSet();

		// 光圈旋转 0 ---> 180
		ObjectAnimator animator = ObjectAnimator.ofFloat(rewardShine,
				"rotation", 0f, 180f);

		// 背景透明度由 1 ---> 0
		ObjectAnimator animatorBg = ObjectAnimator.ofFloat(bg, "alpha", 1f, 0f);

		// with() starts both animators at the same moment, and the set ends once both finish,
		// which triggers the dismiss.
		animatorSet.play(animator).with(animatorBg);

		animator.setDuration(2500);
		animatorBg.setDuration(2500);

		LinearInterpolator lin = new LinearInterpolator();
		// Only the rotation uses the linear interpolator, so the spin speed is even while the fade
		// keeps the animator's default easing.
		animator.setInterpolator(lin);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				// Dismissal is tied to onAnimationEnd, so the dialog closes when the set finishes.
				dialog.dismiss();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		animatorSet.start();
		dialog.show();
		return dialog;
	}

	/**
	 * 游戏任务获得弹窗
	 */
	public static Dialog showGameDialog(Activity activity, int flag,
			String rewardPromote, String reward) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.dialog_game_reward, null);
		final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		final TextView rewardScore = (TextView) layout
				.findViewById(R.id.reward_score);
		final View rlBg = layout.findViewById(R.id.rl_bg);
		// flag 1 or 2 picks the game_rwbg background; any other value, such as 0 or 3, picks
		// reward_bg.
		if (flag == 1 || flag == 2) {
			rlBg.setBackgroundResource(R.mipmap.game_rwbg);

		} else {

			rlBg.setBackgroundResource(R.mipmap.reward_bg);

		}
		final TextView getReward = (TextView) layout
				.findViewById(R.id.get_reward);
		final TextView rewardText = (TextView) layout
				.findViewById(R.id.reward_text);
		final View rewardShine = layout.findViewById(R.id.reward_shine);
		final View bg = layout.findViewById(R.id.bg);
		rewardScore.setText(reward);
		rewardText.setText(rewardPromote);
		AnimatorSet animatorSet = new AnimatorSet();
		// 光圈旋转 0 ---> 180
		ObjectAnimator animator = ObjectAnimator.ofFloat(rewardShine,
				"rotation", 0f, 180f);
		ObjectAnimator animatorBg = ObjectAnimator.ofFloat(bg, "alpha", 1f, 0f);
		// 领取按钮透明度 1 ->0
		ObjectAnimator animatorBt = ObjectAnimator.ofFloat(getReward, "alpha",
				1f, 0f);
		// Unlike showRewardDialog, the claim button also fades out together with the shine and
		// background. All three run for 2500 ms.
		animatorSet.play(animator).with(animatorBg).with(animatorBt);
		animator.setDuration(2500);
		animatorBg.setDuration(2500);
		animatorBt.setDuration(2500);
		LinearInterpolator lin = new LinearInterpolator();
		animator.setInterpolator(lin);
		animator.setInterpolator(lin);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The dialog closes once the animation set ends, which only happens after the
				// claim button has started it.
				dialog.dismiss();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		// Nothing animates until the claim button is tapped. The tap starts the set, and the
		// dialog then closes itself when the set ends.
		getReward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animatorSet.start();
				// Removing the listener makes the button work only once, so repeated taps cannot
				// restart the animation while it is running.
				getReward.setOnClickListener(null);
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * 自定义弹出框
	 */

	public static Dialog showExplainDialog(Activity activity) {
		// Shows the fixed content of the explain_dialog layout; only its close button is wired,
		// and it dismisses the dialog.
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.explain_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		TextView negativeButton = (TextView) layout
				.findViewById(R.id.button_negative);
		dialog.setContentView(layout);
		dialog.setOwnerActivity(activity);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示新手引导弹窗
	 * 
	 * @param activity
	 *            当前活动Activity
	 * @param gravity
	 *            对话位置
	 * @param guideImageResID
	 *            引导图片ID
	 * @param x
	 *            位置偏移x轴
	 * @param y
	 *            位置y轴偏移量
	 * @param needAnim
	 *            是否需要动画显示
	 */
	public static Dialog showGuideDialog(Activity activity, int gravity,
			int guideImageResID, int x, int y, boolean needAnim) {
		// The dialog's content is just the guide image, so tapping anywhere on the image closes
		// it.
		ImageView vGuideImage = new ImageView(activity);
		vGuideImage.setImageResource(guideImageResID);
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.setContentView(vGuideImage);
		Window dialogWindow = dialog.getWindow();
		// gravity, x and y are set on the window attributes before show(). x and y are pixel
		// offsets measured from the edge that gravity selects.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = gravity;
		lp.x = x;
		lp.y = y;
		dialog.setCancelable(true);
		vGuideImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// When needAnim is true, the image grows on both axes from scale 0 to 1 over 1000 ms. The
		// animation starts just before the dialog is shown.
		if (needAnim) {
			android.animation.ObjectAnimator animatorx = android.animation.ObjectAnimator
					.ofFloat(vGuideImage, View.SCALE_X, 0, 1);
			android.animation.ObjectAnimator animatory = android.animation.ObjectAnimator
					.ofFloat(vGuideImage, View.SCALE_Y, 0, 1);
			android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
			animatorSet.setDuration(1000);
			animatorSet.playTogether(animatorx, animatory);
			animatorSet.start();
		}
		dialog.setOwnerActivity(activity);
		dialog.show();
		return dialog;
	}

	/**
	 * 新闻详情评论需要引导的时候调用这个类来显示新手引导，会自动记载和是否需要显示逻辑，确保仅显示一次
	 * 
	 * @param activity
	 */
	public static void showDetailsNewsCommentGuide(Activity activity) {
		// The in-memory flag gates the guide. After the guide is shown,
		// NewsConfig.setAppGuideSkipped records it and the flag is set to true, so later calls in
		// the same process do nothing.
		if (!GlobalValues.isGuideDetailsNewsComment) {
			DialogUtils.showGuideDialog(activity,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					R.mipmap.comment_guide, 0, 0, false);
			NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_FEED_RECOMMEND_SOURCE_FLAG);
			GlobalValues.isGuideDetailsNewsComment = true;
		}
	}

	/**
	 * Callbacks used only by showDialog. Each one receives the DialogInterface of the dialog whose
	 * button was clicked.
	 */
	public interface Listener {
		public void setOnNegativeListener(DialogInterface dialog);

		public void setOnPositiveListener(DialogInterface dialog);
	}

}
