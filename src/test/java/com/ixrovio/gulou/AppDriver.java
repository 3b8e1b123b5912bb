package com.ixrovio.gulou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovio.gulou.Activity.Activity_Login;
import com.lidroid.xutils.HttpUtils;
import com.solvelor.kit.widget.SimleProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Req;

/**
 * Drives the app as a user would under Robolectric: one backend replacement per JVM, the app pointed at it,
 * launches, typing, clicks, and waiting on the main looper until replies are shown.
 */
public final class AppDriver {
    public static final String PHONE = "13800000001";

    private static ApiServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppDriver() {
    }

    /** The backend replacement, started once; each call resets its data to the seed and the app's click guard. */
    public static ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            // Set before any screen is launched, and only once per JVM, so every test reaches the
            // same server.
            System.setProperty("gulou.api.url", server.url());
        }
        // Every call resets the data, so each test starts from the seed even though the server is
        // shared.
        server.reset();
        // A new process has had no tab click yet; Robolectric keeps statics between tests and restarts the clock.
        try {
            java.lang.reflect.Field last = com.solvelor.kit.HYUtils.Util.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from the client's threads). A condition that
     * throws (a view not shown yet) counts as not yet; its last exception is the cause of a time-out.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Deadline of 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Delivers replies posted from the client's threads before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper", notYet);
            }
            try {
                // Gives the client's threads time to run between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running timers and delayed messages. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, null);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // Recorded so closeAll can destroy it later.
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys every screen the driver brought up, as the system does when the process ends, so that the app's
     * own timers and late replies find no window to draw in during the next test. Call after each test.
     */
    public static void closeAll() {
        // Waits for outstanding requests first, so their replies are handled before the screens
        // go.
        waitUntil(() -> HttpUtils.pending() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first, the reverse of launch order.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        screens.clear();
    }

    /** Waits until the activity starts another screen, checks which one, and brings it up with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // peek leaves the intent in place; get takes it, so the next call sees the following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** The app's start: MainActivity routes after its first message. */
    public static Activity start() {
        MainActivity main = launch(MainActivity.class);
        // Moves the clock 10 ms so a short delayed start from MainActivity can run.
        idleFor(10);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen with the code the server sent, and opens the main screen. */
    public static AppRootActivity login(String phone) {
        Activity_Login screen = (Activity_Login) start();
        type(screen, R.id.user_name, phone);
        click(screen, R.id.get_user_code);
        waitUntil(() -> server.lastCode(phone) != null);
        // The code is typed only after the app has stored login_key.
        waitUntil(() -> !com.solvelor.kit.HYUtils.SharedPreferencesUtils.getSharedPreferences(screen, "login_key").isEmpty());
        type(screen, R.id.user_code, server.lastCode(phone));
        click(screen, R.id.loginButton);
        return next(screen, AppRootActivity.class);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down from its top past the mark and lets go. */
    public static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // rawY goes from 10 down to 250 in 20px steps, 240px in all. The first move must already
        // find the list at its top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 250; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 250, 0));
    }

    /**
     * A pull whose reply fails (the list's header must fold back), then a pull after the server's list
     * was emptied; the two requests are the failedCall-th and the next of cmd/opt.
     */
    public static void failedThenEmptyRefresh(ListView list, String cmd, String opt, String stored, int failedCall) {
        server.failNext(cmd, opt, "服务器忙");
        pull(list);
        // The header row is child 0 while the list is at its top, and its first child is the
        // header text.
        TextView header = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // Waits for both the request and the header folding back to 0.
        waitUntil(() -> calls(cmd, opt).size() == failedCall && header.getLayoutParams().height == 0);
        // Empties the list the server replies with, so the next pull returns nothing.
        server.store().list(stored).clear();
        pull(list);
        waitUntil(() -> calls(cmd, opt).size() == failedCall + 1);
        loaded();
        idleFor(20);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text is shown. */
    public static void expectToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the TextView with this id on the activity's screen. */
    public static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits until every reply has been handled on the main looper and no loading dialog (SimleProgressDialog) shows. */
    public static void loaded() {
        waitUntil(() -> HttpUtils.pending() == 0);
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SimleProgressDialog && d.isShowing()));
    }

    /** The first TextView under root (root included) that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        // contentEquals also matches styled text, not only String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The first view of this class under root (root included), or null. */
    public static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** True when some TextView under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown row of a list that carries this text (null if none), once the main looper has run what is due. */
    public static View row(ViewGroup list, String text) {
        // Runs messages that are already due without moving the clock.
        idleFor(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The requests that reached the server with this cmd and opt (null: any), oldest first. */
    public static List<Req> calls(String cmd, String opt) {
        List<Req> out = new ArrayList<>();
        for (Req r : server.requests()) {
            if ((cmd == null || cmd.equals(r.cmd)) && (opt == null || opt.equals(r.opt))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The last request that reached the server with this cmd and opt (null: any), or null if none did. */
    public static Req last(String cmd, String opt) {
        List<Req> found = calls(cmd, opt);
        // Requests are kept oldest first, so the last match is the most recent.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The body of a page at this url (the server's), as UTF-8 text. */
    public static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
