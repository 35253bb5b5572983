package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.PersonalProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ModifyShippingAddressActivityTest extends AppTest {

    private static void save(Activity address, String name, String phone, String detail) {
        ((EditText) address.findViewById(R.id.mConsignee)).setText(name);
        ((EditText) address.findViewById(R.id.mPhone)).setText(phone);
        ((EditText) address.findViewById(R.id.mDetailedAddress)).setText(detail);
        address.findViewById(R.id.tv_summit).performClick();
    }

    @Test
    public void addressPickedFromRegionsIsSaved() throws Exception {
        String mobile = freshMember();
        Activity address = open(fromCentre(R.id.head_ctiv, PersonalProfileActivity.class), R.id.rl_IFShippingAddress, ModifyShippingAddressActivity.class);
        // The region data loads asynchronously, so the click is repeated until the picker dialog
        // shows.
        await(() -> {
            address.findViewById(R.id.mAddress).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("北京市东城区", text(address, R.id.tv_Address));
        save(address, "张三", "13912345678", "长安街1号");
        await(() -> "设置成功".equals(imageToast()));
        // The server stores the region and the detail joined with no separator.
        await(() -> "北京市东城区长安街1号".equals(held(mobile, "pass-123").optString("memberAddress")));
        JSONObject saved = held(mobile, "pass-123").getJSONObject("shippingAddress");
        assertEquals("张三", saved.getString("memberName"));
        assertEquals("13912345678", saved.getString("memberMobile"));
    }

    @Test
    public void emptyOrMalformedFieldIsRefused() throws Exception {
        String mobile = freshMember();
        Activity address = open(fromCentre(R.id.head_ctiv, PersonalProfileActivity.class), R.id.rl_IFShippingAddress, ModifyShippingAddressActivity.class);
        // A lone space counts as an empty name.
        save(address, " ", "13912345678", "长安街1号");
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        // "12345" is too short to pass as a mobile number.
        save(address, "张三", "12345", "长安街1号");
        assertEquals("收货人手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // No region was picked on this screen, so the address is refused even with the detail
        // filled.
        save(address, "张三", "13912345678", "长安街1号");
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        // optString gives "" while no address was ever saved.
        assertEquals("", held(mobile, "pass-123").optString("memberAddress"));
    }
}
