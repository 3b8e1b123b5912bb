/*
 * Tests the canteen screen and the dining wallet from a logged-in home screen, driven through
 * AppDriver against the backend replacement. Each test gets a reset server and a fresh login;
 * after each test, closeAll tears the screens down. The checks compare what is shown with the
 * requests the server recorded and the data it stored, and they prime failures with failNext. They
 * cover the menus and the eaten count, a check of the ring's drawn pixels, switching and
 * remembering the canteen, rating a dish, the wallet's two row layouts, and load failures.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Activity.Activity_Dining;
import com.ixrovio.gulou.Activity.Activity_Dining_Info;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanteenTest {
    /**
     * closeAll waits for pending replies and then destroys every screen, so late callbacks cannot
     * reach the next test.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    private ApiServer server;
    private AppRootActivity root;

    @Before
    public void setUp() {
        // server() resets the seed data and the click guard. Login then uses the code this server
        // sent.
        server = server();
        root = login(PHONE);
    }

    /** Opens the canteen from its home entry and waits until the eaten count is shown. */
    private Activity_Dining open(String eaten) {
        click(root, R.id.main_dining);
        Activity_Dining dining = next(root, Activity_Dining.class);
        // Waiting on the eaten count shows that the canteen's list reply has been applied.
        waitUntil(() -> eaten.equals(t(dining, R.id.dining_user_num)));
        return dining;
    }

    /** Opens the my tab and its "团餐钱包" row. */
    private Activity_Dining_Info wallet() {
        click(root, R.id.user_center_box);
        // The my tab fills in after a click, so the test waits for the row's text before tapping
        // it.
        waitUntil(() -> find(root.getWindow().getDecorView(), "团餐钱包") != null);
        tap(root.getWindow().getDecorView(), "团餐钱包");
        return next(root, Activity_Dining_Info.class);
    }

    /** Taps the nearest clickable view around the text shown under root, as a finger on it would. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // This climbs from the text view to the first ancestor with a click listener, because the
        // row, not its label, takes the click.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list showing that holder. */
    private static View row(View list, String name) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View r = ((ViewGroup) list).getChildAt(i);
            // Rows without that id use another layout and are skipped.
            if (r.findViewById(R.id.user_real_name) != null && name.equals(text(r, R.id.user_real_name))) {
                return r;
            }
        }
        // The failure message is the missing holder's name.
        throw new AssertionError(name);
    }

    /** The mark under a canteen in the picker. */
    private static int line(Activity a, String canteen) {
        // The mark is a sibling of the canteen's label, found through the label's parent.
        return ((View) find(a.findViewById(R.id.dining_address_box), canteen).getParent()).findViewById(R.id.dining_address_line).getVisibility();
    }

    private static boolean loading() {
        // Any latest dialog still showing counts as loading.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void menusOfTheSavedCanteenAndTheSwitchIsRememberedOnReopen() {
        Activity_Dining dining = open("86");
        View screen = dining.getWindow().getDecorView();
        // The first request sends canteen_id "0", which is what goes out with no saved canteen.
        assertEquals("0", last("Canteen", "getList").data.getString("canteen_id"));
        for (String c : new String[] {"一食堂", "二食堂", "清真餐厅"}) {
            assertTrue(c, shows(dining.findViewById(R.id.dining_address_box), c));
        }
        // The picker is three columns of screen/3 each: a 1081 px width gives 3 x 360 = 1080.
        assertEquals(screen.getWidth() / 3 * 3, dining.findViewById(R.id.dining_address_box).getWidth());
        assertTrue(shows(dining.findViewById(R.id.dining_dish_content), "豆浆"));
        assertTrue(shows(dining.findViewById(R.id.dining2_dish_content), "红烧肉"));
        assertTrue(shows(dining.findViewById(R.id.dining3_dish_content), "宫保鸡丁"));
        assertTrue(shows(dining.findViewById(R.id.dining4_dish_content), "小馄饨"));
        assertFalse(loading());

        // the ring: 86 of 240 ate (36%), the arc drawn clockwise from the top, the dot at its end (lower right)
        View ring = dining.findViewById(R.id.dining_circle);
        assertEquals(View.VISIBLE, ring.getVisibility());
        Bitmap bmp = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bmp));
        // Pixels are counted by exact ARGB values: arc, grey track and dot. The dot's coordinates
        // are summed for their average.
        int w = bmp.getWidth(), h = bmp.getHeight(), arc = 0, grey = 0, dot = 0, dotX = 0, dotY = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int p = bmp.getPixel(x, y);
                arc += p == 0xff50eeb3 ? 1 : 0;
                grey += p == 0xffe0e0e0 ? 1 : 0;
                if (p == 0xfff39c12) {
                    dot++;
                    dotX += x;
                    dotY += y;
                }
            }
        }
        // There are more grey pixels than arc pixels, in line with 86 of 240 being under half.
        assertTrue(arc > 0 && grey > arc && dot > 0);
        // The dot's average position lies right of and below the centre, where a 36% clockwise arc
        // from the top ends.
        assertTrue(dotX / dot > w / 2 && dotY / dot > h / 2);

        tap(dining.findViewById(R.id.dining_address_box), "二食堂");
        waitUntil(() -> "45".equals(text(screen, R.id.dining_user_num)));
        assertEquals("2", last("Canteen", "getList").data.getString("canteen_id"));
        assertTrue(shows(dining.findViewById(R.id.dining_dish_content), "小米粥"));
        assertFalse(shows(dining.findViewById(R.id.dining_dish_content), "豆浆"));
        // The chosen canteen is saved in preferences, which is what the reopen below reads.
        assertEquals("2", SharedPreferencesUtils.getSharedPreferences(dining, "dining_canteen_id"));
        assertEquals(View.VISIBLE, line(dining, "二食堂"));
        // Only the chosen canteen shows its mark; the others are INVISIBLE.
        assertEquals(View.INVISIBLE, line(dining, "一食堂"));

        click(dining, R.id.back_img_btn);
        assertTrue(dining.isFinishing());
        // A reopen shows 45, not 86, because the saved id 2 is sent.
        Activity_Dining again = open("45");
        assertEquals("2", last("Canteen", "getList").data.getString("canteen_id"));
        assertTrue(shows(again.findViewById(R.id.dining4_dish_content), "阳春面"));
    }

    @Test
    public void ratingADishSendsItAndAFailedSubmitKeepsTheText() {
        Activity_Dining dining = open("86");
        tap(dining.findViewById(R.id.dining2_dish_content), "红烧肉");
        assertEquals(View.VISIBLE, dining.findViewById(R.id.subimt_box).getVisibility());
        assertEquals("红烧肉", t(dining, R.id.evaluation_menu));
        click(dining, R.id.btn_cai_box);
        assertEquals(View.VISIBLE, dining.findViewById(R.id.btn_cai_select).getVisibility());
        type(dining, R.id.comment_content, "太咸了");

        // failNext fails only the next matching call, so the second submit succeeds.
        server.failNext("CanteenMenu", "addInfo", "服务器忙");
        click(dining, R.id.submit_button);
        expectToast("加载失败，请稍后再试!服务器忙");
        // After the failure the typed text and the form stay, so the user can resend.
        assertEquals("太咸了", t(dining, R.id.comment_content));
        assertEquals(View.VISIBLE, dining.findViewById(R.id.subimt_box).getVisibility());
        // The failed call stores nothing.
        assertTrue(server.store().list("dining_comments").isEmpty());

        click(dining, R.id.submit_button);
        expectToast("评价成功!");
        assertEquals(View.GONE, dining.findViewById(R.id.subimt_box).getVisibility());
        assertEquals(View.GONE, dining.findViewById(R.id.alpha_box).getVisibility());
        JSONObject c = server.store().list("dining_comments").getJSONObject(0);
        assertEquals("1", c.getString("canteen_id"));
        assertEquals("14", c.getString("menu_id"));
        // The type expected here is 2, for the button clicked above.
        assertEquals("2", c.getString("type"));
        assertEquals("太咸了", c.getString("comment"));
        assertEquals("1", c.getString("user_id"));
    }

    @Test
    public void walletListsEachCardInTheLayoutOfItsType() {
        Activity_Dining_Info info = wallet();
        View list = info.findViewById(R.id.content_listview);
        // The balance text appears only once the wallet reply is shown.
        waitUntil(() -> shows(list, "126.50"));
        assertEquals("1", last("Wallet", "getInfo").data.getString("user_id"));
        View card = row(list, "张三"), child = row(list, "张小三");
        assertEquals("0001 员工卡 126.50", text(card, R.id.user_card_num) + " " + text(card, R.id.user_card_type) + " "
                + text(card, R.id.user_card_balance));
        assertEquals("0001-1 男 2012-03-15", text(child, R.id.user_card_num) + " " + text(child, R.id.user_sex) + " "
                + text(child, R.id.user_birthday));
        // The child card's layout has no balance view at all.
        assertNull(child.findViewById(R.id.user_card_balance));
    }

    @Test
    public void failedLoadsShowTheirToastAndLeaveTheScreenUsable() {
        // The first canteen list load fails: a toast appears and no dialog stays showing.
        server.failNext("Canteen", "getList", "服务器忙");
        click(root, R.id.main_dining);
        Activity_Dining dining = next(root, Activity_Dining.class);
        expectToast("加载失败，请稍后再试!");
        assertFalse(loading());
        click(dining, R.id.back_img_btn);
        assertTrue(dining.isFinishing());

        // The second expectToast waits for the same text, so it would pass at once on the old
        // toast without this reset.
        ShadowToast.reset();
        server.failNext("Wallet", "getInfo", "服务器忙");
        wallet();
        expectToast("加载失败，请稍后再试!");
        assertFalse(loading());
    }
}
