/*
 * Robolectric tests of the parking screens, run with native graphics so the window can be drawn
 * into a bitmap. Each test logs in first and opens parking through open, which waits until the
 * first space type's name is shown; the records tests then open the history list from there. sent
 * lists one parameter of every call to a Park operation in call order, so a string like [0, 3]
 * checks both the sequence of requests and their values. Preferences hold the selected place and
 * the strip's scroll offset when the screen is opened again.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovio.gulou.Activity.Activity_Park;
import com.ixrovio.gulou.Activity.Activity_Park_List;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Req;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkingTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    private ApiServer server;
    /**
     * The logged-in main screen, set before each test and used by open as the screen the parking
     * entry is clicked on.
     */
    private AppRootActivity root;

    @Before
    public void setUp() {
        server = server();
        root = login(PHONE);
    }

    /** Opens parking from its home entry and waits until the first space type is shown. */
    private Activity_Park open() {
        click(root, R.id.main_park);
        Activity_Park park = next(root, Activity_Park.class);
        waitUntil(() -> "月卡".equals(t(park, R.id.park_type_1_name)));
        return park;
    }

    /** The cell of a place in the strip. */
    private static View place(Activity a, String name) {
        View grid = a.findViewById(R.id.park_address_box);
        // Only the grid's laid-out children are searched; a missing place throws an AssertionError
        // naming it.
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            View cell = ((ViewGroup) grid).getChildAt(i);
            if (name.equals(text(cell, R.id.park_address_name))) {
                return cell;
            }
        }
        throw new AssertionError(name);
    }

    /** The display's frames for that long: the window drawn every 16 ms (this host draws nothing by itself). */
    private static void frames(Activity a, int millis) {
        View decor = a.getWindow().getDecorView();
        // The decor view must already have a size, because the bitmap is created at its width and
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw and a 16 ms idle per step: 500 ms gives 32 draws, at times 0 to 496.
        for (int t = 0; t < millis; t += 16) {
            decor.draw(canvas);
            idleFor(16);
        }
    }

    private List<String> sent(String opt, String key) {
        List<String> out = new ArrayList<>();
        for (Req r : calls("Park", opt)) {
            // One entry per recorded call, in the order the server received them.
            out.add(r.data.getString(key));
        }
        return out;
    }

    @Test
    public void placesWithTheirCountsAndTheSwitchWithItsScrollIsRememberedOnReopen() {
        Activity_Park park = open();
        // The first opening asks for place 0.
        assertEquals("[0]", sent("getInfo", "place_id").toString());
        View first = place(park, "地下车库");
        assertEquals("195", text(first, R.id.park_address_num));
        assertEquals("200", text(first, R.id.park_all_num));
        // The first place is selected when the screen opens.
        assertEquals(View.VISIBLE, first.findViewById(R.id.park_address_name_select).getVisibility());
        assertEquals("68", text(place(park, "东门停车场"), R.id.park_address_num));
        assertEquals("3/120 1/60 1/20", t(park, R.id.park_type_1_used) + "/" + t(park, R.id.park_type_1_all) + " "
                + t(park, R.id.park_type_2_used) + "/" + t(park, R.id.park_type_2_all) + " "
                + t(park, R.id.park_type_3_used) + "/" + t(park, R.id.park_type_3_all));
        // The second box of space types stays hidden for this place.
        assertEquals(View.GONE, park.findViewById(R.id.park_type_box_2).getVisibility());
        // the user's parked car, newest first
        assertEquals("苏A12345 地下车库 2025-06-23 08:02", t(park, R.id.stop_car_1_name) + " "
                + t(park, R.id.stop_car_1_address) + " " + t(park, R.id.stop_car_1_date));
        assertEquals("苏A6D789", t(park, R.id.stop_car_2_name));

        // four places are wider than the screen: swipe the strip, then pick the third place
        HorizontalScrollView strip = (HorizontalScrollView) park.findViewById(R.id.park_scroll_list);
        // The strip is scrolled by 60 before the pick, so that offset is what gets saved as
        // scroll_x.
        strip.scrollTo(60, 0);
        place(park, "西院停车场").performClick();
        waitUntil(() -> "无障碍".equals(t(park, R.id.park_type_5_name)));
        // Picking a place sends a new getInfo with that place's id.
        assertEquals("[0, 3]", sent("getInfo", "place_id").toString());
        assertEquals(View.VISIBLE, park.findViewById(R.id.park_type_box_2).getVisibility());
        assertEquals("1/8", t(park, R.id.park_type_4_used) + "/" + t(park, R.id.park_type_4_all));
        assertEquals(View.VISIBLE, place(park, "西院停车场").findViewById(R.id.park_address_line).getVisibility());
        assertEquals(View.INVISIBLE, place(park, "地下车库").findViewById(R.id.park_address_line).getVisibility());
        assertEquals("3", SharedPreferencesUtils.getSharedPreferences(park, "place_id"));

        click(park, R.id.back_img_btn);
        Activity_Park again = open();
        waitUntil(() -> "无障碍".equals(t(again, R.id.park_type_5_name)));
        // Opening the screen again asks for place 3, the id read from preferences, rather than 0.
        assertEquals("[0, 3, 3]", sent("getInfo", "place_id").toString());
        HorizontalScrollView strip2 = (HorizontalScrollView) again.findViewById(R.id.park_scroll_list);
        // The saved offset is not applied at once: the strip starts at 0 and reaches 60 only after
        // idling and drawing frames.
        assertEquals(0, strip2.getScrollX());
        assertEquals("60", SharedPreferencesUtils.getSharedPreferences(again, "scroll_x"));
        idleFor(1000);
        frames(again, 500);
        assertEquals(60, strip2.getScrollX());

        // the selected place's cell reused for another place shows that one plain
        GridView grid = again.findViewById(R.id.park_address_box);
        // Reusing the selected place's cell for position 0 checks that getView resets the select
        // view and the line.
        View reused = grid.getAdapter().getView(0, place(again, "西院停车场"), grid);
        assertEquals("地下车库", text(reused, R.id.park_address_name));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.park_address_name).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.park_address_name_select).getVisibility());
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.park_address_line).getVisibility());
    }

    @Test
    public void recordsArePagedPullUpForMoreAndPullDownToReload() {
        Activity_Park park = open();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger is on the screen
        click(park, R.id.history_stop_car);
        Activity_Park_List records = next(park, Activity_Park_List.class);
        ListView list = (ListView) records.findViewById(R.id.content_listview);
        // More than two children means a data row is laid out after the header, which is child 0.
        waitUntil(() -> list.getChildCount() > 2);
        View row = list.getChildAt(1);
        assertEquals("06-23 苏A12345 地下车库 08:02 未离场", text(row, R.id.day_date) + " " + text(row, R.id.park_car_num) + " "
                + text(row, R.id.park_car_address) + " " + text(row, R.id.park_car_stop_date) + " "
                + text(row, R.id.park_car_leave_date));
        // The adapter count includes the header and the footer, so subtracting 2 leaves the 10
        // records of the first page.
        assertEquals(10, list.getAdapter().getCount() - 2);

        // a pull down from the top past the mark reloads page 1 in place of the rows shown
        pull(list);
        TextView header = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("正在刷新...", header.getText().toString());
        waitUntil(() -> header.getLayoutParams().height == 0);
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Two requests for page 1: the first load and the refresh.
        assertEquals("[1, 1]", sent("getList", "page").toString());

        // scrolled to the end, "查看更多" asks for page 2: the last two records
        list.setSelection(list.getAdapter().getCount() - 2);
        waitUntil(() -> shows(list, "查看更多"));
        View more = list.getChildAt(list.getChildCount() - 1);
        assertTrue(more instanceof TextView && "查看更多".contentEquals(((TextView) more).getText()));
        more.performClick();
        // The 10 records of page 1 plus the 2 records of page 2 make 12.
        waitUntil(() -> list.getAdapter().getCount() - 2 == 12);
        list.setSelection(list.getAdapter().getCount() - 2);
        waitUntil(() -> shows(list, "05-30"));
        assertEquals("[1, 1, 2]", sent("getList", "page").toString());
        // Each request carries user 1.
        assertEquals("[1, 1, 1]", sent("getList", "user_id").toString());
    }

    @Test
    public void aFailedLoadMoreOrRefreshCanBeRetriedAndAnEmptiedHistoryEmptiesTheList() {
        Activity_Park park = open();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        click(park, R.id.history_stop_car);
        ListView list = (ListView) next(park, Activity_Park_List.class).findViewById(R.id.content_listview);
        // 12 is the 10 records plus the header and the footer.
        waitUntil(() -> list.getCount() == 12);
        View more = list.getAdapter().getView(list.getCount() - 1, null, list);
        server.failNext("Park", "getList", "服务器忙");
        more.performClick();
        expectToast("加载失败，请稍后再试!");
        loaded();
        more.performClick();
        waitUntil(() -> list.getCount() == 14);
        // The failed load asked for page 2 and the retry asked for page 2 again.
        assertEquals("[1, 2, 2]", sent("getList", "page").toString());

        // After the emptied reload no record row remains, while the footer is still shown.
        failedThenEmptyRefresh(list, "Park", "getList", "park_records", 4);
        assertNull(row(list, "苏A12345"));
        assertTrue(shows(list, "查看更多"));
    }

    @Test
    public void failedLoadsShowTheirToast() {
        // The failure is set before the click, so the very first getInfo of the screen fails.
        server.failNext("Park", "getInfo", "服务器忙");
        click(root, R.id.main_park);
        Activity_Park park = next(root, Activity_Park.class);
        expectToast("加载失败，请稍后再试!");

        // ShadowToast.reset clears the toasts shown so far, so only the list's failure toast is
        // left for the check that follows.
        ShadowToast.reset();
        server.failNext("Park", "getList", "服务器忙");
        click(park, R.id.history_stop_car);
        next(park, Activity_Park_List.class);
        expectToast("加载失败，请稍后再试!");
    }
}
