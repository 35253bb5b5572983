package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.PersonalProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BirthdayActivityTest extends AppTest {

    @Test
    public void birthdayIsSetOnceThenLocked() throws Exception {
        String mobile = freshMember();
        PersonalProfileActivity profile = fromCentre(R.id.head_ctiv, PersonalProfileActivity.class);
        Activity birthday = open(profile, R.id.rl_IFBirthday, BirthdayActivity.class);
        birthday.findViewById(R.id.tv_summit).performClick();
        // The birthday has not been picked yet, so submitting is refused.
        assertEquals("请先选择生日", imageToast());
        birthday.findViewById(R.id.mSeleTime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based: 4 is May, hence "05".
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's callback write the date into the screen.
        idle();
        assertEquals("1990年05月17日", text(birthday, R.id.showDay));
        birthday.findViewById(R.id.tv_summit).performClick();
        // A fresh member's birthday reads "0" until one is saved.
        await(() -> !UserModel.NEW_BIRTH.equals("0"));
        assertEquals(UserModel.NEW_BIRTH, held(mobile, "pass-123").getString("birth"));
        back(birthday, profile);
        assertEquals("1990-05-17(不可修改)", text(profile, R.id.mBirthday));
        // Once the birthday is set, the row starts nothing, so it cannot be changed.
        profile.findViewById(R.id.rl_IFBirthday).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
