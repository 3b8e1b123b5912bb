/*
 * Robolectric tests drive the logged-in app's "my" tab and the screens its menu opens, checking
 * both what the views show and which requests reach the test API server. Each test starts from
 * myTab, which logs in and selects the tab, then steps the main looper with click, idleFor and
 * waitUntil before it asserts. calls and last read back the requests the server recorded, and
 * server.store() lets a test change server-side data between steps. The gesture tests read
 * SharedPreferences through pref and relaunch the app with start to see which screen comes up
 * first.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.ixrovio.gulou.Activity.*;
import com.ixrovio.gulou.Views.LockPatternView;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import apiserver.ApiServer;
import apiserver.Req;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Assigned before each test; its recorded requests and its store are what most assertions
     * compare against.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void tabShowsTheUserFetchedOnEachSelectionAndItsMenuOpensEachScreen() {
        AppRootActivity root = myTab();
        View decor = root.getWindow().getDecorView();
        assertTrue(shows(decor, "余额：126.50") && shows(decor, "办公室"));

        // The new balance can only appear if the tab fetches the user again when it is selected
        // again, so the test switches to another tab and back.
        server.store().user("1").put("balance", "88.00");
        idleFor(600);
        click(root, R.id.myapp_box);
        idleFor(600);
        click(root, R.id.user_center_box);
        waitUntil(() -> shows(root.getWindow().getDecorView(), "余额：88.00"));
        // There are two fetches: one from myTab's first selection and one from the reselection.
        assertEquals(2, calls("User", "getInfoByUId").size());

        // rows and screens are parallel arrays, so row i must open screens[i]; reordering one
        // without the other breaks the loop.
        String[] rows = {"个人信息", "我的账单", "我的车辆", "团餐钱包", "手势密码", "充值"};
        Class<?>[] screens = {Activity_User.class, Activity_User_Order.class, Activity_Car_Info.class,
                Activity_Dining_Info.class, Activity_Gesture.class, Activity_Pay.class};
        for (int i = 0; i < rows.length; i++) {
            tapRow(root, rows[i]);
            // getNextStartedActivity takes the intent off Robolectric's queue of started
            // activities, so each pass sees only the intent its own tap started.
            assertEquals(screens[i].getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void avatarPickedThroughThePickerIsUploadedShownAndOnTheTabNextTime() throws Exception {
        // The image is written under external storage before the tab opens, so that its absolute
        // path can later be found in the picker's adapter; its bytes come from the test server.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        image.getParentFile().mkdirs();
        try (InputStream in = new URL(server.base() + "/img/me.png").openStream()) {
            Files.write(image.toPath(), in.readAllBytes());
        }
        AppRootActivity root = myTab();
        tapRow(root, "个人信息");
        Activity_User user = next(root, Activity_User.class);
        assertEquals("张三", t(user, R.id.user_real_name));
        assertEquals("13800000001", t(user, R.id.user_phone));

        click(user, R.id.user_avatar_box);
        // The avatar box starts the picker for a result; the captured intent is used both to build
        // the picker and to deliver its result back.
        ShadowActivity.IntentForResult started = shadowOf(user).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                started.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // The adapter holds absolute paths, so getPosition returns -1 when the written file is not
        // listed.
        int pos = ((ArrayAdapter<String>) list.getAdapter()).getPosition(image.getAbsolutePath());
        assertTrue(pos >= 0);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the user screen by hand, completing
        // the round trip without a real activity stack.
        shadowOf(user).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        expectToast("更新成功");
        Req up = calls("User", "updateAvatar").get(0);
        // The upload must carry the file's exact bytes under the multipart field "img".
        assertTrue(Arrays.equals(Files.readAllBytes(image.toPath()), up.files.get("img")));
        String avatar = server.store().user("1").getString("avatar");
        assertTrue(avatar.startsWith(server.base() + "/files/"));
        assertShows((ImageView) user.findViewById(R.id.user_avatar_img), avatar);

        // Reselecting the tab must fetch the user a second time, and the tab must then show the
        // avatar stored by the upload.
        idleFor(600);
        click(root, R.id.myapp_box);
        idleFor(600);
        click(root, R.id.user_center_box);
        waitUntil(() -> calls("User", "getInfoByUId").size() == 2);
        waitUntil(() -> avatar.equals(AppData.userEntity.getAvatar()));
        assertShows((ImageView) root.findViewById(R.id.my_avatar), avatar);
    }

    @Test
    public void billsArePagedAndEachRowUsesTheLayoutOfItsType() {
        AppRootActivity root = myTab();
        tapRow(root, "我的账单");
        Activity_User_Order bills = next(root, Activity_User_Order.class);
        ListView list = (ListView) bills.findViewById(R.id.content_listview);
        // count leaves out the XListView header and footer, so 10 is the number of bills on the
        // first page.
        waitUntil(() -> count(list) == 10);
        View meal = row(list, 0), topUp = row(list, 3);
        assertEquals("就餐", text(meal, R.id.order_title1));
        assertEquals("-12.00", text(meal, R.id.money_num));
        assertEquals("06-28", text(meal, R.id.m_h_date));
        assertEquals("一食堂", text(meal, R.id.address_name));
        assertEquals("充值", text(topUp, R.id.order_title1));
        assertEquals("+100.00", text(topUp, R.id.money_num));
        // Meal and top-up rows use different amount colors, which shows each row takes the layout
        // of its own type.
        assertEquals(0xFF333333, ((TextView) meal.findViewById(R.id.money_num)).getCurrentTextColor());
        assertEquals(0xFFE67E22, ((TextView) topUp.findViewById(R.id.money_num)).getCurrentTextColor());

        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the "查看更多" footer
        // The footer asks for the next page; five more bills are appended to the first ten, giving
        // 15.
        waitUntil(() -> count(list) == 15);
        Req second = calls("Order", "getList").get(1);
        assertEquals(2, second.data.getIntValue("page"));
        // Row 14 is the last bill of page 2, so page 2 was appended rather than put in place of
        // page 1.
        assertEquals("清真餐厅", text(row(list, 14), R.id.address_name));
    }

    @Test
    public void aFailedBillsLoadIsRetriedOnTheSamePageAndAnEmptyReloadEmptiesTheList() {
        AppRootActivity root = myTab();
        tapRow(root, "我的账单");
        ListView list = (ListView) next(root, Activity_User_Order.class).findViewById(R.id.content_listview);
        waitUntil(() -> count(list) == 10);
        View more = list.getAdapter().getView(list.getCount() - 1, null, list);
        // failNext makes only the next getList call fail; the retry is served normally.
        server.failNext("Order", "getList", "服务器忙");
        more.performClick();
        expectToast("加载失败，请稍后再试!");
        // loaded waits until the loading dialog has closed, so the retry click is not made while
        // the failed load is still shown.
        loaded();
        more.performClick();
        waitUntil(() -> count(list) == 15);
        // The retry asks for page 2 again, so the failed load did not advance the page number.
        assertEquals(2, last("Order", "getList").data.getIntValue("page"));

        // Touch mode is on before the refresh helper pulls the list.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        failedThenEmptyRefresh(list, "Order", "getList", "orders", 4);
        // After the emptied reload, no bill row remains, while the footer is still shown.
        assertFalse(shows(list, "就餐"));
        assertTrue(shows(list, "查看更多"));
    }

    @Test
    public void carsListTheUsersMonthlyPasses() {
        AppRootActivity root = myTab();
        tapRow(root, "我的车辆");
        Activity_Car_Info cars = next(root, Activity_Car_Info.class);
        ListView list = (ListView) cars.findViewById(R.id.content_listview);
        waitUntil(() -> count(list) == 2);
        assertEquals("苏A12345", text(row(list, 0), R.id.car_num));
        assertEquals("大众帕萨特", text(row(list, 0), R.id.car_model));
        assertEquals("苏A6D789", text(row(list, 1), R.id.car_num));
    }

    @Test
    public void gestureIsSavedFromFourCellsAndTheNextLaunchLogsInWithIt() {
        AppRootActivity root = myTab();
        tapRow(root, "手势密码");
        Activity_Gesture gesture = next(root, Activity_Gesture.class);
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.gesture_create).getVisibility());
        assertEquals(View.GONE, gesture.findViewById(R.id.gesture_reset).getVisibility());
        assertEquals(View.GONE, gesture.findViewById(R.id.gesture_cancel).getVisibility());
        click(gesture, R.id.gesture_create);
        Activity_Gesture_Pwd pwd = next(gesture, Activity_Gesture_Pwd.class);

        // Three cells are below the four-cell minimum, so only the prompt appears and the
        // preference stays empty.
        draw(pwd, 0, 1, 2);
        assertEquals("最小长度是4位", toast());
        assertEquals("", pref("user_gesture_pwd"));
        draw(pwd, 0, 1, 2, 5);
        assertEquals("设置成功", toast());
        assertTrue(pwd.isFinishing());
        // The saved value lists the cells in drawing order; cell 5 becomes row 1, column 2 because
        // cells are numbered row * 3 + column.
        assertEquals("[(row=0,clmn=0), (row=0,clmn=1), (row=0,clmn=2), (row=1,clmn=2)]", pref("user_gesture_pwd"));

        // start relaunches the app; with a gesture saved, the first screen is the gesture login
        // instead of the main screen.
        Activity lock = start();
        assertTrue(lock instanceof Activity_Gesture_Login);
        draw(lock, 0, 1, 2, 4);
        assertEquals("手势密码不正确请重新输入", toast());
        // The wrong pattern sends no login, so the only login call is the one myTab made.
        assertEquals(1, calls("User", "login").size());

        // Clearing the user shows that the gesture login fetches the user anew rather than reusing
        // the one in memory.
        AppData.userEntity = null;
        draw(lock, 0, 1, 2, 5);
        next(lock, AppRootActivity.class);
        Req login = calls("User", "login").get(1);
        // The gesture login sends an empty password together with the saved phone and login key.
        assertEquals("", login.data.getString("user_pwd"));
        assertEquals(PHONE, login.data.getString("phone"));
        assertEquals(pref("login_key"), login.loginKey);
        assertEquals("1", AppData.userEntity.getUser_id());
    }

    @Test
    public void resetOverwritesTheGestureAndAfterCancelTheLaunchGoesStraightInWithTheSavedUser() {
        AppRootActivity root = myTab();
        // A saved one-cell gesture makes the gesture screen offer reset instead of create.
        SharedPreferencesUtils.saveSharedPreferences(root, "user_gesture_pwd", "[(row=0,clmn=0)]");
        tapRow(root, "手势密码");
        Activity_Gesture gesture = next(root, Activity_Gesture.class);
        assertEquals(View.GONE, gesture.findViewById(R.id.gesture_create).getVisibility());
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.gesture_reset).getVisibility());
        click(gesture, R.id.gesture_reset);
        // Cells 6, 7, 8 and 4 are the whole bottom row, then the center, which is what the saved
        // string shows.
        draw(next(gesture, Activity_Gesture_Pwd.class), 6, 7, 8, 4);
        assertEquals("[(row=2,clmn=0), (row=2,clmn=1), (row=2,clmn=2), (row=1,clmn=1)]", pref("user_gesture_pwd"));

        idleFor(600);
        tapRow(root, "手势密码");
        gesture = next(root, Activity_Gesture.class);
        click(gesture, R.id.gesture_cancel);
        assertTrue(gesture.isFinishing());

        AppData.userEntity = null;
        // After cancel, the launch skips the gesture login and restores the user and login key
        // from preferences.
        assertTrue(start() instanceof AppRootActivity);
        assertEquals("1", AppData.userEntity.getUser_id());
        assertEquals(pref("login_key"), AppData.login_key);
    }

    @Test
    public void forgottenGestureClearsTheSavedLoginAndOpensTheLoginScreen() {
        myTab();
        SharedPreferencesUtils.saveSharedPreferences(HLJApplication.getInstance(), "user_gesture_pwd", "[(row=0,clmn=0)]");
        Activity lock = start();
        assertTrue(lock instanceof Activity_Gesture_Login);
        click(lock, R.id.forget_pwd);
        next(lock, Activity_Login.class);
        // The concatenation is empty only if each of the three values is empty; a null would show
        // up as the text "null" and fail.
        assertEquals("", pref("phone") + pref("login_key") + pref("user_gesture_pwd"));
    }

    /** Logs in as user 1 and selects the "my" tab, waiting until it shows the fetched user. */
    private AppRootActivity myTab() {
        AppRootActivity root = login(PHONE);
        idleFor(600);
        click(root, R.id.user_center_box);
        // Waiting for the seeded user's name makes sure the tab's first user fetch has been shown
        // before the test goes on.
        waitUntil(() -> shows(root.getWindow().getDecorView(), "张三"));
        return root;
    }

    /** Taps the menu row of the tab that shows this title. */
    private static void tapRow(Activity root, String title) {
        ListView list = (ListView) root.findViewById(R.id.my_menu_list);
        // Each row view is built from the adapter at its index rather than found on screen, so
        // rows out of view can still be tapped.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, title)) {
                row.performClick();
                // Idling the main looper runs the row's click work, so the started activity is
                // queued before the caller reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The test fails when no row shows the title.
        fail("no row " + title);
    }

    /** Draws a pattern over the cells (row * 3 + column) of the screen's LockPatternView. */
    private static void draw(Activity screen, int... cells) {
        // The view must already have a size; otherwise every cell's center would be computed as 0.
        LockPatternView v = (LockPatternView) screen.findViewById(R.id.lock_pattern);
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: a DOWN on the first cell, a MOVE on each cell
        // after it, then an extra pass where Math.min repeats the last cell as the UP event.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each point is the center of cell c in a 3 x 3 grid; for c = 5, x = width * 2.5 / 3
            // and y = height * 1.5 / 3.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() * (c % 3 + .5f) / 3, v.getHeight() * (c / 3 + .5f) / 3, 0));
        }
        // Idling runs what the pattern's completion posted, such as the toast and finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until Glide has loaded this url into the view. */
    private static void assertShows(ImageView view, String url) throws Exception {
        // Glide keeps its Request as the view's tag; the private "model" field is read by
        // reflection to get the url it was asked to load.
        Request request = (Request) view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(url, model.get(request));
        // The url is checked first; the check then waits for the request to complete.
        waitUntil(request::isComplete);
    }

    private static String pref(String key) {
        return SharedPreferencesUtils.getSharedPreferences(HLJApplication.getInstance(), key);
    }

    /** Data rows of an XListView (without its header and footer). */
    private static int count(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Adapter positions include headers, so data row i is at i plus the header count.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }
}
