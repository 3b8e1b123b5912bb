/*
 * Robolectric tests of start-up and shared components: the splash timer, JPush setup and its
 * paused state, Umeng platform settings and callback screens, the uncaught-exception log, view
 * drawing, the audio record and play overlay, ImageUtil's image shapes, and FileUtils. NATIVE
 * graphics mode makes views draw real pixels, which the drawing and image tests read back from
 * bitmaps. Timing is driven through idleFor on the looper clock, so delays such as the splash's
 * two seconds are checked to the millisecond.
 */
package com.ixrovio.gulou;

import static com.ixrovio.gulou.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrovio.gulou.Activity.Activity_Login;
import com.ixrovio.gulou.Views.CircleView;
import com.ixrovio.gulou.wxapi.WXEntryActivity;
import com.solvelor.kit.HYUtils.FileUtils;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.common.StaticVariable;
import com.solvelor.kit.img.ImageUtil;
import com.solvelor.kit.widget.AudioRecordPlayView;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitTest {
    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void splashOpensLoginAfterTwoSecondsThenCloses() {
        HLJApplication app = HLJApplication.getInstance();
        // Set to "true" first so the test can see the splash turn it to "false".
        SharedPreferencesUtils.saveSharedPreferences(app, "firstStart", "true");
        ActivityController<AppSplashActivity> c = Robolectric.buildActivity(AppSplashActivity.class).setup();
        AppSplashActivity splash = c.get();
        assertFalse(JPushInterface.isPaused());
        idleFor(1900); // setup's frames already moved the clock on a little
        // 1900 ms in, no screen is queued yet; peek leaves the queue as it is.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(100);
        // 100 ms more reaches the two seconds, and the login screen is started.
        next(splash, Activity_Login.class);
        // Starting the login screen does not finish the splash at once; it is finishing within the
        // next second.
        assertFalse(splash.isFinishing());
        idleFor(1000);
        assertTrue(splash.isFinishing());
        assertEquals("false", SharedPreferencesUtils.getSharedPreferences(app, "firstStart"));
        c.pause();
        // Pausing the splash pauses push as well.
        assertTrue(JPushInterface.isPaused());

        // leaving with back before the two seconds are up opens nothing
        ActivityController<AppSplashActivity> left = Robolectric.buildActivity(AppSplashActivity.class).setup();
        idleFor(1000);
        left.get().onBackPressed();
        // The splash is torn down well before the two seconds, then the clock runs 3000 ms past
        // that mark.
        left.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void pushBuilderAtStartAndTheUserIdAsAliasAtLogin() {
        // Builder 1 exists right after start, before any login.
        BasicPushNotificationBuilder builder = JPushInterface.getPushNotificationBuilder(1);
        assertTrue(JPushInterface.isInitialized());
        assertEquals(Notification.FLAG_AUTO_CANCEL, builder.notificationFlags);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, builder.notificationDefaults);

        // login talks to this server, so it must exist first.
        server();
        login("13800000002");
        // The alias is the user id the server gives this phone.
        assertEquals("2", JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped());

        // Resuming MainActivity clears the paused state; pausing it sets it again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(JPushInterface.isPaused());
        main.pause();
        assertTrue(JPushInterface.isPaused());
    }

    @Test
    public void umengPlatformsAndTheirCallbackScreens() {
        HLJApplication.getInstance().loadUmeng();
        // WEIXIN is set to the app id and secret from AppConstant; SINA and QZONE each hold two
        // values.
        assertArrayEquals(new String[]{AppConstant.WX_APPID, AppConstant.WX_APP_SECRET}, PlatformConfig.getConfig("WEIXIN"));
        assertEquals(2, PlatformConfig.getConfig("SINA").length);
        assertEquals(2, PlatformConfig.getConfig("QZONE").length);
        // Both callback screens finish during their own setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anUncaughtExceptionIsLoggedUnderTheAppFolder() throws Exception {
        // nanoTime makes the message unique, so a log left by an earlier run cannot satisfy the
        // search.
        String message = "crash-" + System.nanoTime();
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        // join waits until the thread has died, so the handler has run before the folder is read.
        t.join();
        File[] logs = new File(StaticVariable.APP_PATH, "crash").listFiles();
        boolean found = false;
        for (File f : logs) {
            // Any one log file holding the exception line is enough; |= keeps a match once found.
            found |= new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("IllegalStateException: " + message);
        }
        assertTrue(found);
    }

    @Test
    public void circleViewColoursItsTicksUpToTheShare() {
        CircleView view = new CircleView(launch(Activity.class));
        view.setAngle(50); // 50% of 35 ticks: the first 17 coloured
        // An exact 200 px square puts the centre at (100, 100).
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the middle of ticks 1 (45°, lower left), 17 (189°, top) and 18 (198°), 85px from the centre
        assertEquals(Color.rgb(89, 240, 189), bitmap.getPixel(40, 160));
        assertEquals(Color.rgb(243, 140, 219), bitmap.getPixel(113, 16));
        // Tick 18 lies past the share, so it keeps the uncoloured grey.
        assertEquals(Color.rgb(157, 157, 157), bitmap.getPixel(126, 19));
    }

    @Test
    public void audioOverlayRecordsWhileHeldAndPlaysAFile() throws Exception {
        Activity activity = launch(Activity.class);
        RelativeLayout box = new RelativeLayout(activity);
        activity.setContentView(box);
        List<String> log = new ArrayList<>();
        // A one-slot array lets the anonymous callback hand the recorded path back to the test.
        String[] file = new String[1];

        // Type 0 is the record overlay, shown inside the box.
        overlay(activity, box, 0, log, file).show();
        View button = box.findViewById(R.id.record_start_Button);
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) box.findViewById(R.id.record_animate_imageView)).getDrawable();
        long t = SystemClock.uptimeMillis();
        // Pressing the button starts the frame animation and shows the tips.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(frames.isRunning());
        assertEquals(View.VISIBLE, box.findViewById(R.id.record_tips_layout).getVisibility());
        // The timer text for one second, formatted the same way the overlay shows it.
        String oneSecond = new SimpleDateFormat("mm:ss").format(new Date(1000));
        waitUntil(() -> oneSecond.equals(text(box, R.id.time_textview)));
        // Released at 1.5 s, the recording is reported as 1, the whole seconds held.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(frames.isRunning());
        assertEquals(List.of("stopped 1"), log);
        assertTrue(new File(file[0]).length() > 0);
        // The overlay is dismissed after a short delay and then leaves the box empty.
        idleFor(300);
        assertEquals(List.of("stopped 1", "dismissed"), log);
        assertEquals(0, box.getChildCount());

        log.clear();
        // ShadowMediaPlayer needs info for the path: 1000 ms long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file[0]), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Type 1 is the play overlay.
        AudioRecordPlayView player = overlay(activity, box, 1, log, file);
        player.show();
        player.playAudio(file[0], 0);
        // A loading dialog shows until the player is prepared.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在加载音频..."));
        idleFor(500);
        assertEquals(List.of("prepared"), log);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idleFor(1000);
        // After the 1000 ms track the overlay reports the end in a toast.
        assertEquals("播放完成", toast());
        idleFor(300);
        assertEquals(List.of("prepared", "dismissed"), log);

        log.clear();
        String missing = new File(file[0] + ".gone").getPath();
        // The player throws for this path, so playAudio must call audioFailed.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("cannot read"));
        overlay(activity, box, 1, log, file).playAudio(missing, 0);
        idleFor(500);
        assertEquals(List.of("failed"), log);
    }

    private static AudioRecordPlayView overlay(Activity a, RelativeLayout box, int type, List<String> log, String[] file) {
        // Each callback appends a fixed entry to log; recordStopped also keeps the path.
        return new AudioRecordPlayView(a, box, type) {
            public void recordStarted(String filePath) {
            }

            public void recordStopped(String filePath, int recordTime) {
                file[0] = filePath;
                log.add("stopped " + recordTime);
            }

            public void onDismiss() {
                log.add("dismissed");
            }

            public void audioPrepared() {
                log.add("prepared");
            }

            public void audioFailed() {
                log.add("failed");
            }
        };
    }

    @Test
    public void imageUtilLoadsServerImagesPlainRoundAndCircle() {
        // The image comes from the test server's files.
        String url = server().base() + "/img/avatar.png";
        Activity activity = launch(Activity.class);
        RelativeLayout box = new RelativeLayout(activity);
        activity.setContentView(box);
        ImageView plain = new ImageView(activity), round = new ImageView(activity), circle = new ImageView(activity);
        for (ImageView v : new ImageView[]{plain, round, circle}) {
            box.addView(v, new RelativeLayout.LayoutParams(100, 100));
        }
        ImageUtil.displayWebImage(activity, plain, url);
        ImageUtil.displayHomePopImage(activity, round, url);
        ImageUtil.displayCircleImage(activity, circle, url, 0);
        waitUntil(() -> plain.getDrawable() != null && round.getDrawable() != null && circle.getDrawable() != null);
        idleFor(500); // the cross-fade
        // The plain image fills its corner; the round one is see-through at the corner but solid
        // at the top middle; the circle is see-through at (10, 10) and solid at the centre.
        assertEquals(255, Color.alpha(pixel(plain, 0, 0)));
        assertEquals(0, Color.alpha(pixel(round, 0, 0)));
        assertEquals(255, Color.alpha(pixel(round, 50, 0)));
        assertEquals(0, Color.alpha(pixel(circle, 10, 10)));
        assertEquals(255, Color.alpha(pixel(circle, 50, 50)));
    }

    private static int pixel(ImageView v, int x, int y) {
        // The bitmap takes the view's laid-out size, 100 px square from its layout params.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void feedbackDialogStopsAtItsBlankedColours() {
        com.pgyersdk.d.a builder = new com.pgyersdk.d.a(launch(Activity.class));
        // the title's text colour, Color.parseColor(""), is the first blank it meets
        assertThrows(StringIndexOutOfBoundsException.class, builder::create);
        assertNull(builder.a());
        assertNull(builder.b());
    }

    @Test
    public void fileUtilsReadsAWholeFileAndLogsLocationsInTheAppFolder() throws Exception {
        String dir = StaticVariable.APP_PATH, text = "会议室预约：三楼东侧第二会议室，周三上午九点至十一点";
        // The text is CJK, so the read must give back every character unchanged.
        assertTrue(FileUtils.saveFile(dir, "note.txt", text));
        assertEquals(text, FileUtils.readFile(dir, "note.txt"));

        FileUtils.saveLocationAndAddress("2024-05-06 09:30:00", "118.78", "32.07", "鼓楼区");
        FileUtils.saveLocationUploadInfor("2024-05-06 09:31:00", "118.79", "32.08", "玄武区");
        // endsWith, since the check only needs the last entry whatever the file held before; the
        // line is time, then posx, posy and desc.
        assertTrue(new String(Files.readAllBytes(new File(dir, "LocationAndAddress.txt").toPath()), "UTF-8")
                .endsWith("2024-05-06 09:30:00 posx:118.78 posy:32.07 desc:鼓楼区"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "LocationUpLoadInfo.txt").toPath()), "UTF-8")
                .endsWith("2024-05-06 09:31:00 posx:118.79 posy:32.08 desc:玄武区"));
    }
}
