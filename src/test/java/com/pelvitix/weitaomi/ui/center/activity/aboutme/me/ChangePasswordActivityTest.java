package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.PersonalProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTest {

    /**
     * Fills the old, new and repeated passwords, then submits.
     */
    private static void save(Activity change, String former, String next, String again) {
        ((EditText) change.findViewById(R.id.mFormerPassword)).setText(former);
        ((EditText) change.findViewById(R.id.mNewsPassword)).setText(next);
        ((EditText) change.findViewById(R.id.mNewsAgainPassword)).setText(again);
        change.findViewById(R.id.tv_summit).performClick();
    }

    @Test
    public void newPasswordIsSavedAndSignsTheNextRequest() throws Exception {
        String mobile = freshMember();
        Activity change = open(fromCentre(R.id.head_ctiv, PersonalProfileActivity.class), R.id.rl_IFChangingPasswords, ChangePasswordActivity.class);
        save(change, "pass-123", "pass-456", "pass-456");
        await(() -> "pass-456".equals(UserModel.NEW_PASSWORD));
        assertEquals("修改成功", imageToast());
        // The server accepts the new password for the signed request.
        assertEquals(mobile, held(mobile, "pass-456").getString("telephone"));
        // the next change is signed with the new password: the server takes it only so
        save(change, "pass-456", "pass-789", "pass-789");
        await(() -> "pass-789".equals(UserModel.NEW_PASSWORD));
        assertEquals(mobile, held(mobile, "pass-789").getString("telephone"));
    }

    @Test
    public void shortOrMismatchedPasswordIsRefused() throws Exception {
        String mobile = freshMember();
        Activity change = open(fromCentre(R.id.head_ctiv, PersonalProfileActivity.class), R.id.rl_IFChangingPasswords, ChangePasswordActivity.class);
        // The checks run in order: old length, then new length, then match. Each is hit alone, and
        // none sends a request.
        save(change, "", "pass-456", "pass-456");
        assertEquals("原密码不能少于6位", ShadowToast.getTextOfLatestToast());
        save(change, "pass-123", "", "");
        assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // Differs only in the last character.
        save(change, "pass-123", "pass-456", "pass-457");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // After the refusals, the old password still signs requests.
        assertEquals(mobile, held(mobile, "pass-123").getString("telephone"));
    }
}
