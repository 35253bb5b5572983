package com.pelvitix.weitaomi.ui.center.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.DebugActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends AppTest {

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) { out.write(new byte[4096]); }
        SettingActivity setting = fromCentre(R.id.rl_setting, SettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_CacheSize);
        assertNotEquals("0.00K", size.getText().toString());
        setting.findViewById(R.id.mClearCache).performClick();
        await(() -> "0.00K".equals(size.getText().toString()));
        assertFalse(junk.exists());
    }

    @Test
    public void signingOutLeadsBackToTheEntryScreen() throws Exception {
        signIn("13800000002", "seed-pass-2");
        SettingActivity setting = fromCentre(R.id.rl_setting, SettingActivity.class);
        ExitSeleActivity exit = open(setting, R.id.mExit, ExitSeleActivity.class);
        exit.findViewById(R.id.mAffirm).performClick();
        back(exit, setting);
        assertFalse(UserModel.IS_LOGIN);
        assertTrue(setting.isFinishing());
        next(setting, EnterActivity.class);
    }

    static void askForTheKey(RegardToActivity about, String key) {
        for (int i = 0; i < 5; i++) about.findViewById(R.id.centerTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theDebugKeyOpensTheDebugScreen() throws Exception {
        RegardToActivity about = open(fromCentre(R.id.rl_setting, SettingActivity.class), R.id.mRegardTo, RegardToActivity.class);
        askForTheKey(about, "000000");
        assertEquals("密钥错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(about).peekNextStartedActivity());
        askForTheKey(about, "125125");
        DebugActivity debug = next(about, DebugActivity.class);
        PreferenceFragment prefs = (PreferenceFragment) debug.getFragmentManager().getFragments().get(0);
        assertNotNull(prefs.findPreference("domainIndex").getSummary());
    }
}
