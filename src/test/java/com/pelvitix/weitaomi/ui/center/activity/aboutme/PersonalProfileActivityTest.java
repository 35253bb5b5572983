package com.pelvitix.weitaomi.ui.center.activity.aboutme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.SelectPicPopupWindowActivity;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;

public class PersonalProfileActivityTest extends AppTest {

    /**
     * Kept so tests can read the centre fragment again after returning from the profile.
     */
    public MainActivity main;

    /** The app's start, centre tab, head image: the profile screen as the centre tab opens it. */
    public PersonalProfileActivity openProfile() throws Exception {
        main = centreTab();
        return open(main, main.mFragments[3].getView().findViewById(R.id.head_ctiv), PersonalProfileActivity.class);
    }

    @Test
    public void headImageFromGalleryIsUploadedAndShownInCentre() throws Exception {
        String mobile = freshMember();
        PersonalProfileActivity profile = openProfile();
        ImageView head = main.mFragments[3].getView().findViewById(R.id.head_ctiv);
        // Before any upload the head is not a Glide drawable, so the last wait shows the centre
        // reloaded it.
        assertFalse(head.getDrawable() instanceof GlideDrawable);
        Activity select = open(profile, R.id.rl_head_portrait, SelectPicPopupWindowActivity.class);
        select.findViewById(R.id.btn_pick_photo).performClick();
        // Granted before returning to the profile, which then starts the gallery picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        back(select, profile);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals("image/*", gallery.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 PNG stands as the picked photo. The content resolver hands its bytes out for the
        // picked URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/picked/1");
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is asynchronous. Its URL is known once it contains the head-upload path.
        await(() -> UserModel.NEW_IMAGEURL.contains("/upload/head/"));
        // freshMember's password is "pass-123". The server keeps the same URL the app holds.
        assertEquals(UserModel.NEW_IMAGEURL, held(mobile, "pass-123").getString("imageUrl"));
        assertTrue(((ImageView) profile.findViewById(R.id.ctiv_image)).getDrawable() instanceof BitmapDrawable);

        back(profile, main);
        // On return, the centre tab loads the new head through Glide.
        await(() -> head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void nicknameChangesOnServerProfileAndCentre() throws Exception {
        // Built from the mobile number, so each fresh member gets a name that differs from its
        // current one.
        String mobile = freshMember(), name = "nick" + mobile.substring(5);
        PersonalProfileActivity profile = openProfile();
        Activity nick = open(profile, R.id.rl_IFNickname, ModifyNicknameActivity.class);
        ((EditText) nick.findViewById(R.id.et_memberName)).setText(name);
        nick.findViewById(R.id.tv_summit).performClick();
        await(() -> name.equals(UserModel.NEW_MEMBERNAME));
        assertEquals(name, held(mobile, "pass-123").getString("memberName"));
        back(nick, profile);
        assertEquals(name, text(profile, R.id.mNiceName));
        back(profile, main);
        assertEquals(name, text(main.mFragments[3].getView(), R.id.mNiceName));
    }

    @Test
    public void emptyOrUnchangedNicknameIsRefused() throws Exception {
        String mobile = freshMember(), name = UserModel.NEW_MEMBERNAME;
        Activity nick = open(openProfile(), R.id.rl_IFNickname, ModifyNicknameActivity.class);
        // performClick runs the listener even on a disabled view, so the handler's own
        // unchanged-name check is exercised.
        assertFalse(nick.findViewById(R.id.tv_summit).isEnabled());
        nick.findViewById(R.id.tv_summit).performClick();
        assertEquals("新昵称不能和当前昵称相同", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_memberName)).setText("");
        nick.findViewById(R.id.tv_summit).performClick();
        assertEquals("新昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused submit changed the name on the server.
        assertEquals(name, held(mobile, "pass-123").getString("memberName"));
    }
}
