package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.ServerSocket;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.ChargeActivity;
import lx.travel.live.mine.ui.activity.MineWalletActivity;
import lx.travel.live.mine.ui.fragment.MineWalletFragment;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendServer;

/**
 * Recharge from the 义 wallet tab. The gates (parent mode, phone binding, real name) in
 * order; the products from the server; the pay SDKs answer unpaid; an order the test itself marks
 * paid is confirmed with the server when WeChat reports back, and the new balance goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRechargeTest extends MineTestBase {

    @Test
    public void rechargeGatesPayAndServerConfirmation() throws Exception {
        // the Me tab's wallet row
        Intent toWallet = new Intent().putExtra("landou", "0").putExtra("diamonds", "0");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class, toWallet).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment yi = null;
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(MineWalletFragment.FLAG) == MineWalletFragment.GEM_MONEY_TYPE) {
                yi = f;
            }
        }
        View charge = yi.getView().findViewById(R.id.fg_mine_wallet_img_charge);

        // parent mode: the parents' password is set, so recharge is refused with its notice
        PreferencesUtils.putString(me.getUserid() + "Determine", "1234");
        charge.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mine_tv_sure));
        assertNull(shadowOf(wallet).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        PreferencesUtils.removeKey(me.getUserid() + "Determine");

        // no phone bound: the bind-phone dialog
        Thread.sleep(600);
        charge.performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        assertNull(bind.findViewById(R.id.dialog_mine_tv_sure));
        assertNull(shadowOf(wallet).getNextStartedActivity());
        bind.dismiss();

        // phone bound but no real name: the server says so and identity check opens
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        Thread.sleep(600);
        charge.performClick();
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        assertEquals(OpenShortVideoActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // real name passed at the server: recharge opens
        call("user/checkIdCard", me.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        Thread.sleep(600);
        charge.performClick();
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent toCharge = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), toCharge.getComponent().getClassName());

        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class, toCharge).setup();
        final ChargeActivity chargeActivity = controller.get();
        final GridView products = chargeActivity.findViewById(R.id.charge_gv_price);
        waitFor(() -> products.getAdapter().getCount() > 0);
        TextView pay = chargeActivity.findViewById(R.id.charge_tv_charge);

        // the agreement must be accepted
        pay.performClick();
        assertEquals("请先同意《用户充值协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) chargeActivity.findViewById(R.id.charge_cb)).setChecked(true);

        // WeChat is not installed here
        chargeActivity.findViewById(R.id.charge_tv_wx).performClick();
        Thread.sleep(600);
        pay.performClick();
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());

        // Alipay: the server makes the order, the SDK answers unpaid, nothing is credited
        chargeActivity.findViewById(R.id.charge_tv_alipay).performClick();
        Thread.sleep(600);
        pay.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        String order = ReflectionHelpers.getField(chargeActivity, "outTradNo");
        assertNotNull(order);
        assertEquals("0", ((TextView) chargeActivity.findViewById(R.id.charge_tv_remain)).getText().toString());

        // the test itself says the order is paid; WeChat's pay answer comes back
        // through the app's entry, sent over the SDK's own message channel as WeChat sends it
        BackendServer.markPaid(order);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = chargeActivity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(chargeActivity, args);
        Intent fromWeChat = shadowOf(chargeActivity).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).create().get();
        assertTrue(entry.isFinishing());

        // the server confirms; on OK the new balance goes back to the wallet
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) chargeActivity.findViewById(R.id.charge_tv_remain)).getText().length() > 1);
        int balance = Integer.parseInt(((TextView) chargeActivity.findViewById(R.id.charge_tv_remain)).getText().toString());
        assertTrue(balance > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.single_button).performClick();
        assertEquals(102, shadowOf(chargeActivity).getResultCode());
        assertEquals(balance, shadowOf(chargeActivity).getResultIntent().getIntExtra("uniosAmount", -1));
    }

    /**
     * The wallet names itself; a 义 top-up record is a row across the list; a tap shows its labelled
     * details, which 确定 closes. The 智 tab lists what came in as 智 (a free grab in a room), not the top-up.
     */
    @Test
    public void topUpRecordShowsItsDetails() throws Exception {
        recharge(me);
        String show = startLive(register("13800138001", "主播"), "直播");
        BackendServer.passGrabWait(me.getUserid(), 600);
        call("gift/getDiamond", me.getToken(), "{\"showid\":" + show + ",\"index\":1}");
        Intent toWallet = new Intent().putExtra("landou", "1").putExtra("diamonds", "60");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class, toWallet).setup().get();
        assertTrue(shows(wallet.getWindow().getDecorView(), "我的钱包"));
        Fragment yi = null;
        Fragment zhiTab = null;
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            yi = f.getArguments().getInt(MineWalletFragment.FLAG) == MineWalletFragment.GEM_MONEY_TYPE ? f : yi;
            zhiTab = f.getArguments().getInt(MineWalletFragment.FLAG) == MineWalletFragment.MALE_MONEY_TYPE ? f : zhiTab;
        }
        final RecyclerView zhi = zhiTab.getView().findViewById(R.id.reacyle_view);
        waitFor(() -> zhi.getChildCount() > 0);
        assertEquals(1, zhi.getAdapter().getItemCount());
        assertTrue(shows(zhi.getChildAt(0), "捡到") && shows(zhi.getChildAt(0), "+1"));
        ((ViewPager) wallet.findViewById(R.id.fg_mine_wallet_viewpager)).setCurrentItem(1, false);
        final RecyclerView records = yi.getView().findViewById(R.id.reacyle_view);
        waitFor(() -> records.getChildCount() > 0);
        View row = records.getChildAt(0).findViewById(R.id.mine_wallet_item_rl_main);
        float finger = 40 * wallet.getResources().getDisplayMetrics().density;
        assertTrue(row.getWidth() == records.getWidth() && row.getHeight() >= finger);
        row.performClick();

        PopupWindow details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View card = details.getContentView();
        assertTrue(shows(card, "充值金额") && shows(card, "获得义") && shows(card, "支付方式") && shows(card, "订单号"));
        assertEquals("60", ((TextView) card.findViewById(R.id.pop_charge_tv_diamonds)).getText().toString());
        TextView sure = card.findViewById(R.id.pop_charge_tv_sure);
        assertTrue("确定".contentEquals(sure.getText()) && sure.getWidth() > 0 && sure.getHeight() >= finger);
        sure.performClick();
        assertFalse(details.isShowing());
    }

    /** Each wallet tab's white balance stands on its header's picture; the chosen product's amount stands out on its tile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void balancesAndTheChosenAmountAreReadable() throws Exception {
        Intent toWallet = new Intent().putExtra("landou", "0").putExtra("diamonds", "0");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class, toWallet).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment tab : wallet.getSupportFragmentManager().getFragments()) {
            TextView total = tab.getView().findViewById(R.id.fg_mine_profit_tv_total);
            assertTrue(apart(drawn(tab.getView()).getPixel(4, 4), total.getCurrentTextColor()));
        }
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        final GridView products = charge.findViewById(R.id.charge_gv_price);
        waitFor(() -> products.getAdapter().getCount() > 0);
        View chosen = products.getAdapter().getView(0, null, products);
        TextView amount = chosen.findViewById(R.id.charge_product_item_tv_diamonds);
        Bitmap tile = drawn(chosen);
        assertTrue(apart(tile.getPixel(12, tile.getHeight() / 2), amount.getCurrentTextColor()));
    }

    /** 充值 tapped after the products failed to load says so instead of crashing. */
    @Test
    public void payWithoutProductsSaysSo() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + closed + "/");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((CheckBox) charge.findViewById(R.id.charge_cb)).setChecked(true);
        charge.findViewById(R.id.charge_tv_charge).performClick();
        assertTrue(ShadowToast.showedToast("支付失败，请重试"));
    }

    private static Bitmap drawn(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 200, view.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(200, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE); // both screens are white
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** Whether text of one colour reads on the other. */
    private static boolean apart(int behind, int text) {
        return Math.abs(Color.red(behind) - Color.red(text)) + Math.abs(Color.green(behind) - Color.green(text))
                + Math.abs(Color.blue(behind) - Color.blue(text)) > 150;
    }
}
