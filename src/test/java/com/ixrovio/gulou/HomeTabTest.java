/*
 * Robolectric tests of the home tab that appears after login, each run against a new ApiServer
 * made in setUp and ending with closeAll. They cover the notice list, the weather panel, the
 * banner pager, the entry buttons that each user may or may not use, the notice and banner detail
 * screens, and the paged notice list. Assertions read the server's request log through calls and
 * last, the toasts, the texts of views, and the intents recorded by Robolectric shadows. Tests
 * change the server's store or queue a failure before logging in, so each test sets up the data it
 * needs for its own replies.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Activity.*;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.Req;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Title of the notice that tests expect among the first rows; it is the row they look up and
     * tap.
     */
    private static final String NEWEST = "档案室搬迁通知";
    /**
     * Replaced in every setUp, so store edits such as emptied banners or changed login keys never
     * reach another test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
        // The weather test asserts this object is still empty after an empty reply, so a panel
        // filled by an earlier test in the same JVM would break that check.
        AppData.tianqiObject = new JSONObject(); // as in a fresh process
    }

    @Test
    public void homeTabShowsNoticesBannersAndWeatherAndStartsItsSdks() {
        AppRootActivity root = login(PHONE);
        ListView list = root.findViewById(R.id.main_notice_list);
        loaded();
        // The condition needs both the five notices and the temperature, because they come from
        // separate requests whose replies may land in either order.
        waitUntil(() -> list.getAdapter().getCount() == 5 && "23℃".equals(t(root, R.id.weacher_temperature)));
        idleFor(20);
        assertNotNull(row(list, NEWEST));
        assertTrue(shows(row(list, NEWEST), "06-28"));
        assertEquals("18~26℃", t(root, R.id.weacher_date));
        assertEquals("多云", t(root, R.id.weacher_weather));
        // Exactly one Weather request for one login.
        assertEquals(1, calls("Weather", null).size());

        ViewPager pager = root.findViewById(R.id.pager_banner);
        // Banner images are tagged with their full image URL, so the view is found from the server
        // base plus the path.
        ImageView first = pager.findViewWithTag(server.base() + "/img/banner1.png");
        // The current item is read only after the first banner has a drawable; after 3000 ms of
        // idle clock the pager must have moved on by exactly one page, e.g. from item 0 to item 1.
        waitUntil(() -> first.getDrawable() != null);
        int item = pager.getCurrentItem();
        idleFor(3000);
        assertEquals(item + 1, pager.getCurrentItem());

        assertEquals("YOUR_PGYER_APP_ID", PgyCrashManager.getAppId());
        assertNotEquals("有新的版本", toast());
    }

    /**
     * The first login gets an empty weather reply: one request, a blank temperature, nothing
     * stored and no toast. The second login, with no banners, makes a second Banner call but no
     * second Weather call, and its root has no weather view.
     */
    @Test
    public void weatherIsAskedOnlyWithBannersAndAnEmptyReplyLeavesThePanel() {
        // An empty object under "weather" in the store root makes the server's Weather reply carry
        // no data.
        server.store().root.put("weather", new JSONObject());
        AppRootActivity root = login(PHONE);
        waitUntil(() -> calls("Weather", null).size() == 1);
        loaded();
        assertEquals("", t(root, R.id.weacher_temperature));
        assertTrue(AppData.tianqiObject.isEmpty());
        assertNull(toast());

        server.store().list("banners").clear();
        // Going back to login lets the second login build a new root activity that reads the
        // changed banner list.
        HLJApplication.getInstance().goLogin();
        AppRootActivity again = login(PHONE);
        // Two Banner calls, one per login.
        waitUntil(() -> calls("Banner", null).size() == 2);
        loaded();
        assertEquals(1, calls("Weather", null).size());
        // A null result means the weather view is not in the new root's layout at all, not just
        // left empty.
        assertNull(again.findViewById(R.id.weacher_temperature));
    }

    @Test
    public void entriesFollowThePowerFlags() {
        // ids and screens line up by index; grey and imgs line up with the last four ids, so
        // grey[0] belongs to ids[4], office_space.
        int[] ids = {R.id.car_reserve, R.id.main_dining, R.id.main_park, R.id.wage_box,
                R.id.office_space, R.id.repair_box, R.id.business_server, R.id.main_life_server};
        Class<?>[] screens = {Activity_Car_Reserve.class, Activity_Dining.class, Activity_Park.class, Activity_Wage.class,
                Activity_Office_Space.class, Activity_Repair.class, Activity_Business_Server.class, Activity_Life_Server.class};
        int[] grey = {R.drawable.home_btn_bangong_g, R.drawable.home_btn_baoxiu_g, R.drawable.home_btn_huiwu_g, R.drawable.home_btn_sh_g};
        int[] imgs = {R.id.office_space_img, R.id.repair_box_img, R.id.business_server_img, R.id.main_life_server_img};

        // The PHONE user may open all eight entries.
        AppRootActivity root = login(PHONE);
        for (int i = 0; i < ids.length; i++) {
            click(root, ids[i]);
            next(root, screens[i].asSubclass(Activity.class));
        }

        HLJApplication.getInstance().goLogin();
        // This user may open the first four entries; the last four start nothing and show a grey
        // icon.
        AppRootActivity limited = login("13800000002");
        for (int i = 0; i < 4; i++) {
            click(limited, ids[i]);
            // getNextStartedActivity takes the intent out of the shadow's queue, so each check
            // sees only the click just made.
            assertEquals(screens[i].getName(), shadowOf(limited).getNextStartedActivity().getComponent().getClassName());
        }
        for (int i = 0; i < 4; i++) {
            click(limited, ids[4 + i]);
            // Null means the click queued no intent, since the first loop has already drained the
            // queue.
            assertNull(shadowOf(limited).getNextStartedActivity());
            ImageView img = limited.findViewById(imgs[i]);
            // Worked case i = 0: ids[4] is office_space, its image office_space_img must show
            // home_btn_bangong_g.
            assertEquals(grey[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingANoticeOpensItsContent() {
        AppRootActivity root = login(PHONE);
        ListView list = root.findViewById(R.id.main_notice_list);
        waitUntil(() -> row(list, NEWEST) != null);
        row(list, NEWEST).performClick();
        Activity_Notice_Content content = next(root, Activity_Notice_Content.class);
        assertEquals(NEWEST, t(content, R.id.notice_title));
        assertEquals("06-28", t(content, R.id.notice_date));
        // The content screen's WebView loads the notice's own page on the server, here /news/28.
        assertEquals(server.base() + "/news/28", shadowOf((WebView) content.findViewById(R.id.content_webView)).getLastLoadedUrl());
    }

    @Test
    public void aBannerWithAUrlOpensItsPageAndOneWithoutDoesNothing() {
        AppRootActivity root = login(PHONE);
        ViewPager pager = root.findViewById(R.id.pager_banner);
        waitUntil(() -> pager.findViewWithTag(server.base() + "/img/banner2.png") != null);
        pager.findViewWithTag(server.base() + "/img/banner2.png").performClick();
        // The clock runs a little before the check so that a start posted to the looper would
        // still be caught.
        idleFor(10);
        assertNull(shadowOf(root).getNextStartedActivity());

        pager.findViewWithTag(server.base() + "/img/banner1.png").performClick();
        Activity_Banner_Detail detail = next(root, Activity_Banner_Detail.class);
        assertEquals(server.base() + "/banner/1", shadowOf((WebView) detail.findViewById(R.id.content_webView)).getLastLoadedUrl());
    }

    @Test
    public void moreOpensTheNoticeListWhichPagesReloadsAndOpensRows() {
        AppRootActivity root = login(PHONE);
        click(root, R.id.notice_more);
        Activity_Notice notices = next(root, Activity_Notice.class);
        ListView list = notices.findViewById(R.id.content_listview);
        // Header and footer views count in getCount, so each expected count is these plus the data
        // rows, e.g. rows + 10 for the first page.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitUntil(() -> list.getCount() == rows + 10);
        // The footer is the last adapter position.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertTrue(shows(footer, "查看更多"));
        // a failed page stops the footer's loading and is asked for again on the next tap
        server.failNext("News", "getList", "服务器忙");
        footer.performClick();
        expectToast("加载失败，请稍后再试!");
        assertEquals(rows + 10, list.getCount());
        // Each tap asks for the next page of 10: page 2 brings the total to 20, page 3 adds 8 for
        // 28, and page 4 adds none, so the count stays 28 while the request count still rises.
        for (int total : new int[]{20, 28, 28}) {
            int asked = calls("News", null).size();
            footer.performClick();
            // The wait needs a new request as well as the count, so in the third round, where the
            // count already matches, a tap that asked nothing would not pass.
            waitUntil(() -> calls("News", null).size() == asked + 1 && list.getCount() == rows + total);
        }
        long t = SystemClock.uptimeMillis();
        // A drag: down at y 10, then moves every 40 px down to 400 with rising times, far enough
        // for the header to ask for a release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        assertTrue(shows(list, "松开刷新数据"));
        // Releasing reloads from page 1, so the list drops back to rows + 10.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 50, 400, 0));
        waitUntil(() -> list.getCount() == rows + 10);
        // The page parameter of every News request in the order sent, including the failed one.
        List<Integer> pages = new ArrayList<>();
        for (Req r : calls("News", null)) {
            pages.add(r.data.getIntValue("page"));
        }
        assertEquals(List.of(1, 1, 2, 2, 3, 4, 1), pages); // the home tab's first five, then this screen

        idleFor(20);
        row(list, NEWEST).performClick();
        Activity_Notice_Content content = next(notices, Activity_Notice_Content.class);
        assertEquals(NEWEST, t(content, R.id.notice_title));
    }

    /**
     * The path ends in 1, the user id the server gives PHONE as LoginTest asserts.
     */
    @Test
    public void lifeServiceOpensTheUsersPage() {
        AppRootActivity root = login(PHONE);
        click(root, R.id.main_life_server);
        Activity_Life_Server life = next(root, Activity_Life_Server.class);
        assertEquals(server.base() + "/life/1", shadowOf((WebView) life.findViewById(R.id.content_webView)).getLastLoadedUrl());
    }

    /**
     * The first News request, made while logging in, fails, and the home tab must report it.
     */
    @Test
    public void aFailedLoadSaysSo() {
        server.failNext("News", "getList", "服务器忙");
        login(PHONE);
        expectToast("加载失败，请稍后再试!");
    }

}
