/*
 * Shows a screen titled for face-to-face recruiting that displays a QR code generated on the
 * device. The code encodes a web address built from HttpUrl.WEB_NAME and the current
 * UserModel.NEW_WTMNUMBER, with the toword image passed in as a logo. onCreate binds the views
 * first, then initCode builds, compresses and shows the image.
 */
package com.pelvitix.weitaomi.ui.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.utils.CodeUtils;
import com.pelvitix.weitaomi.utils.StatusBarUtil;

/**
 * 收徒码
 */
public class TowardsLowerLevelActivity extends GestureActivity{

    /**
     * Set in onCreate before initCode runs, because initCode draws into it.
     */
    private ImageView mUserCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_towords_lower_level);
        StatusBarUtil.setColor(this, Color.WHITE, 50);

        TextView title = (TextView) findViewById(R.id.message_title);
        mUserCode = (ImageView) findViewById(R.id.user_code);
        title.setText("面对面收徒");

        // The back control only finishes this activity.
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initCode();
    }

    public void initCode(){

        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.toword);
            // The same dimension is passed for width and height, so the code is square, with the
            // user's number as the last path segment.
            Bitmap bitmap = CodeUtils.makeQRImage(logoBitmap, HttpUrl.WEB_NAME + "/app/invitor/index/wtmNumber/" + UserModel.NEW_WTMNUMBER, getResources().getDimensionPixelOffset(R.dimen.x650), getResources().getDimensionPixelOffset(R.dimen.x650));
            // The compressed copy, not the raw QR bitmap, is what the view shows.
            Bitmap bitmapCompression = CodeUtils.comp(bitmap);
            mUserCode.setImageBitmap(bitmapCompression);
        } catch (Exception e) {
            // Any failure in decoding, encoding or compressing is only logged, and the image view
            // is left without a picture.
            e.printStackTrace();
        }
    }
}
