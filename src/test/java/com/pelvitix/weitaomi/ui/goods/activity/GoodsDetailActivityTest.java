package com.pelvitix.weitaomi.ui.goods.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.social.share.ui.SocialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailActivityTest extends AppTest {

    @Test
    public void buyingAndTheCouponAskTaobaoWhichAnswersNotSignedIn() throws Exception {
        GoodsDetailActivity detail = open("9001");
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.taobao_detail_rv)).getAdapter().getItemCount()); // 1 image + end
        detail.findViewById(R.id.detail_immediately).performClick();
        assertEquals("亲~登录失败", ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps the next assert from passing on the first toast.
        ShadowToast.reset();
        detail.findViewById(R.id.detail_get_discount).performClick();
        assertEquals("亲~登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyingPutsTheLinkOrTaobaoPasswordOnTheClipboard() throws Exception {
        GoodsDetailActivity detail = open("9001");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        option(detail, "复制链接").performClick();
        // The link ends with the item id the screen was opened with.
        assertEquals("清爽雪纺连衣裙\n购买链接→http://app.shop.example/coupon/9001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        option(detail, "复制淘口令").performClick();
        assertEquals("清爽雪纺连衣裙\n淘口令:TKLC9001\n复制信息后打开手机淘宝即可领劵下单", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingAndQQChatAnswerAsWithNoWeChatOrQQInstalled() throws Exception {
        GoodsDetailActivity detail = open("9001");
        option(detail, "微信").performClick();
        assertEquals("分享失败,未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Exactly one toast shows for one option.
        assertEquals(1, ShadowToast.shownToastCount()); // one share for one option
        option(detail, "QQ").performClick();
        assertEquals("分享失败,未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.detail_qq).performClick();
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // With neither app installed, nothing is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void sharingToWeChatStartsOneShareOnly() throws Exception {
        // WeChat must be installed before the screen opens.
        installWeChat();
        GoodsDetailActivity detail = open("9001");
        option(detail, "微信").performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        assertNull(shadowOf(detail).getNextStartedActivity()); // not the SDK's relay screen as well
        option(detail, "朋友圈").performClick(); // WeChat's own timeline screen, once the picture loads
        // Every started intent is drained, and none may be the relay screen.
        for (Intent started; (started = shadowOf(detail).getNextStartedActivity()) != null; )
            assertNotEquals(SocialActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unknownGoodsShowsAnErrorThatRetriesOnTap() throws Exception {
        // The server does not know the id 404.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("id", "404")).setup().get();
        ViewGroup loading = detail.findViewById(R.id.image_loading);
        View logo = detail.findViewById(R.id.img_detail_loading_logo);
        await(() -> logo.getVisibility() == View.GONE);
        // The error text is the last child of the loading layout.
        TextView error = (TextView) loading.getChildAt(loading.getChildCount() - 1);
        assertEquals("网络连接失败，点击重新加载", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // A tap retries. The logo shows again, and after the repeated failure the loading layout
        // stays visible.
        loading.performClick();
        assertEquals(View.VISIBLE, logo.getVisibility());
        await(() -> logo.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /** The detail screen as a goods row opens it, once loaded. */
    static GoodsDetailActivity open(String itemId) throws Exception {
        Intent intent = new Intent().putExtra("id", itemId).putExtra("name", "夏季连衣裙").putExtra("price", "59.00");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The loading layout is hidden once the detail has loaded.
        await(() -> detail.findViewById(R.id.image_loading).getVisibility() == View.GONE);
        // The title shows the "name" extra.
        assertEquals("夏季连衣裙", text(detail, R.id.detail_title));
        return detail;
    }

    /** Opens the share dialog and returns the option showing this name. */
    static View option(GoodsDetailActivity detail, String name) {
        detail.findViewById(R.id.detail_share_goods).performClick();
        // The option is matched by its shown text within the latest dialog.
        View option = find(ShadowDialog.getLatestDialog().findViewById(R.id.option_container), name);
        assertNotNull("no option " + name, option);
        return option;
    }
}
