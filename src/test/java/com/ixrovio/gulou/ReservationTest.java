/*
 * Tests the reservation screens: the main Activity_Car_Reserve with its visitor and parking tabs,
 * its record tab with paging and pull-down reload, the detail with five steps and its cancel and
 * delete actions, the history of one kind, and the separate car and visitor forms. setUp gives
 * each test a fresh server, clears the static AppData.reserve_user_place_list and writes four
 * small images p0.png to p3.png into DCIM for the image picker. The helpers fill the forms the way
 * a user does. press() and submitted() check that the progress dialog is showing before the looper
 * runs and gone once the result toast has appeared. Data read from Appoint/index is kept in static
 * AppData fields, which the assertions read.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Activity.Activity_Car_Reserve;
import com.ixrovio.gulou.Activity.Activity_Car_Reserve_Detail;
import com.ixrovio.gulou.Activity.Activity_Car_Reserve_Info;
import com.ixrovio.gulou.Activity.Activity_Reserve_History;
import com.ixrovio.gulou.Activity.Activity_User_Reserve_Info;
import com.solvelor.kit.widget.SimleProgressDialog;
import com.solvelor.kit.widget.XListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import apiserver.Req;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    @After
    public void closeScreens() {
        // Closes every screen, so activities and dialogs from one test do not reach the next.
        closeAll();
    }

    private ApiServer server;

    @Before
    public void setUp() throws IOException {
        server = server();
        // AppData fields are static and outlive a test; clearing the user place list ensures the
        // lists checked after open() come from this test's own index request.
        AppData.reserve_user_place_list = null;
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // The content is "photo" plus the index, so an uploaded file can later be matched to the
        // image that was picked.
        for (int i = 0; i < 4; i++) {
            Files.write(new File(dir, "p" + i + ".png").toPath(), ("photo" + i).getBytes());
        }
    }

    /** Logs in and opens the MJ entry of the home tab; waits until Appoint/index has been read. */
    private Activity_Car_Reserve open() {
        AppRootActivity root = login(PHONE);
        // The home tab is filled in asynchronously, so the reservation entry is clicked only once
        // its view exists.
        waitUntil(() -> root.findViewById(R.id.car_reserve) != null);
        click(root, R.id.car_reserve);
        Activity_Car_Reserve screen = next(root, Activity_Car_Reserve.class);
        loaded();
        return screen;
    }

    /** Taps the add button, taps the row of that file in the image picker and hands its result back. */
    private static void pickImage(Activity screen, int button, String file) {
        click(screen, button);
        // The picker is built from the intent the screen actually started, so extras such as a
        // selection limit reach it unchanged.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        // The picker's list is found by its position in the layout: the first child of the content
        // view, then its second child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int row = 0;
        // Scans the adapter items for a path ending in "/" plus the file name. A missing file runs
        // past the end of the adapter and fails the test with an exception.
        while (!list.getAdapter().getItem(row).toString().endsWith("/" + file)) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        assertTrue(picker.isFinishing());
        // Returns the picker's result code and data to the form, as if the picker had closed on
        // its own.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Touches the date field and confirms the picker, which opens on the first day allowed (tomorrow). */
    private static String pickDate(Activity screen) {
        // The date field reacts to a touch, not to a click, so a single ACTION_DOWN event opens
        // the DatePickerDialog.
        screen.findViewById(R.id.reserve_date).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // The field shows month and day without leading zeros, while the returned %tF value is the
        // zero-padded year-month-day form the server stores as appiont_date.
        String day = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        waitUntil(() -> day.equals(t(screen, R.id.reserve_date)));
        return String.format("%tF", c);
    }

    private static void beginHour(Activity screen, int position, String end) {
        ((Spinner) screen.findViewById(R.id.reserve_date_begin_hour)).setSelection(position);
        waitUntil(() -> end.equals(t(screen, R.id.reserve_date_end_hour)));
    }

    /** Opens the place list of the main form and taps a row. */
    private static void place(Activity screen, int row, String name) {
        click(screen, R.id.reserve_address_box);
        ((ViewGroup) screen.findViewById(R.id.select_address_box)).getChildAt(row).performClick();
        assertEquals(name, t(screen, R.id.address_name_text));
    }

    private static void submit(Activity screen, int button, String toast) {
        click(screen, button);
        // The toast is read straight after the click, which suits the checks that run before any
        // request is sent.
        assertEquals(toast, toast());
    }

    /** Clicks without running the main looper, so the reply cannot arrive before the caller looks. */
    private static void press(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        assertTrue(loading());
    }

    private static boolean loading() {
        // True only when the latest dialog is the kit's progress dialog and it is still on screen.
        return ShadowDialog.getLatestDialog() instanceof SimleProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private JSONObject stored(String id) {
        // Returns null once the reservation has been deleted, which the delete test relies on.
        return server.store().find("appoints", "appoint_id", id);
    }

    /** Submits, waits for the result, then returns the reservation the server stored. */
    private JSONObject submitted(Activity screen, int button) {
        press(screen, button);
        expectToast("提交成功！");
        // The progress dialog must have been dismissed by the time the success toast has appeared.
        // The newest reservation is the last entry of the appoints list.
        assertFalse(loading());
        JSONArray all = server.store().list("appoints");
        return all.getJSONObject(all.size() - 1);
    }

    private static ListAdapter rows(Activity screen) {
        // The XListView wraps its data adapter with header and footer views. Unwrapping it gives
        // data positions, and null before the first page has been set.
        HeaderViewListAdapter a = (HeaderViewListAdapter) ((XListView) screen.findViewById(R.id.content_listview)).getAdapter();
        return a == null ? null : a.getWrappedAdapter();
    }

    private static View row(Activity screen, int i) {
        // Builds a fresh row view with no view to reuse, so i counts data rows only and does not
        // depend on scrolling.
        return rows(screen).getView(i, null, (ViewGroup) screen.findViewById(R.id.content_listview));
    }

    private static void waitRows(Activity screen, int count) {
        waitUntil(() -> rows(screen) != null && rows(screen).getCount() == count);
    }

    /** Loads the next page with the footer "查看更多" at the foot of the list, once failing; the list keeps its place. */
    private void loadMore(Activity screen, XListView list, int count) {
        // The footer is the wrapped adapter's last item, which is why it must show the load-more
        // label.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(shows(footer, "查看更多"));
        // The first tap gets the error toast from the forced failure; the second tap must still
        // load page 2, so a failed load does not stop paging.
        server.failNext("Appoint", "appointList", "服务器忙");
        footer.performClick();
        expectToast("加载失败，请稍后再试!");
        list.setSelection(list.getCount() - 2); // its last row
        idleFor(0);
        footer.performClick();
        waitRows(screen, count);
        assertEquals(2, last(null, "appointList").data.getIntValue("page"));
        idleFor(0);
        // A first visible position above 0 means the list did not jump back to the top when the
        // new rows arrived.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    private static Activity_Car_Reserve_Detail detail(Activity from) {
        // The detail is loaded from the server; loaded() lets that request finish before the steps
        // are read.
        Activity_Car_Reserve_Detail d = next(from, Activity_Car_Reserve_Detail.class);
        loaded();
        return d;
    }

    @Test
    public void openingLoadsPlacesAndPrecautionsAndShowsTheVisitorForm() {
        Activity_Car_Reserve screen = open();
        // Opening the screen fills AppData from the index reply: the places for visitors, the
        // parking places, the user's department id and the precautions text of each reservation
        // type.
        assertEquals("3号楼", AppData.reserve_user_place_list.getJSONObject(1).getString("place_name"));
        assertEquals("地下车库", AppData.reserve_place_list.getJSONObject(1).getString("place_name"));
        assertEquals("3", AppData.departid);
        assertTrue(AppData.reserve_type_list.getJSONObject(0).getString("precautions").contains("指定区域停放"));
        assertTrue(AppData.reserve_type_list.getJSONObject(1).getString("precautions").contains("身份证件"));
        // The visitor tab is the default: its add box is visible, the car number field is hidden,
        // and the applicant's name is filled in from the logged-in user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_reserve_box).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.reserve_car_num_box).getVisibility());
        assertEquals("张三", t(screen, R.id.ask_user_name));
    }

    @Test
    public void visitorBookingWithFourPhotosThenParkingRequest() {
        Activity_Car_Reserve screen = open();
        for (int i = 0; i < 4; i++) {
            pickImage(screen, R.id.add_repair_img, "p" + i + ".png");
        }
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.img_box)).getChildCount());
        // After four images the add button hides.
        assertEquals(View.GONE, screen.findViewById(R.id.add_repair_img).getVisibility());

        type(screen, R.id.reserve_user_name, "来访甲");
        type(screen, R.id.reserve_user_phone, "13900000201");
        place(screen, 1, "3号楼");
        String day = pickDate(screen);
        beginHour(screen, 2, "14:00");
        type(screen, R.id.reserve_reason, "送文件");
        JSONObject a = submitted(screen, R.id.submit_button);
        // Type 2 is the visitor kind. Place row 1 is sent as placeid 12, and askdepart is the
        // department id 3 read at opening.
        assertEquals("2|来访甲|12|" + day + "|10:00|14:00|3", String.join("|", a.getString("type"), a.getString("vistorname"),
                a.getString("placeid"), a.getString("appiont_date"), a.getString("start_time"), a.getString("end_time"), a.getString("askdepart")));
        assertEquals(4, a.getJSONArray("photos").size());
        Req req = last(null, "launchApp");
        for (int i = 0; i < 4; i++) {
            // Each photo is sent as its own multipart field photo[i], in the order it was picked.
            assertEquals("photo" + i, new String(req.files.get("photo[" + i + "]")));
        }

        // the parking tab asks for the car number; its places are the parking ones
        click(screen, R.id.car_button);
        // The parking tab shows the car number field, and its place list starts with a car park
        // whose id is 1.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reserve_car_num_box).getVisibility());
        place(screen, 0, "东门停车场");
        // Without a car number the submit only toasts; otherwise the form is unchanged.
        submit(screen, R.id.submit_button, "填写车牌号");
        type(screen, R.id.reserve_car_num, "苏A20202");
        a = submitted(screen, R.id.submit_button);
        // The photos picked for the visitor booking stay attached, so the parking reservation is
        // also stored with four.
        assertEquals("1|苏A20202|1", a.getString("type") + "|" + a.getString("carnum") + "|" + a.getString("placeid"));
        assertEquals(4, a.getJSONArray("photos").size());
    }

    @Test
    public void eachEmptyFieldStopsTheSubmitWithItsToast() {
        Activity_Car_Reserve screen = open();
        // The number of recorded requests is saved here and compared at the end, which shows that
        // every empty-field check is made in the app and sends nothing.
        int sent = server.requests().size();
        type(screen, R.id.ask_user_name, "");
        submit(screen, R.id.submit_button, "填写申请人姓名");
        type(screen, R.id.ask_user_name, "张三");
        type(screen, R.id.ask_user_phone, "");
        submit(screen, R.id.submit_button, "填写手机号");
        type(screen, R.id.ask_user_phone, PHONE);
        submit(screen, R.id.submit_button, "填写来访人姓名");
        type(screen, R.id.reserve_user_name, "来访甲");
        submit(screen, R.id.submit_button, "填写来访人电话");
        type(screen, R.id.reserve_user_phone, "13900000201");
        submit(screen, R.id.submit_button, "选择预约区域");
        place(screen, 0, "1号楼");
        submit(screen, R.id.submit_button, "填写日期");
        pickDate(screen);
        submit(screen, R.id.submit_button, "填写事由");
        assertEquals(sent, server.requests().size());
        assertFalse(loading());

        // switching tabs clears the chosen place
        click(screen, R.id.car_button);
        // Going to the parking tab and back leaves the other fields filled, so only the place
        // check fails again.
        click(screen, R.id.user_button);
        submit(screen, R.id.submit_button, "选择预约区域");
    }

    @Test
    public void recordTabPagesReloadsAndOpensTheFiveSteps() {
        JSONArray all = server.store().list("appoints");
        // Eight copies of reservation 105 with ids 200 to 207 join the five stored ones, giving 13
        // in all: a first page of 10, then 3 more.
        for (int i = 0; i < 8; i++) {
            JSONObject a = (JSONObject) stored("105").clone();
            a.put("appoint_id", "20" + i);
            a.put("vistorname", "访客" + i);
            all.add(a);
        }
        Activity_Car_Reserve screen = open();
        click(screen, R.id.reserve_list_button);
        waitRows(screen, 10);
        Req req = last(null, "appointList");
        // The record tab asks for 10 per page with type 0; the history of one kind sends its own
        // type instead.
        assertEquals("10|0", req.data.getIntValue("perpapge") + "|" + req.data.getString("type"));
        // The newest copy, 207, is listed first.
        assertEquals("访客7", text(row(screen, 0), R.id.reserve_user_name));
        // A second tap on the record tab makes no new request, so the count stays at 10.
        click(screen, R.id.reserve_list_button); // fetched on the first visit only
        assertEquals(10, rows(screen).getCount());

        XListView list = (XListView) screen.findViewById(R.id.content_listview);
        loadMore(screen, list, 13);
        View r = row(screen, 12);
        assertEquals("陈一", text(r, R.id.reserve_user_name));
        assertEquals("2026-11-20 08:00~12:00", text(r, R.id.reserve_date));
        assertEquals("已完成", text(r, R.id.reserve_status_name));
        for (int i : new int[]{11, 12}) { // the kind's icon: 102 visitor, 101 parking
            ImageView icon = (ImageView) row(screen, i).findViewById(R.id.apply_img);
            assertEquals(i == 12 ? R.drawable.apply_list_chewei : R.drawable.apply_list_renyuan, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // pulling down from the top reloads the first page
        all.remove(stored("207"));
        list.setSelection(0);
        idleFor(0);
        pull(list);
        waitUntil(() -> last(null, "appointList").data.getIntValue("page") == 1 && rows(screen).getCount() == 10
                && "访客6".equals(text(row(screen, 0), R.id.reserve_user_name)));

        // a row opens the detail with the five steps and the current one marked
        row(screen, 9).performClick(); // 103, status 4
        Activity_Car_Reserve_Detail d = detail(screen);
        assertEquals("103", last(null, "appointContent").data.getString("appion_id"));
        String[] titles = {"提交申请", "部门审核", "管理处审核", "审核通过", "到访完成"};
        int[] marks = {R.id.now_step1, R.id.now_step2, R.id.now_step3, R.id.now_step4, R.id.now_step5};
        int[] ids = {R.id.step1_title, R.id.step2_title, R.id.step3_title, R.id.step4_title, R.id.step5_title};
        // Reservation 103 has status 4, so only the fourth mark, index 3, is visible, and step 4
        // gives the visit's time window.
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], t(d, ids[i]));
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, d.findViewById(marks[i]).getVisibility());
        }
        assertEquals("请于2026-12-10 09:00~13:00到访", t(d, R.id.step4_desc));
    }

    @Test
    public void afterFailedLoadsTheFormAndTheHistoryStillWork() {
        JSONArray all = server.store().list("appoints");
        // Twelve copies of 105 are added. Together with the three type-2 reservations already
        // stored, the type-2 history has 15: 10 on the first page and 5 on the second.
        for (int i = 0; i < 12; i++) {
            JSONObject a = (JSONObject) stored("105").clone();
            a.put("appoint_id", "3" + i);
            all.add(a);
        }
        server.failNext("Appoint", "index", "服务器忙");
        Activity_Car_Reserve main = open();
        // When the index request fails, the toast shows the server's message. With no places
        // loaded, the place list stays hidden.
        expectToast("加载失败，请稍后再试!服务器忙");
        click(main, R.id.reserve_address_box); // no places to offer
        assertEquals(View.GONE, main.findViewById(R.id.select_address_box).getVisibility());

        // The history is launched directly with reserve_type 2; its paging still works although
        // the main screen failed to load.
        Activity_Reserve_History history = launch(Activity_Reserve_History.class,
                new Intent(main, Activity_Reserve_History.class).putExtra("reserve_type", "2"));
        waitRows(history, 10);
        XListView list = (XListView) history.findViewById(R.id.content_listview);
        loadMore(history, list, 15);

        // every one of that kind deleted meanwhile: pulling down empties the list
        all.removeIf(o -> "2".equals(((JSONObject) o).getString("type")));
        list.setSelection(0);
        idleFor(0);
        pull(list);
        // An empty list leaves only the header and footer views, so the count equals their sum.
        waitUntil(() -> last(null, "appointList").data.getIntValue("page") == 1
                && list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void cancelThenDeleteFromTheDetailAndTheHistoryOfThatKind() {
        Activity_Car_Reserve screen = open();
        click(screen, R.id.reserve_list_button);
        waitRows(screen, 5);
        row(screen, 4).performClick(); // 101, completed: the server refuses to cancel it
        Activity_Car_Reserve_Detail done = detail(screen);
        press(done, R.id.cancel_reserve);
        // The server refuses to cancel a completed reservation. Its message is shown, the progress
        // dialog closes, and the detail stays open without starting another screen.
        expectToast("加载失败，请稍后再试!该预约不能取消");
        assertFalse(loading());
        assertFalse(done.isFinishing());
        assertNull(shadowOf(done).peekNextStartedActivity());

        row(screen, 2).performClick(); // 103, visitor, status 4
        Activity_Car_Reserve_Detail d = detail(screen);
        press(d, R.id.cancel_reserve);
        expectToast("取消成功!");
        assertEquals("103", last(null, "resetAppoint").data.getString("appion_id"));
        // A successful cancel stores status 0, finishes the detail and opens the history of that
        // reservation's kind, type 2, with three rows.
        assertEquals("0", stored("103").getString("status"));
        assertTrue(d.isFinishing());
        Activity_Reserve_History history = next(d, Activity_Reserve_History.class);
        waitRows(history, 3);
        assertEquals("2", last(null, "appointList").data.getString("type"));
        View r = row(history, 1);
        assertEquals("吴三", text(r, R.id.reserve_user_name));
        assertEquals("已取消", text(r, R.id.reserve_status_name));

        r.performClick();
        Activity_Car_Reserve_Detail again = detail(history);
        // A cancelled reservation shows the cancelled title in step 5 and marks step 5 instead of
        // step 4.
        assertEquals("已取消", t(again, R.id.step5_title));
        assertEquals(View.VISIBLE, again.findViewById(R.id.now_step5).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.now_step4).getVisibility());

        // Delete removes the row from the store and reopens the history, which now has the two
        // remaining reservations of that kind.
        press(again, R.id.delete_reserve);
        expectToast("删除成功!");
        assertEquals("103", last(null, "deleteAppoint").data.getString("appion_id"));
        assertNull(stored("103"));
        Activity_Reserve_History after = next(again, Activity_Reserve_History.class);
        waitRows(after, 2);
        assertEquals("冯五", text(row(after, 0), R.id.reserve_user_name));
        assertEquals("周二", text(row(after, 1), R.id.reserve_user_name));
    }

    @Test
    public void separateCarAndVisitorFormsSendTheirReservationWithThePhoto() {
        Activity_Car_Reserve main = open();
        Activity_Car_Reserve_Info car = launch(Activity_Car_Reserve_Info.class, new Intent(main, Activity_Car_Reserve_Info.class));
        // The car form checks the car number first and the date second; each check only shows a
        // toast.
        submit(car, R.id.add_car_reserve, "请填写车牌");
        type(car, R.id.reserve_car_num, "苏A30303");
        submit(car, R.id.add_car_reserve, "请填写预约日期");
        String day = pickDate(car);
        beginHour(car, 1, "13:00");
        type(car, R.id.reserve_user_name, "司机乙");
        type(car, R.id.reserve_user_phone, "13900000301");
        type(car, R.id.reserve_reason, "送货");
        pickImage(car, R.id.task_pictures, "p3.png");
        JSONObject a = submitted(car, R.id.add_car_reserve);
        // Start position 1 gives 09:00. The form sends type 1 and place 1 without a place being
        // picked in it.
        assertEquals("1|苏A30303|1|" + day + "|09:00", String.join("|", a.getString("type"), a.getString("carnum"),
                a.getString("placeid"), a.getString("appiont_date"), a.getString("start_time")));
        assertEquals(1, a.getJSONArray("photos").size());
        // The single image picked through task_pictures is sent as photo[0].
        assertEquals("photo3", new String(last(null, "launchApp").files.get("photo[0]")));

        Activity_User_Reserve_Info visitor = launch(Activity_User_Reserve_Info.class, new Intent(main, Activity_User_Reserve_Info.class));
        // The visitor form fills the department name in itself, and it checks the time before the
        // visitor's phone number.
        assertEquals("办公室", t(visitor, R.id.ask_department));
        submit(visitor, R.id.add_use_reserve, "请填写预约时间");
        pickDate(visitor);
        beginHour(visitor, 0, "12:00");
        submit(visitor, R.id.add_use_reserve, "请填写来访人手机号");
        type(visitor, R.id.reserve_user_phone, "13900000302");
        type(visitor, R.id.reserve_user_name, "来访丙");
        type(visitor, R.id.reserve_reason, "开会");
        type(visitor, R.id.reserve_user_card_id, "320102199001011234");
        type(visitor, R.id.reserve_car_num, "苏A40404");
        type(visitor, R.id.reserve_car_model, "轿车");
        ((Spinner) visitor.findViewById(R.id.reserve_address)).setSelection(1);
        a = submitted(visitor, R.id.add_use_reserve);
        assertEquals("2|12|来访丙|320102199001011234|苏A40404|轿车", String.join("|", a.getString("type"), a.getString("placeid"),
                a.getString("vistorname"), a.getString("vistorcard"), a.getString("carnum"), a.getString("carmodel")));
        // No image was picked in this form, so the stored reservation has an empty photos array.
        assertEquals(0, a.getJSONArray("photos").size());
    }
}
