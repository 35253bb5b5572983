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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.me.SelectPicPopupWindowActivity;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class PersonalProfileActivityTest extends AppTest {

    /** An unsigned call to the server; answers the envelope. */
    public static JSONObject server(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.DOMAIN_NAME + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** The member as the server now holds it. */
    public static JSONObject held(String mobile, String password) throws Exception {
        return server("/app/member/ordinary/login", "mobileOrName=" + mobile + "&password=" + password).getJSONObject("data");
    }

    /** Registers a fresh member through the server's register flow and signs it in; answers its mobile. */
    public static String freshMember() throws Exception {
        String m = "139" + (10000000 + (int) (Math.random() * 89999999));
        server("/base/common/ordinary/getIdentifyCode", "type=0&mobile=" + m);
        server("/base/common/ordinary/validateIdentifyCode", "type=0&mobile=" + m + "&identifyCode=" + AppServer.issuedCode("0", m));
        server("/app/member/ordinary/register", "{\"flag\":\"0\",\"member\":{\"telephone\":\"" + m + "\",\"password\":\"pass-123\"}}");
        signIn(m, "pass-123");
        return m;
    }

    public MainActivity main;

    /** The app's start, centre tab, head image: the profile screen as the centre tab opens it. */
    public PersonalProfileActivity openProfile() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        idle();
        main.mFragments[3].getView().findViewById(R.id.head_ctiv).performClick();
        return Robolectric.buildActivity(PersonalProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Clicks row and opens the screen it starts, with the intent as started. */
    public static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Closes screen, handing its result to the screen that started it. */
    public static void back(Activity screen, Activity to) {
        screen.finish();
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The text of this test's latest toast if it has an icon (ViewUtils.showImageToast), else "". */
    public static String imageToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null ? null : toast.getView().findViewById(R.id.tv_message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void headImageFromGalleryIsUploadedAndShownInCentre() throws Exception {
        String mobile = freshMember();
        PersonalProfileActivity profile = openProfile();
        ImageView head = main.mFragments[3].getView().findViewById(R.id.head_ctiv);
        assertFalse(head.getDrawable() instanceof GlideDrawable);
        Activity select = open(profile, R.id.rl_head_portrait, SelectPicPopupWindowActivity.class);
        select.findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        back(select, profile);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals("image/*", gallery.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/picked/1");
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> UserModel.NEW_IMAGEURL.contains("/upload/head/"));
        assertEquals(UserModel.NEW_IMAGEURL, held(mobile, "pass-123").getString("imageUrl"));
        assertTrue(((ImageView) profile.findViewById(R.id.ctiv_image)).getDrawable() instanceof BitmapDrawable);

        back(profile, main);
        await(() -> head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void nicknameChangesOnServerProfileAndCentre() throws Exception {
        String mobile = freshMember(), name = "nick" + mobile.substring(5);
        PersonalProfileActivity profile = openProfile();
        Activity nick = open(profile, R.id.rl_IFNickname, ModifyNicknameActivity.class);
        ((EditText) nick.findViewById(R.id.et_memberName)).setText(name);
        nick.findViewById(R.id.tv_summit).performClick();
        await(() -> name.equals(UserModel.NEW_MEMBERNAME));
        assertEquals(name, held(mobile, "pass-123").getString("memberName"));
        back(nick, profile);
        assertEquals(name, ((TextView) profile.findViewById(R.id.mNiceName)).getText().toString());
        back(profile, main);
        assertEquals(name, ((TextView) main.mFragments[3].getView().findViewById(R.id.mNiceName)).getText().toString());
    }

    @Test
    public void emptyOrUnchangedNicknameIsRefused() throws Exception {
        String mobile = freshMember(), name = UserModel.NEW_MEMBERNAME;
        Activity nick = open(openProfile(), R.id.rl_IFNickname, ModifyNicknameActivity.class);
        assertFalse(nick.findViewById(R.id.tv_summit).isEnabled());
        nick.findViewById(R.id.tv_summit).performClick();
        assertEquals("新昵称不能和当前昵称相同", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_memberName)).setText("");
        nick.findViewById(R.id.tv_summit).performClick();
        assertEquals("新昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(name, held(mobile, "pass-123").getString("memberName"));
    }
}
