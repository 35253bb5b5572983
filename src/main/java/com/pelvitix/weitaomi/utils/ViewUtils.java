/*
 * Shows centered toasts, keeping one static Toast per kind and reusing it on later calls instead
 * of building a new one. sToast backs the plain-text showToast overloads, which postToast reaches
 * on the UI thread. toast, layout, image and mMessage back both showImageToast overloads, which
 * share one inflated dialog_view layout. All of this state is created on first use from the
 * application context.
 */
package com.pelvitix.weitaomi.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;

public class ViewUtils {

    /**
     * Created by the first showToast call. Later calls change only its text and duration, so the
     * text size and centered gravity set then are kept.
     */
    static Toast sToast = null;
    static Toast toast = null;
    private static View layout;
    private static TextView mMessage;
    private static ImageView image;

    public static void showToast(Context context, CharSequence info, int duration) {
        if (null != context) {
            if (null == sToast) {
                // The application context is used so the cached static toast does not keep the
                // caller's Activity alive.
                sToast = Toast.makeText(context.getApplicationContext(), info,
                        duration);
                // Text toasts have no view from Android 11 on (Robolectric's SDK 35 among them).
                if (sToast.getView() != null) ((TextView) sToast.getView().findViewById(android.R.id.message))
                        .setTextSize(16);
                sToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                sToast.setText(info);
                sToast.setDuration(duration);
            }
            sToast.show();
        }
    }

    public static void showToast(Context context, int infoRsc, int duration) {
        if (null != context) {
            // The string resource is resolved first and then passed to the CharSequence overload,
            // so both overloads share the same cached toast.
            showToast(context, context.getText(infoRsc), duration);
        }
    }

    public static void postToast(Activity activity, final int info, final int duration) {

        // Nothing is shown for a null or finishing activity. Only the application context is
        // captured, so the posted Runnable does not need the activity itself.
        if (activity != null && !activity.isFinishing()) {
            final Context context = activity.getApplicationContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(context, info, duration);
                }
            });
        }
    }


    /**
     * Example: viewId 5 and fragId 2 give "android:switcher:5:2".
     */
    public static String makeFragmentTag(int viewId, long fragId) {
        return "android:switcher:" + viewId + ":" + fragId;
    }

    public static void showImageToast(Context context, boolean state, String message) {
        // There is no null check on context here, unlike showToast. The toast, layout and its two
        // child views are built only on the first call of either overload.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            //设置toast的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            // 将 xml 的布局转换成 View 对象
            layout = LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.dialog_view, null);
            image = (ImageView) layout.findViewById(R.id.iv_image);
            mMessage = (TextView) layout.findViewById(R.id.tv_message);
        }
        // A true state shows the reminder_true image; false shows false_reminder. The message text
        // is then set on the shared layout before it is shown.
        image.setImageResource(state?R.mipmap.reminder_true:R.mipmap.false_reminder);
        mMessage.setText(message);
        // 使用自定义的 View
        toast.setView(layout);
        toast.show();
    }
    /**
     * Works the same as the String overload, but takes a string resource id, which
     * TextView.setText resolves.
     */
    public static void showImageToast(Context context, boolean state, int message) {
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            //设置toast的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            // 将 xml 的布局转换成 View 对象
            layout = LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.dialog_view, null);
            image = (ImageView) layout.findViewById(R.id.iv_image);
            mMessage = (TextView) layout.findViewById(R.id.tv_message);
        }
        image.setImageResource(state?R.mipmap.reminder_true:R.mipmap.false_reminder);
        mMessage.setText(message);
        // 使用自定义的 View
        toast.setView(layout);
        toast.show();
    }
}
