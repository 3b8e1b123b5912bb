/*
 * Robolectric tests of the office space screens: each test logs in with a phone, opens the office
 * menu from its home entry, then opens one screen through open, which waits for the loading dialog
 * before it asserts. Assertions compare the views with the test server's seeded data and with the
 * requests the server recorded, read back with last; the seat change test also reads the list the
 * server stored. Two phones are used so the address book is checked both for a VIP user and for a
 * user who is not one.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OfficeTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** Logs in and opens the office space menu from its home entry. */
    private Activity_Office_Space menu(String phone) {
        AppRootActivity root = login(phone);
        click(root, R.id.office_space);
        return next(root, Activity_Office_Space.class);
    }

    /** Opens a menu row's screen and waits until its loading dialog has closed. */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The next screen is taken before loaded is called, so the wait covers the dialog that
        // screen shows while it loads.
        click(from, id);
        T screen = next(from, cls);
        loaded();
        return screen;
    }

    @Test
    public void myOfficeShowsPlaceUseAndChart() throws Exception {
        Activity_Office_My_Office screen = open(menu(PHONE), R.id.my_office, Activity_Office_My_Office.class);
        assertEquals("3号楼201", t(screen, R.id.my_place));
        assertEquals("60㎡", t(screen, R.id.my_area));
        assertEquals("5", t(screen, R.id.my_user_num));
        assertEquals("16吨", t(screen, R.id.my_water));
        assertEquals("340度", t(screen, R.id.my_light));
        // getLastLoadedUrl only records the url; the chart's content is checked by fetching that
        // url directly.
        String chart = shadowOf((WebView) screen.findViewById(R.id.content_webView)).getLastLoadedUrl();
        assertEquals(server.base() + "/chart/1", chart);
        assertTrue(fetch(chart).contains("340度"));
    }

    /** The person's entry under an opened department row. */
    private static View person(View departRow, String name) {
        // Only the department row's own member group is searched, and null is returned when no
        // member shows the name.
        ViewGroup people = departRow.findViewById(R.id.depart_user_list);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (shows(people.getChildAt(i), name)) {
                return people.getChildAt(i);
            }
        }
        return null;
    }

    private static int phoneShown(View person) {
        return person.findViewById(R.id.user_phone).getVisibility();
    }

    private static String dialogOf(View person) {
        // The click opens a dialog and the newest AlertDialog is read, so no other dialog may open
        // between the click and the read.
        person.findViewById(R.id.user_box).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens the address book and the 财务科 department in it. */
    private View finance(Activity_Office_Contacts screen) {
        ListView list = screen.findViewById(R.id.content_listview);
        // The department row must exist before it is clicked, and one of its members must be
        // listed before the row is returned.
        waitUntil(() -> row(list, "财务科") != null);
        row(list, "财务科").performClick();
        waitUntil(() -> row(list, "钱七") != null);
        // The row is looked up again after the members load instead of reusing the view that was
        // clicked.
        return row(list, "财务科");
    }

    @Test
    public void addressBookOpensADepartmentAndShowsAVipTheMobileNumbers() {
        Activity_Office_Contacts screen = open(menu(PHONE), R.id.my_contacts, Activity_Office_Contacts.class);
        ListView list = screen.findViewById(R.id.content_listview);
        assertNotNull(row(list, "办公室"));
        assertNotNull(row(list, "后勤科"));
        View finance = finance(screen);
        // Opening a department sends its name as departname.
        assertEquals("财务科", last("AddressBook", "getUserAddressBookList").data.getString("departname"));
        // A member of another department does not appear in the list.
        assertNull(row(list, "赵六"));

        View li = person(finance, "李四");
        assertTrue(shows(li, "2号楼105") && shows(li, "025-86000105") && shows(li, "13800000002"));
        // Even for this user, the mobile number is shown per person: one member shows it and
        // another does not.
        assertEquals(View.VISIBLE, phoneShown(li));
        assertEquals(View.GONE, phoneShown(person(finance, "钱七")));
        // The dialog lists name, address, office phone and mobile number, each line ending with a
        // newline.
        assertEquals("李四\n地址：2号楼105\n电话：025-86000105\n手机：13800000002\n", dialogOf(li));
    }

    @Test
    public void aUserWhoIsNoVipSeesNoMobileNumberAndNoSearch() {
        Activity_Office_Contacts screen = open(menu("13800000003"), R.id.my_contacts, Activity_Office_Contacts.class);
        // For this user the search box is hidden, and the dialog below has no mobile line.
        assertEquals(View.GONE, screen.findViewById(R.id.search).getVisibility());
        View li = person(finance(screen), "李四");
        assertEquals(View.GONE, phoneShown(li));
        assertEquals("李四\n地址：2号楼105\n电话：025-86000105\n", dialogOf(li));
    }

    @Test
    public void searchListsTheMatchesOfTheKeywords() {
        Activity_Office_Contacts screen = open(menu(PHONE), R.id.my_contacts, Activity_Office_Contacts.class);
        SearchView search = screen.findViewById(R.id.search);
        // Submitting the query opens a separate results screen rather than filtering this list.
        search.setQuery("财务", true);
        Activity_Office_Contacts_Search found = next(screen, Activity_Office_Contacts_Search.class);
        ListView rows = found.findViewById(R.id.content_listview);
        waitUntil(() -> row(rows, "财务科-钱七") != null);
        assertEquals("财务", last("AddressBook", "searchAddressBook").data.getString("keywords"));
        assertTrue(shows(row(rows, "财务科-李四"), "13800000002") && shows(row(rows, "财务科-李四"), "2号楼105"));
        // Only headers are subtracted, so the two listed matches are the whole result.
        assertEquals(2, rows.getCount() - rows.getHeaderViewsCount());

        // a keyword that matches nobody leaves the list empty
        search.setQuery("周九", true);
        // Each submit opens a new results screen, so the second search is read from a fresh
        // activity.
        Activity_Office_Contacts_Search none = next(screen, Activity_Office_Contacts_Search.class);
        // With no rows to wait for, the test waits for the loading dialog to close instead.
        loaded();
        assertEquals("周九", last("AddressBook", "searchAddressBook").data.getString("keywords"));
        ListView empty = none.findViewById(R.id.content_listview);
        assertEquals(0, empty.getCount() - empty.getHeaderViewsCount());
    }

    @Test
    public void seatChangeRequestNeedsAPlaceAndIsSent() {
        Activity_Office_Apply screen = open(menu(PHONE), R.id.my_office_adjustment, Activity_Office_Apply.class);
        assertEquals("张三", t(screen, R.id.user_name));
        assertEquals("3号楼201", t(screen, R.id.user_address));
        click(screen, R.id.submit_button);
        assertEquals("请填写调整的位置", toast());
        // An empty place shows the prompt and sends no request at all.
        assertNull(last("Office", "applyOffice"));

        type(screen, R.id.go_address, "2号楼301");
        click(screen, R.id.submit_button);
        expectToast("提交成功！");
        JSONArray applies = server.store().list("office_applies");
        // The newest stored apply is the last element of the list.
        JSONObject stored = applies.getJSONObject(applies.size() - 1);
        assertEquals("1", stored.getString("user_id"));
        // The current place is sent as nowplaces and the typed place as places.
        assertEquals("3号楼201", stored.getString("nowplaces"));
        assertEquals("2号楼301", stored.getString("places"));
    }

    @Test
    public void requestRecordsShowPlacesDateStatusAndTheOpinion() {
        Activity_Office_Apply_List screen = open(menu(PHONE), R.id.application_record, Activity_Office_Apply_List.class);
        ListView list = screen.findViewById(R.id.content_listview);
        View waiting = row(list, "3号楼210");
        View passed = row(list, "2号楼102");
        View refused = row(list, "3号楼305");
        assertTrue(shows(waiting, "3号楼201") && shows(waiting, "2026-12-09"));
        // status 1 and 2 show the status alone, any other the status and the opinion
        for (View v : new View[]{waiting, passed}) {
            assertEquals(View.VISIBLE, v.findViewById(R.id.status12).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.status3).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.opinion).getVisibility());
        }
        assertEquals("待审核", text(waiting, R.id.status12));
        assertEquals("已通过", text(passed, R.id.status12));
        assertEquals(View.GONE, refused.findViewById(R.id.status12).getVisibility());
        assertEquals("已驳回", text(refused, R.id.status3));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.status3).getVisibility());
        assertEquals("(该楼层暂无空余办公室)", text(refused, R.id.opinion));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.opinion).getVisibility());
        assertNull(row(list, "1号楼308"));

        // a row reused for an entry of the other kind of status shows only that kind's views
        int w = list.getPositionForView(waiting), r = list.getPositionForView(refused);
        // Passing a refused row's view as convertView checks that getView hides the status3 and
        // opinion views a reused row may still show.
        View reused = list.getAdapter().getView(w, refused, list);
        assertEquals(View.GONE, reused.findViewById(R.id.status3).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.opinion).getVisibility());
        // The same check in the other direction: a refused entry drawn into a passed row's view
        // hides status12.
        assertEquals(View.GONE, list.getAdapter().getView(r, passed, list).findViewById(R.id.status12).getVisibility());
    }

    @Test
    public void addressRowShowsTheUsersOfficeAndAddress() {
        Activity_Workspace screen = open(menu(PHONE), R.id.my_office_address, Activity_Workspace.class);
        assertEquals("3号楼201", t(screen, R.id.workspace_office));
        // Both fields show the same place for this user.
        assertEquals("3号楼201", t(screen, R.id.workspace_address));
    }
}
