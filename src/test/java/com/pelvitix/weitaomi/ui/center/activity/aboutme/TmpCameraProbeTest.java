package com.pelvitix.weitaomi.ui.center.activity.aboutme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.SelectPicPopupWindowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TmpCameraProbeTest extends AppTest {
    @Test
    public void camera() throws Exception {
        PersonalProfileActivityTest t = new PersonalProfileActivityTest();
        String mobile = PersonalProfileActivityTest.freshMember();
        PersonalProfileActivity profile = t.openProfile();
        Activity select = PersonalProfileActivityTest.open(profile, R.id.rl_head_portrait, SelectPicPopupWindowActivity.class);
        select.findViewById(R.id.btn_take_photo).performClick();
        PersonalProfileActivityTest.back(select, profile);
        System.out.println("PROBE perms " + shadowOf(profile).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent cam = shadowOf(profile).getNextStartedActivity();
        System.out.println("PROBE cam " + cam);
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("PROBE out " + out);
        java.io.File f = new java.io.File(profile.getExternalCacheDir(), "head_image.jpg");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(profile).receiveResult(cam, Activity.RESULT_OK, null);
        await(() -> UserModel.NEW_IMAGEURL.contains("/upload/head/"));
        System.out.println("PROBE done " + UserModel.NEW_IMAGEURL + " " + PersonalProfileActivityTest.held(mobile, "pass-123").getString("imageUrl"));
    }
}
