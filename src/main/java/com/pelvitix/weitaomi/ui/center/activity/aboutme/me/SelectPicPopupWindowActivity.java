package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelvitix.weitaomi.R;

/**
 * 选择头像来源的底部弹窗：返回 3 拍照，4 从相册选择(PersonalProfileActivity 据此处理)
 */
public class SelectPicPopupWindowActivity extends Activity implements View.OnClickListener {

    public static final int RESULT_TAKE_PHOTO = 3;
    public static final int RESULT_PICK_PHOTO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_popup_window);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.pop_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and the outside area (pop_layout) set no result, so the caller gets
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.btn_take_photo:
                setResult(RESULT_TAKE_PHOTO);
                break;
            case R.id.btn_pick_photo:
                setResult(RESULT_PICK_PHOTO);
                break;
        }
        // Every click closes the popup, whichever view was clicked.
        finish();
    }
}
