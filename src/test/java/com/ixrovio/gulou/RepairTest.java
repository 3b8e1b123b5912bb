/*
 * Tests the repair screens reached from the home tab: checking and sending a new report with
 * photos, the list of the user's records with the detail's steps, and rating a repaired entry.
 * open() logs in and opens Activity_Repair, and records() switches it to the list and waits for
 * rows beyond the header. Each test uses a fresh ApiServer, and every screen is closed afterwards.
 * Assertions compare the UI with the server's repairs rows and with the requests it recorded.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixrovio.gulou.Activity.Activity_Repair;
import com.ixrovio.gulou.Activity.Activity_Repair_Comment;
import com.ixrovio.gulou.Activity.Activity_Repair_detail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.Req;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void reportNeedsAreaAndTextThenSendsUpToFourPhotos() throws Exception {
        // The office area is checked before the text: without an area the submit button only shows
        // the area toast.
        Activity_Repair screen = open();
        click(screen, R.id.submit_button);
        assertEquals("请选择办公区", toast());
        click(screen, R.id.repair_area_select);
        ViewGroup areas = screen.findViewById(R.id.select_area);
        // The area picker lists four entries. Its second child is building 2, whose area_id is
        // stored as "2" below.
        assertEquals(4, areas.getChildCount());
        assertTrue(shows(areas, "2号楼"));
        areas.getChildAt(1).performClick();
        assertEquals("2号楼", t(screen, R.id.select_area_name));
        click(screen, R.id.submit_button);
        assertEquals("请填写报修内容", toast());

        // Five photos are written, but only four are picked, because the add button hides once the
        // fourth image is attached.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 1; i <= 5; i++) {
            Files.write(new File(dir, "p" + i + ".jpg").toPath(), ("photo" + i).getBytes());
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.add_repair_img).getVisibility());
            click(screen, R.id.add_repair_img);
            MultiImageSelectorActivity picker = next(screen, MultiImageSelectorActivity.class);
            ListView rows = find(picker.getWindow().getDecorView(), ListView.class);
            // Picks row i each time, so every pick is a different file. The third pick, row 2,
            // reaches the server as img[2] holding p3.jpg's bytes.
            rows.performItemClick(null, i, i);
            assertTrue(picker.isFinishing());
            // The picker's result is handed back to the repair screen by hand, the same way the
            // activity receives it after the picker finishes.
            shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                    shadowOf(picker).getResultIntent());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.add_repair_img).getVisibility());
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.img_box)).getChildCount());

        type(screen, R.id.repair_con, "会议室投影仪无法开机");
        click(screen, R.id.submit_button);
        expectToast("提交成功");
        // After a successful submit the image box is emptied, ready for the next report.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.img_box)).getChildCount());
        Req sent = last(null, "repairApply");
        assertEquals(4, sent.files.size());
        assertEquals("photo3", new String(sent.files.get("img[2]")));
        JSONObject stored = (JSONObject) server.store().list("repairs").get(server.store().list("repairs").size() - 1);
        assertEquals("2", stored.getString("area_id"));
        assertEquals("会议室投影仪无法开机", stored.getString("reason"));
        assertEquals(4, stored.getJSONArray("imgs").size());
        // The stored icon URL serves the first photo's bytes, and only one repairApply call was
        // made, so the checks that failed earlier sent nothing.
        assertEquals("photo1", fetch(stored.getString("icon")));
        assertEquals(1, calls(null, "repairApply").size());
    }

    @Test
    public void recordsListTheUsersRepairsAndTheDetailMarksReachedSteps() {
        Activity_Repair screen = open();
        ListView list = records(screen);
        // The first data row sits after the list's header views, so the header count is used as
        // its index.
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(shows(first, "办公室空调不制冷"));
        assertTrue(shows(first, "待派单"));
        assertTrue(shows(first, "2026-12-11 16:05"));
        // Not every repair in the store is listed: this description must not appear anywhere in
        // the list.
        assertFalse(shows(list, "窗户把手松动"));
        // Only the entry that can still be rated shows repair_button. Its click opens the comment
        // screen with that entry's repair_id, 202.
        assertEquals(View.VISIBLE, row(list, "卫生间水龙头漏水").findViewById(R.id.repair_button).getVisibility());
        assertEquals(View.GONE, row(list, "走廊灯不亮").findViewById(R.id.repair_button).getVisibility());
        row(list, "卫生间水龙头漏水").findViewById(R.id.repair_button).performClick();
        assertEquals("202", next(screen, Activity_Repair_Comment.class).getIntent().getStringExtra("repair_id"));

        row(list, "走廊灯不亮").performClick();
        Activity_Repair_detail detail = next(screen, Activity_Repair_detail.class);
        loaded();
        View d = detail.getWindow().getDecorView();
        // The detail fills step 2 with the assigned worker. The current-step marks are visible for
        // steps 1 and 2 only, and there is no rating button.
        assertEquals("已派单", text(d, R.id.step2_title));
        assertEquals("吴师傅", text(d, R.id.step2_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.now_step1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.now_step2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.now_step3).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.step4_title).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.repair_button).getVisibility());
        // the status-3 entry's row, reused for another entry as scrolling does, drops its button
        View reused = list.getAdapter().getView(list.getPositionForView(row(list, "走廊灯不亮")), row(list, "卫生间水龙头漏水"), list);
        assertEquals(View.GONE, reused.findViewById(R.id.repair_button).getVisibility());
    }

    @Test
    public void ratingARepairedRepairMarksItRatedAndDropsItsButton() {
        Activity_Repair screen = open();
        ListView list = records(screen);
        row(list, "卫生间水龙头漏水").performClick();
        Activity_Repair_detail detail = next(screen, Activity_Repair_detail.class);
        loaded();
        // For the repaired entry, steps 2 and 3 are marked and step 4 is not, and the rating
        // button leads to Activity_Repair_Comment.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.now_step2).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.now_step3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.now_step4).getVisibility());
        click(detail, R.id.repair_button);
        Activity_Repair_Comment comment = next(detail, Activity_Repair_Comment.class);

        // An empty comment is rejected with a toast before anything is sent. The second mark box
        // gives a mark of 2.
        click(comment, R.id.submit_button);
        assertEquals("请填写评论内容", toast());
        click(comment, R.id.mark_id2_box);
        type(comment, R.id.content, "修得很快");
        click(comment, R.id.submit_button);
        // A successful rating finishes the comment screen and opens a new Activity_Repair. On the
        // server, entry 202 now has status 4 with the mark and the text.
        Activity_Repair fresh = next(comment, Activity_Repair.class);
        assertTrue(comment.isFinishing());
        JSONObject repair = server.store().find("repairs", "repair_id", "202");
        assertEquals("4", repair.getString("status"));
        assertEquals(2, repair.getIntValue("mark"));
        assertEquals("修得很快", repair.getString("content"));

        loaded();
        // In the reloaded list the rated entry shows the rated label and no longer has a button.
        View rated = row(records(fresh), "卫生间水龙头漏水");
        assertTrue(shows(rated, "已评价"));
        assertEquals(View.GONE, rated.findViewById(R.id.repair_button).getVisibility());
    }

    private Activity_Repair open() {
        AppRootActivity root = login(PHONE);
        // The home tab is filled in asynchronously, so the repair entry is clicked only once its
        // view exists.
        waitUntil(() -> root.findViewById(R.id.repair_box) != null);
        click(root, R.id.repair_box);
        Activity_Repair screen = next(root, Activity_Repair.class);
        loaded();
        return screen;
    }

    private ListView records(Activity_Repair screen) {
        // The list tab loads from the server; waiting for more children than headers ensures at
        // least one record row is laid out.
        click(screen, R.id.repair_list);
        loaded();
        ListView list = screen.findViewById(R.id.content_listview);
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());
        return list;
    }
}
