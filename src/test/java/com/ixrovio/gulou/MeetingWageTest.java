/*
 * Robolectric tests of the meeting request and wage screens, each opened from the home tab through
 * the home helper after logging in. The meeting tests fill the form with a picked time and photos
 * from MultiImageSelectorActivity, submit it once failing and once succeeding, check the fields
 * the server received and the cleared form, and follow rows to their detail steps. The wage tests
 * open months and their items, check the unit shown beside amounts even after rows are recycled,
 * and cover a user who is barred and one with no payslips.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Activity.*;

import java.io.File;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;
import apiserver.Req;

@RunWith(RobolectricTestRunner.class)
public class MeetingWageTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Made anew in setUp; tests queue failures and read requests and stored rows.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** Logs in and opens a home entry's screen, waiting until its first load is shown. */
    private <T extends Activity> T home(String phone, int entry, Class<T> cls) {
        AppRootActivity root = login(phone);
        click(root, entry);
        T screen = next(root, cls);
        loaded();
        return screen;
    }

    /** Picks 2026-12-20 09:30 in the meeting time dialog. */
    private static void pickTime(Activity_Business_Server screen) {
        click(screen, R.id.select_business_date);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View content = dialog.getWindow().getDecorView();
        // DatePicker months count from 0, so 11 is December.
        find(content, DatePicker.class).updateDate(2026, 11, 20);
        find(content, TimePicker.class).setHour(9);
        find(content, TimePicker.class).setMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the caller reads the date field.
        idleFor(0);
    }

    /** Taps the add button, then the picker's row at this position, and hands its result back. */
    private static void addPhoto(Activity_Business_Server screen, int position) {
        click(screen, R.id.add_repair_img);
        MultiImageSelectorActivity picker = next(screen, MultiImageSelectorActivity.class);
        ListView rows = find(picker.getWindow().getDecorView(), ListView.class);
        // The click goes to the row view at that position, as a tap would.
        rows.performItemClick(rows.getChildAt(position), position, position);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the picker's result back by itself, so it is handed to the
        // screen by hand.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void meetingRequestIsSentWithTimeAndPhotosAndTheFormIsCleared() throws Exception {
        // Five small files in DCIM, each differing in its third byte, so the picker has rows to
        // choose.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 1; i <= 5; i++) {
            Files.write(new File(dir, "p" + i + ".jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i});
        }
        Activity_Business_Server screen = home(PHONE, R.id.business_server, Activity_Business_Server.class);
        type(screen, R.id.join_user_num, "15");
        pickTime(screen);
        assertEquals("2026年12月20日 09:30", t(screen, R.id.business_date));
        type(screen, R.id.business_con, "年终总结会");
        for (int i = 0; i < 4; i++) {
            // Four photos: after the fourth the add button is hidden.
            addPhoto(screen, i);
        }
        ViewGroup photos = screen.findViewById(R.id.img_box);
        assertEquals(4, photos.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.add_repair_img).getVisibility());

        // The first submit fails with the queued error, the second succeeds.
        server.failNext("Meetings", "applyMeetings", "服务器忙");
        click(screen, R.id.submit_button);
        expectToast("更新失败");
        click(screen, R.id.submit_button);
        expectToast("提交成功");
        Req req = last("Meetings", "applyMeetings");
        assertEquals("15", req.data.getString("meeting_people_num"));
        // Shown as 2026年12月20日 09:30, the time is sent as 2026-12-20 09:30.
        assertEquals("2026-12-20 09:30", req.data.getString("meeting_time"));
        assertEquals("年终总结会", req.data.getString("explain"));
        for (int i = 0; i < 4; i++) {
            // Each photo is sent as its own file part, img[0] to img[3].
            assertTrue(req.files.containsKey("img[" + i + "]"));
        }
        // Index 5: the store already held five meetings, so the new one is the sixth.
        JSONObject stored = server.store().list("meetings").getJSONObject(5);
        assertEquals(4, stored.getJSONArray("imgs").size());
        // The three texts joined give an empty string only if all three fields were cleared.
        assertEquals("", t(screen, R.id.join_user_num) + t(screen, R.id.business_date) + t(screen, R.id.business_con));
        assertEquals(0, photos.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_repair_img).getVisibility());

        click(screen, R.id.business_list);
        loaded();
        ListView list = screen.findViewById(R.id.content_listview);
        assertNotNull(row(list, "年终总结会"));
        // The new request appears in the list as still waiting.
        assertTrue(shows(row(list, "年终总结会"), "待安排"));
    }

    @Test
    public void emptyFieldsAreReportedInOrder() {
        Activity_Business_Server screen = home(PHONE, R.id.business_server, Activity_Business_Server.class);
        // Each tap reports the first empty field only: people, then time, then explanation.
        click(screen, R.id.submit_button);
        assertEquals("请填写参会人数", toast());
        type(screen, R.id.join_user_num, "15");
        click(screen, R.id.submit_button);
        assertEquals("请选择会议时间", toast());
        pickTime(screen);
        click(screen, R.id.submit_button);
        assertEquals("请填写会议说明", toast());
        // None of these taps sent a request.
        assertNull(last("Meetings", "applyMeetings"));
    }

    @Test
    public void requestListOpensTheStepsOfARequest() {
        Activity_Business_Server screen = home(PHONE, R.id.business_server, Activity_Business_Server.class);
        click(screen, R.id.business_list);
        loaded();
        ListView list = screen.findViewById(R.id.content_listview);
        assertTrue(shows(row(list, "项目评审会"), "已安排"));
        // This meeting is not in this user's list.
        assertNull(row(list, "后勤工作协调会"));

        row(list, "项目评审会").performClick();
        Activity_Business_Server_Detail done = next(screen, Activity_Business_Server_Detail.class);
        loaded();
        assertEquals("赵六", t(done, R.id.step2_name));
        assertEquals("13700000006", t(done, R.id.step2_phone));
        assertEquals("2026-12-15 14:00", t(done, R.id.step2_date));
        assertEquals("请提前10分钟到场调试设备", t(done, R.id.step2_opinion));
        assertEquals("2号会议室", t(done, R.id.step2_address));
        assertEquals(View.VISIBLE, done.findViewById(R.id.now_step2).getVisibility());

        // a request still waiting: no opinion, no place, the step not marked
        row(list, "新员工培训").performClick();
        Activity_Business_Server_Detail waiting = next(screen, Activity_Business_Server_Detail.class);
        loaded();
        // The tapped row's id, 304, is what the detail screen asks for.
        assertEquals("304", last("Meetings", "meetingContent").data.getString("meeting_id"));
        assertEquals("待安排", t(waiting, R.id.step2_title));
        assertEquals(View.GONE, waiting.findViewById(R.id.opinion_box).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.address_box).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.now_step2).getVisibility());
    }

    @Test
    public void wageMonthsOpenThatMonthsItems() {
        Activity_Wage screen = home(PHONE, R.id.wage_box, Activity_Wage.class);
        ListView months = screen.findViewById(R.id.content_listview);
        assertNotNull(row(months, "2026-11"));
        assertNotNull(row(months, "2026-09"));
        row(months, "2026-10").performClick();
        Activity_Wage_Content content = next(screen, Activity_Wage_Content.class);
        loaded();
        // The tapped month is sent as the month parameter.
        assertEquals("2026-10", last("Wages", "getUserWagesDetail").data.getString("month"));
        ListView items = content.findViewById(R.id.content_listview);
        assertTrue(shows(row(items, "绩效奖金"), "800.00"));
        assertTrue(shows(row(items, "应发合计"), "6500.00"));
        // The total row shows its unit; the heading row, with no amount, hides it.
        assertEquals(View.VISIBLE, row(items, "应发合计").findViewById(R.id.unit).getVisibility());
        assertEquals(View.GONE, row(items, "应发项目").findViewById(R.id.unit).getVisibility());
        // scrolled a row at a time, as a finger does, so rows are recycled
        for (int i = 0; i < 20 && items.getLastVisiblePosition() < items.getCount() - 1; i++) {
            items.scrollListBy(items.getChildAt(1).getHeight());
            idleFor(0);
        }
        assertEquals(items.getCount() - 1, items.getLastVisiblePosition());
        for (int i = 0; i < items.getChildCount(); i++) {
            View unit = items.getChildAt(i).findViewById(R.id.unit);
            if (unit != null) {
                // After recycling, a row's unit shows exactly when its money text is not empty.
                assertEquals(text(items.getChildAt(i), R.id.money).isEmpty() ? View.GONE : View.VISIBLE, unit.getVisibility());
            }
        }
    }

    @Test
    public void aBarredUserIsToldInADialogThatClosesTheScreen() {
        // This user is barred from wages, and the screen answers with a dialog.
        Activity_Wage barred = home("13800000003", R.id.wage_box, Activity_Wage.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您暂无工资查询权限，请联系财务科", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(barred.isFinishing());
    }

    @Test
    public void aUserWithoutPayslipsSeesAnEmptyList() {
        // This user has no payslips: the request is made, no dialog appears, and the list holds no
        // data rows.
        Activity_Wage none = home("13800000002", R.id.wage_box, Activity_Wage.class);
        assertNotNull(last("Wages", "getUserWagesMonth"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ListView months = none.findViewById(R.id.content_listview);
        assertTrue(months.getCount() <= months.getHeaderViewsCount());
        assertFalse(none.isFinishing());
    }
}
