/*
 * Drives the logged-in main screen under Robolectric to check tab switching, the pay tab's card
 * number and payment page, card freezing after a screenshot, and top-ups through Alipay, WeChat
 * and the web payment page. Each test gets a fresh ApiServer and a root activity from
 * login(PHONE). After each test, resetStandIns puts the PayTask result status and the WXAPIFactory
 * support value back, because both are set through static calls and would otherwise reach later
 * tests. Assertions read the UI as well as the server's store (wallet and bills rows) and its
 * recorded calls, so a test checks both what the app showed and what it sent. The private helpers
 * at the end wrap the repeated gestures: tab clicks, back presses, screenshots and lookups in the
 * store.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ixrovio.gulou.Activity.Activity_Login;
import com.ixrovio.gulou.Activity.Activity_Pay;
import com.ixrovio.gulou.Activity.Activity_Pay_Ezf;
import com.ixrovio.gulou.Base.MainFragmentManager;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Replaced in setUp for every test; supplies the base URL that expected page addresses are
     * built from and the store whose wallet and bills rows the tests read.
     */
    private ApiServer server;
    private AppRootActivity root;

    @Before
    public void setUp() {
        server = server();
        root = login(PHONE);
    }

    /**
     * Runs even when a test fails, so a status of 8000 or 9000 or a nonzero support value left by
     * the top-up tests cannot change the outcome of the next test.
     */
    @After
    public void resetStandIns() {
        closeAll();
        PayTask.setResultStatus("6001");
        WXAPIFactory.setSupportApi(0);
    }

    @Test
    public void tabsSwitchAndASecondBackPressWithinTwoSecondsLeaves() {
        // Passing null returns the manager the root activity already uses; its fragment fields are
        // read to tell which tab is on screen.
        MainFragmentManager tabs = MainFragmentManager.getInstance(null);
        assertTrue(shown(tabs.index_fragment));
        int selected = root.getResources().getColor(R.color.text_select);
        int unselected = root.getResources().getColor(R.color.text_not_select);

        tab(R.id.user_center_box);
        assertTrue(shown(tabs.my_fragment));
        assertFalse(shown(tabs.index_fragment));
        assertEquals(selected, ((Button) root.findViewById(R.id.user_center)).getCurrentTextColor());
        assertEquals(unselected, ((Button) root.findViewById(R.id.myapp)).getCurrentTextColor());

        // The pay tab's own button colour is not checked; leaving the my tab puts both user_center
        // and myapp in the unselected colour.
        tab(R.id.pay_money);
        assertTrue(shown(tabs.pay_fragment));
        assertFalse(shown(tabs.my_fragment));
        assertEquals(unselected, ((Button) root.findViewById(R.id.user_center)).getCurrentTextColor());
        assertEquals(unselected, ((Button) root.findViewById(R.id.myapp)).getCurrentTextColor());

        tab(R.id.myapp_box);
        assertTrue(shown(tabs.index_fragment));
        assertFalse(shown(tabs.pay_fragment));
        assertEquals(selected, ((Button) root.findViewById(R.id.myapp)).getCurrentTextColor());

        // The first back press only shows the exit toast and keeps the activity. back() idles just
        // 10 ms, so the second press arrives well inside the window the test name gives and
        // finishes the root.
        back();
        assertEquals("再按一次退出程序", toast());
        assertFalse(root.isFinishing());
        back();
        assertTrue(root.isFinishing());
    }

    @Test
    public void payTabShowsTheCardNumberAndTheServersPaymentPage() throws Exception {
        tab(R.id.pay_money);
        // The card label is filled only after the server replies, so the test waits for the prefix
        // before it compares the full text.
        waitUntil(() -> t(root, R.id.pay_card_id).startsWith("卡号："));
        assertEquals("卡号：0001", t(root, R.id.pay_card_id));
        String url = shadowOf((WebView) root.findViewById(R.id.pay_webView)).getLastLoadedUrl();
        assertEquals(server.base() + "/pay/1", url);
        // The page served for the URL the WebView loaded must contain the pay_code of the user's
        // card row, which ties the shown page to that card in the store.
        String page = fetch(url);
        assertTrue(page.contains(card().getString("pay_code")));
        assertTrue(page.contains("向收银员出示付款码"));
    }

    @Test
    public void screenshotOnThePayTabFreezesTheCardAndLogsOut() throws Exception {
        tab(R.id.pay_money);
        waitUntil(() -> t(root, R.id.pay_card_id).startsWith("卡号："));
        // A file written to the screenshot folder while the pay tab is showing must freeze the
        // card on the server and raise the lock dialog.
        shot("a.png");
        AlertDialog dialog = lockDialog();
        assertEquals("检测到截屏，饭卡0001已冻结，请联系管理员解冻", shadowOf(dialog).getMessage().toString());
        assertEquals("1", card().getString("frozen"));
        // The last recorded request, whatever its class and method, carried user id 1, the owner
        // of the frozen card.
        assertEquals("1", last(null, null).userId());

        // Confirming the dialog logs out: the stored phone preference becomes empty and the login
        // screen is started next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals("", SharedPreferencesUtils.getSharedPreferences(root, "phone"));
        next(root, Activity_Login.class);
        // Once the card is frozen, the same pay page no longer contains the element with id code.
        String page = fetch(server.base() + "/pay/1");
        assertTrue(page.contains("饭卡已冻结"));
        assertFalse(page.contains("id=\"code\""));
    }

    @Test
    public void screenshotOnAnotherTabDoesNothing() throws Exception {
        tab(R.id.pay_money);
        waitUntil(() -> t(root, R.id.pay_card_id).startsWith("卡号："));
        tab(R.id.user_center_box);
        shot("b.png");
        tab(R.id.myapp_box);
        shot("c.jpg");
        idleFor(1500);
        // Screenshots taken on the my tab and the home tab send no frozenAccount call and leave
        // the wallet row unfrozen, even after 1500 ms of polling time.
        assertEquals(0, frozenRequests());
        assertEquals("0", card().getString("frozen"));

        // leaving the app with back from the pay tab ends the listening
        tab(R.id.pay_money);
        back();
        back();
        closeAll();
        // This screenshot comes after the root has finished and every screen is closed, so no
        // frozenAccount call by the end of the idle shows that no listener is still polling.
        shot("e.png");
        idleFor(1500);
        loaded();
        assertEquals(0, frozenRequests());
    }

    @Test
    public void offlineScreenshotIsKeptAndSentWhenThePayTabOpensAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) root.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later; setting null below makes the app
        // see no active network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        tab(R.id.pay_money);
        waitUntil(() -> t(root, R.id.pay_card_id).startsWith("卡号："));
        shadowOf(cm).setActiveNetworkInfo(null);
        shot("d.png");
        idleFor(1000);
        // While offline, the screenshot is only recorded in the lock_user preference and no
        // request is sent.
        assertEquals("1", SharedPreferencesUtils.getSharedPreferences(root, "lock_user"));
        assertEquals(0, frozenRequests());

        // Reopening the pay tab while still offline keeps the pending flag and still sends
        // nothing.
        tab(R.id.myapp_box);
        tab(R.id.pay_money);
        assertEquals(0, frozenRequests());
        assertEquals("1", SharedPreferencesUtils.getSharedPreferences(root, "lock_user"));

        // With the network back, reopening the pay tab sends exactly one frozenAccount call,
        // clears lock_user to an empty string and then shows the lock dialog.
        shadowOf(cm).setActiveNetworkInfo(online);
        tab(R.id.myapp_box);
        tab(R.id.pay_money);
        assertEquals("", SharedPreferencesUtils.getSharedPreferences(root, "lock_user"));
        lockDialog();
        assertEquals(1, frozenRequests());
        assertEquals("1", card().getString("frozen"));
    }

    @Test
    public void topUpFromTheMyTabThroughAlipay() {
        Activity_Pay pay = openPay();
        assertEquals(PHONE, t(pay, R.id.user_phone));
        // ali_pay is the shared submit button for every channel. With no amount entered it only
        // shows a toast, and no AliPay call reaches the server.
        click(pay, R.id.ali_pay);
        assertEquals("请输入金额", toast());
        assertTrue(calls("AliPay", null).isEmpty());

        // The amount is handled in cents: "8.4" is stored as money "8.40", and the alipay object's
        // totalFee is 8.4 × 100 = 840.
        type(pay, R.id.pay_money, "8.4");
        click(pay, R.id.ali_pay);
        // With the result status that resetStandIns leaves in place, the SDK reports failure, so
        // the screen stays open even though a bill was already created.
        expectToast("支付失败");
        assertFalse(pay.isFinishing());
        JSONObject bill = lastBill();
        assertEquals("8.40", bill.getString("money"));
        assertEquals(840, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(pay, "alipay"), "totalFee"));
        assertEquals("alipay", bill.getString("channel"));
        assertEquals(PHONE, bill.getString("phone"));

        // Status 8000 shows the result-pending toast and also keeps the screen. Only 9000 below
        // finishes Activity_Pay and brings back the my tab.
        PayTask.setResultStatus("8000");
        click(pay, R.id.ali_pay);
        expectToast("支付结果确认中");
        assertFalse(pay.isFinishing());

        PayTask.setResultStatus("9000");
        click(pay, R.id.ali_pay);
        expectToast("支付成功");
        assertTrue(pay.isFinishing());
        idleFor(10);
        assertTrue(shown(MainFragmentManager.getInstance(null).my_fragment));
    }

    @Test
    public void topUpThroughWeChatHandsTheServersPayRequestOver() {
        Activity_Pay pay = openPay();
        type(pay, R.id.pay_money, "20");
        // Choosing WeChat shows its check mark and hides the Alipay one; the payment itself still
        // starts from the ali_pay button.
        click(pay, R.id.weixin_pay_box);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.weixin_pay_img).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.zhifubao_pay_img).getVisibility());
        click(pay, R.id.ali_pay);
        // Without a supported API value the not-installed toast appears, but the bill has already
        // been created with channel wxpay.
        expectToast("您还没有安装微信，请立即安装!");
        assertEquals("wxpay", lastBill().getString("channel"));

        // A nonzero support value lets the request through. The previous request is kept so the
        // wait below ends only when a new PayReq has been handed to the SDK.
        WXAPIFactory.setSupportApi(570425345);
        PayReq before = (PayReq) WXAPIFactory.lastReq();
        click(pay, R.id.ali_pay);
        waitUntil(() -> WXAPIFactory.lastReq() != before);
        PayReq req = (PayReq) WXAPIFactory.lastReq();
        JSONObject conf = server.store().root.getJSONObject("wxpay");
        assertEquals(conf.getString("appid"), req.appId);
        assertEquals(conf.getString("partnerid"), req.partnerId);
        // The prepay id is "wx" followed by the bill number without its first character, as the
        // server returns it; appid and partnerid come from the server's wxpay config.
        assertEquals("wx" + lastBill().getString("bill_no").substring(1), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The nonce and the sign are both 32 characters long, and the timestamp is a 10-digit
        // number, i.e. whole seconds.
        assertEquals(32, req.nonceStr.length());
        assertEquals(32, req.sign.length());
        assertTrue(req.timeStamp.matches("\\d{10}"));
    }

    @Test
    public void topUpThroughTheWebPageReturnsToTheMyTabOnPayFinish() throws Exception {
        Activity_Pay pay = openPay();
        type(pay, R.id.pay_money, "30");
        // The web channel is stored as "efb". Submitting starts Activity_Pay_Ezf and finishes
        // Activity_Pay at once.
        click(pay, R.id.yifubao_pay_box);
        click(pay, R.id.ali_pay);
        Activity_Pay_Ezf ezf = next(pay, Activity_Pay_Ezf.class);
        assertTrue(pay.isFinishing());
        WebView web = (WebView) ezf.findViewById(R.id.content_webView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        JSONObject bill = lastBill();
        assertEquals("efb", bill.getString("channel"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries the bill number, the amount with two decimals (30 becomes 30.00)
        // and the user's phone. The bill stays at status 0 because nothing has been paid yet.
        assertEquals(server.base() + "/efb?bill_no=" + bill.getString("bill_no") + "&money=30.00&phone=" + PHONE, url);
        assertTrue(fetch(url).contains("¥ 30.00"));
        assertEquals("0", bill.getString("status"));

        // Any other URL is loaded in the same WebView and keeps the screen open; only a payFinish
        // URL finishes it and returns to the my tab.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/efb/next");
        assertEquals(server.base() + "/efb/next", shadowOf(web).getLastLoadedUrl());
        assertFalse(ezf.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/payFinish?bill_no=1");
        assertTrue(ezf.isFinishing());
        idleFor(10);
        assertTrue(shown(MainFragmentManager.getInstance(null).my_fragment));
    }

    private void tab(int id) {
        // Every tab click is preceded by 600 ms of idle time, so work started by the previous tab
        // has run before the next click.
        idleFor(600);
        click(root, id);
    }

    private void back() {
        // Both halves of the key press are sent, so the activity sees a full back press whether it
        // reacts to the down or the up event.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(10);
    }

    private static boolean shown(Fragment f) {
        // Null-safe check: a fragment counts as shown only while it is added and not hidden.
        return f != null && f.isAdded() && !f.isHidden();
    }

    /** The "充值" row of the my tab's menu, clicked as the user does. */
    private Activity_Pay openPay() {
        tab(R.id.user_center_box);
        ListView menu = (ListView) root.findViewById(R.id.my_menu_list);
        waitUntil(() -> menu.getChildCount() > 0);
        // Only laid-out rows are children of the ListView, so the list is scrolled to its last
        // entry first and the loop then clicks each visible child that shows the top-up label.
        menu.setSelection(menu.getCount() - 1);
        waitUntil(() -> menu.getLastVisiblePosition() == menu.getCount() - 1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shows(menu.getChildAt(i), "充值")) {
                menu.getChildAt(i).performClick();
            }
        }
        return next(root, Activity_Pay.class);
    }

    /** A new image in the device's screenshot folder, then time for the listener to poll. */
    private static void shot(String name) throws Exception {
        // The public DCIM/Screenshots folder is where the new file is written; only its name and
        // its arrival matter, not its three-byte content.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[] {1, 2, 3});
        }
        idleFor(600);
    }

    private static AlertDialog lockDialog() {
        // Matches on the message prefix so that an earlier, unrelated alert dialog is not taken
        // for the lock dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("检测到截屏"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int frozenRequests() {
        return calls("Wallet", "frozenAccount").size();
    }

    private JSONObject card() {
        // The first wallet row with user_id 1 and type 1. get() throws when no such row exists,
        // which fails the test.
        return (JSONObject) server.store().list("wallet").stream().filter(o -> "1".equals(((JSONObject) o).getString("user_id"))
                && "1".equals(((JSONObject) o).getString("type"))).findFirst().get();
    }

    private JSONObject lastBill() {
        // Waits until at least one bill exists and then returns the last entry of the bills list.
        waitUntil(() -> !server.store().list("bills").isEmpty());
        return server.store().list("bills").getJSONObject(server.store().list("bills").size() - 1);
    }
}
