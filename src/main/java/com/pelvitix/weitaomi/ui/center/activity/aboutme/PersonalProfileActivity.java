/*
 * Shows the user's avatar, nickname and birthday from UserModel's static fields and opens the
 * screens that edit them. A result Intent whose "value" bundle holds the flags niceName and image
 * is set with code 1 at start and set again when either changes, so the caller learns what
 * changed. An avatar change goes through SelectPicPopupWindowActivity, then to the camera or the
 * gallery after permission checks. Every activity result goes first to
 * GetPhotoUtil.handleResultData, whose bitmap callback uploads the image as Base64; on success the
 * new image URL is saved to UserModel and shared preferences.
 */
package com.pelvitix.weitaomi.ui.center.activity.aboutme;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.BirthdayActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.ChangePasswordActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.ModifyShippingAddressActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.SelectPicPopupWindowActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.GetPhotoUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.permission.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 调用照相相关
     */
    private static final int CODE_CAMERA_REQUEST = 1;
    /**
     * Request code for the gallery pick. CODE_CAMERA_REQUEST (1) is used both as the camera
     * permission request code and as the capture activity request code.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private CircleTextImageView ctiv_image;
    /**
     * Set when the capture intent is built, and passed to GetPhotoUtil.handleResultData with every
     * result.
     */
    private Uri cameraUri;
    private TextView mNiceName;
    private TextView mBirthday;
    private ImageView birthdayTip;
    /**
     * The same Intent and Bundle are reused for the whole life of the activity, and putExtra is
     * called again after each flag change.
     */
    private Intent returnData;
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        // Both flags start false, so leaving without edits still returns result 1 with nothing
        // marked as changed.
        bundle = new Bundle();
        returnData = new Intent();
        bundle.putBoolean("niceName", false);  //设置为false则不需要改变
        bundle.putBoolean("image", false);
        returnData.putExtra("value", bundle);
        // Set up front so that finishing by any path, including the back key, delivers the result.
        setResult(1, returnData);
        initView();
        setListeners();
        setHeadImage();
        handleBirth();

    }

    private void setHeadImage() {
        Glide.with(this).load(UserModel.NEW_IMAGEURL)
                .placeholder(R.mipmap.head_portrait)
                .error(R.mipmap.head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                 .centerCrop()
                .into(ctiv_image);
    }

    private void handleBirth() {
        // "0" means no birthday is set; otherwise the value is formatted as yyyy-MM-dd with a
        // not-editable suffix and the tip icon is hidden.
        if (!UserModel.NEW_BIRTH.equals("0")) {
            birthdayTip.setVisibility(View.GONE);

            mBirthday.setText(TimeUtil.getTimeStamp2Date(UserModel.NEW_BIRTH, "yyyy-MM-dd") + "(不可修改)");

        }

    }

    /**
     * 从相册选择头像
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        if (Build.VERSION.SDK_INT < 24) {
            intentFromGallery.setAction("android.intent.action.GET_CONTENT");
        } else {
            intentFromGallery.setAction("android.intent.action.OPEN_DOCUMENT");
        }
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this); // 返回键
        findViewById(R.id.rl_head_portrait).setOnClickListener(this);// 头像
        findViewById(R.id.rl_IFNickname).setOnClickListener(this);// 昵称
        findViewById(R.id.rl_IFChangingPasswords).setOnClickListener(this);// 修改密码
        findViewById(R.id.rl_IFBirthday).setOnClickListener(this);// 生日
        findViewById(R.id.rl_IFShippingAddress).setOnClickListener(this);// 收货地址
    }

    private void initView() {
        mNiceName = (TextView) findViewById(R.id.mNiceName);
        mNiceName.setText(UserModel.NEW_MEMBERNAME);
        mBirthday = (TextView) findViewById(R.id.mBirthday);
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.InformationTitle);
        ctiv_image = (CircleTextImageView) findViewById(R.id.ctiv_image);
        birthdayTip = (ImageView) findViewById(R.id.birthdayTip);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:// 返回键
                finish();
                break;
            case R.id.rl_head_portrait:// 头像
                intent = new Intent();
                intent.setClass(this, SelectPicPopupWindowActivity.class);
                // Request code 6 opens the picker; its result code, not this code, later chooses
                // camera or gallery inside GetPhotoUtil's handle callback.
                startActivityForResult(intent, 6);// 选择头像
                break;
            case R.id.rl_IFNickname:// 昵称
                intent = new Intent();
                intent.setClass(this, ModifyNicknameActivity.class);
                startActivityForResult(intent, ModifyNicknameActivity.MODIFY_NICENAME_REQUESTCODE);// 更换用户名
                break;
            case R.id.rl_IFChangingPasswords:// 修改密码
                intent = new Intent();
                intent.setClass(this, ChangePasswordActivity.class);
                startActivity(intent);// 改变密码
                break;
            case R.id.rl_IFBirthday:// 生日
                // The birthday editor opens only while no birthday is set, so once saved it cannot
                // be changed from here.
                if (UserModel.NEW_BIRTH.equals("0")) {
                    intent = new Intent();
                    intent.setClass(this, BirthdayActivity.class);
                    startActivityForResult(intent, BirthdayActivity.BIRTHDAY_REQUESTCODE);
                }
                break;
            case R.id.rl_IFShippingAddress:// 收货地址
               intent = new Intent();
                intent.setClass(this, ModifyShippingAddressActivity.class);
                startActivity(intent);// 修改收货地址
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // GetPhotoUtil sees every result before the switch below. Its handle callback branches on
        // resultCode, and its show callback uploads the bitmap it delivers.
        GetPhotoUtil.handleResultData(this, cameraUri, requestCode, resultCode, data, new GetPhotoUtil.Listener() {
                    @Override
                    public void handle() {
                        switch (resultCode) {
                            case SelectPicPopupWindowActivity.RESULT_TAKE_PHOTO: //拍照
                                takePhoto();
                                break;

                            case SelectPicPopupWindowActivity.RESULT_PICK_PHOTO:
                                // When the check returns 0 the gallery opens at once; otherwise
                                // the answer arrives in onRequestPermissionsResult under request
                                // code 2, which opens it.
                                int code = PermissionUtils.verifyStoragePermissions(PersonalProfileActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                                if (code == 0) {
                                    choseHeadImageFromGallery();
                                }
                                break;


                        }
                    }
                }, new GetPhotoUtil.ShowBitmap() {
                    @Override
                    public void show(Bitmap bitmap) {

                        uploadingImage(bitmap);
                    }

                    @Override
                    public void showUrl(String url) {
                        Log.e("imageUrl", url);

                    }
                }
        );

        switch (requestCode) {
            // Nothing to do here, because the picker's outcome is handled through GetPhotoUtil
            // above.
            case 6:// 修改头像
                break;
            case ModifyNicknameActivity.MODIFY_NICENAME_REQUESTCODE:// 修改用户名
                // Shows the nickname from UserModel, marks niceName as changed and sets the result
                // again so the caller sees the flag.
                if (resultCode == ModifyNicknameActivity.MODIFY_NICENAME_RESULTCODE) {
                    mNiceName.setText(UserModel.NEW_MEMBERNAME);
                    bundle.putBoolean("niceName", true);
                    returnData.putExtra("value", bundle);
                    setResult(1, returnData);
                }
                break;

            case BirthdayActivity.BIRTHDAY_REQUESTCODE: //生日
                if (resultCode == BirthdayActivity.BIRTHDAY_RESULTCODE) {
                    // Reformats the birthday, which also hides the tip once the value is no longer
                    // "0".
                    handleBirth();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadingImage(final Bitmap bitmap) {
        JSONObject obj = new JSONObject();
        try {
            // Line breaks are removed from the Base64 text so it is sent as a single JSON string.
            obj.put("imageFiles", SharedPreferencesUtil.getInstance().bitmapToBase64(bitmap).replace("\n", ""));
            obj.put("imageType", "png");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A loading dialog is shown during the upload, and Succeed receives the new image URL as a
        // String in data.
        NetQuest.postRequest(null, obj, true, Globalport.MODIFY_MEMBER_HEADIMAGE, "/app/member/admin/modifyMemberHeadImage", "uploadingImage", new LoadingDialog(this).setmMessage(R.string.dialogUploading), new NetQuest.SaveValueCallBack() {

            @Override
            public void Succeed(String msg, Object data) {
                Log.e("iamge", (String) data);
                // Shows the local bitmap instead of reloading from the URL, then stores the URL
                // under "news_imageUrl" and marks image as changed in the result.
                ctiv_image.setImageBitmap(bitmap);
                UserModel.NEW_IMAGEURL = (String) data;
                SharedPreferencesUtil.singleSave(PersonalProfileActivity.this, new String[]{"news_imageUrl"}, new String[]{UserModel.NEW_IMAGEURL});
                bundle.putBoolean("image", true);
                returnData.putExtra("value", bundle);
                setResult(1, returnData);
                ViewUtils.showImageToast(PersonalProfileActivity.this, true, "修改成功");
            }

            @Override
            public void result04(String msg, Object data) {
            }

            @Override
            public void reminder05(String msg, Object data) {

            }

            @Override
            public void reminder05Listener(int cancel) {

            }

            @Override
            public void Error(ANError anError) {

            }
        }, this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_CAMERA_REQUEST: {
                // If request is cancelled, the result arrays are empty.拍照权限
                //0表示结果被赋予，-1表示权限被拒绝
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GetPhotoUtil.choseHeadImageFromCameraCapture(this, new GetPhotoUtil.ActivityCallBack() {
                        @Override
                        public void result(Uri uri, Intent intent) {
                            cameraUri = uri;
                            startActivityForResult(intent, CODE_CAMERA_REQUEST);
                        }

                    });

                } else {
                    // Permission Denied显示信息
                    ViewUtils.showToast(getApplicationContext(), R.string.limitsForbid, Toast.LENGTH_SHORT);

                }
                break;
            }
            //读取相册权限申请结果
            case 2: {
                // Opens the gallery for request code 2 without looking at grantResults.
                choseHeadImageFromGallery();
                break;
            }
        }

    }


    private void takePhoto() {
        // Asks for CAMERA and READ_EXTERNAL_STORAGE under code 1; a return of 0 starts the capture
        // at once, otherwise onRequestPermissionsResult handles it under CODE_CAMERA_REQUEST.
        int code = PermissionUtils.verifyStoragePermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        if (code == 0) {
            GetPhotoUtil.choseHeadImageFromCameraCapture(this, new GetPhotoUtil.ActivityCallBack() {
                @Override
                public void result(Uri uri, Intent intent) {
                    cameraUri = uri;
                    startActivityForResult(intent, CODE_CAMERA_REQUEST);
                }

            });

        }

    }

}
