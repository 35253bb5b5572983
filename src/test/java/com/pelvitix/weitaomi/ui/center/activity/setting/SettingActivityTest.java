package com.pelvitix.weitaomi.ui.center.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.server.AppServer;
import com.pelvitix.weitaomi.ui.DebugActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Scanner;

public class SettingActivityTest extends AppTest {

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 4096 bytes are written to the cache dir before the screen opens, so the size shown
        // cannot be "0.00K".
        try (FileOutputStream out = new FileOutputStream(junk)) { out.write(new byte[4096]); }
        signIn("13800000002", "seed-pass-2");
        SettingActivity setting = fromCentre(R.id.rl_setting, SettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_CacheSize);
        assertNotEquals("0.00K", size.getText().toString());
        setting.findViewById(R.id.mClearCache).performClick();
        await(() -> "0.00K".equals(size.getText().toString()));
        // Clearing must delete the files, not just reset the number shown.
        assertFalse(junk.exists());
    }

    @Test
    public void signingOutLeavesTheCentreToTheNextMember() throws Exception {
        signIn("13800000001", "seed-pass-1");
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        main.findViewById(R.id.main_tab_center).performClick();
        idle();
        View centre = main.mFragments[3].getView();
        SettingActivity setting = open(main, centre.findViewById(R.id.rl_setting), SettingActivity.class);
        // The main screen is stopped under settings, as when a member leaves it, so the sign-out
        // must still reach it later.
        start.pause().saveInstanceState(new Bundle()).stop();
        ExitSeleActivity exit = open(setting, R.id.mExit, ExitSeleActivity.class);
        exit.findViewById(R.id.mAffirm).performClick();
        back(exit, setting);
        // Sign-out clears the login flag and the stored news_password, then finishes settings and
        // starts EnterActivity.
        assertFalse(UserModel.IS_LOGIN);
        assertFalse(setting.getSharedPreferences(UserModel.NEW_APP_KEY, 0).contains("news_password"));
        assertTrue(setting.isFinishing());
        next(setting, EnterActivity.class).finish();
        start.restart().resume();
        // On return, main shows the first tab and keeps the centre hidden.
        assertTrue(main.mFragments[0].isVisible());
        assertTrue(main.mFragments[3].isHidden());
        main.findViewById(R.id.main_tab_center).performClick();
        // While signed out, the centre tab leads to EnterActivity and the centre stays hidden.
        next(main, EnterActivity.class);
        assertTrue(main.mFragments[3].isHidden());
        signIn("13800000002", "seed-pass-2");
        main.findViewById(R.id.main_tab_center).performClick();
        // Total income is memberScore in ##0.00 format, e.g. 100 gives "100.00".
        String total = new DecimalFormat("##0.00").format(signed("/app/memberScore/admin/getMemberIndexScore", "").getJSONObject("data").getDouble("memberScore"));
        // The same centre view is reused and must switch to member 2's data.
        await(() -> total.equals(text(centre, R.id.mTotalIncome)));
        assertEquals("xiaomi", text(centre, R.id.mNiceName));
        assertEquals("MI: 100002", text(centre, R.id.mID));
    }

    @Test
    public void checkingForUpdatesComparesTheServersVersion() throws Exception {
        signIn("13800000002", "seed-pass-2");
        SettingActivity setting = fromCentre(R.id.rl_setting, SettingActivity.class);
        setting.findViewById(R.id.mCheckUpdates).performClick();
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With a newer release on the server, the next check first asks for storage permission.
        AppServer.release("1.0.1", "修复已知问题", "12.6M", "http://app.shop.example/download/weitaomi-1.0.1.apk");
        setting.findViewById(R.id.mCheckUpdates).performClick();
        await(() -> shadowOf(setting).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Empty arrays, as for an interrupted request, must be tolerated. The granted result that
        // follows then opens the update dialog.
        setting.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]); // the request was interrupted
        setting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本：V1.0.1", text(update, R.id.mVersionCode));
        assertEquals("修复已知问题", text(update, R.id.mVersionInformation));
        assertEquals("文件信息：12.6M", text(update, R.id.mFileInformation));
        // The apk is written to external storage, so it is mounted and its permissions granted
        // before downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(setting.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(R.id.mPositiveButton).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "updateApkFile/weitaomi.apk");
        // "\\A" makes the whole stream one token, so the saved file is compared against everything
        // served.
        byte[] served = new Scanner(new URL("http://app.shop.example/download/weitaomi-1.0.1.apk").openStream()).useDelimiter("\\A").next().getBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(setting.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point into the app's FileProvider authority.
        assertEquals("com.pelvitix.weitaomi.fileProvider", install.getData().getAuthority());
    }

    static void askForTheKey(RegardToActivity about, String key) {
        // Five taps on the title open the key dialog.
        for (int i = 0; i < 5; i++) about.findViewById(R.id.centerTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theDebugKeyOpensTheDebugScreen() throws Exception {
        signIn("13800000002", "seed-pass-2");
        RegardToActivity about = open(fromCentre(R.id.rl_setting, SettingActivity.class), R.id.mRegardTo, RegardToActivity.class);
        askForTheKey(about, "000000");
        assertEquals("密钥错误", ShadowToast.getTextOfLatestToast());
        // A wrong key shows 密钥错误 and starts nothing.
        assertEquals(null, shadowOf(about).peekNextStartedActivity());
        askForTheKey(about, "125125");
        DebugActivity debug = next(about, DebugActivity.class);
        PreferenceFragment prefs = (PreferenceFragment) debug.getFragmentManager().getFragments().get(0);
        // The debug screen's preferences must include domainIndex with a summary.
        assertNotNull(prefs.findPreference("domainIndex").getSummary());
    }
}
