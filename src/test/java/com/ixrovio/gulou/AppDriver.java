package com.ixrovio.gulou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovio.gulou.Activity.Activity_Login;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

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
            System.setProperty("gulou.api.url", server.url());
        }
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

    /** Runs the main looper until the condition holds (replies arrive from the client's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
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
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys every screen the driver brought up, as the system does when the process ends, so that the app's
     * own timers and late replies find no window to draw in during the next test. Call after each test.
     */
    public static void closeAll() {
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** The app's start: MainActivity routes after its first message. */
    public static Activity start() {
        MainActivity main = launch(MainActivity.class);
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

    /** True when some TextView under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
