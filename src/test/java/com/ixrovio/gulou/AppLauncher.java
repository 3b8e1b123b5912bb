/*
 * Brings the app up under Robolectric against the backend replacement and shows the result. The
 * test launches MainActivity and follows the intent it posts to the first screen. It prints the
 * view tree with ids and texts, then draws the window into a PNG. It makes no assertions.
 */
package com.ixrovio.gulou;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/**
 * "Starts" the app under Robolectric against the backend replacement: launch MainActivity, follow its
 * routing to the first screen, print what is on screen, save a PNG.
 * Not matched by Surefire's default includes (*Test, Test*, *Tests, *TestCase), so only
 * `mvn -q test -Dtest=AppLauncher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // A fresh server is started here, with no reset and no AppDriver state.
        ApiServer server = ApiServer.start();
        // The address must be set before any activity is built, so the app sees it when it starts.
        System.setProperty("gulou.api.url", server.url());
        System.out.println("Backend replacement at " + server.url());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This advances the looper clock 10 ms so MainActivity's routing message runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // When no intent was posted, MainActivity itself is dumped and captured.
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Idling runs the first screen's posted work before its views are read.
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + activity.getClass().getName() + " in "
                + activity.getApplication().getClass().getName() + ", window " + root.getWidth() + "x" + root.getHeight());
        dump(root, "  ");
        // The bitmap uses the window size that Robolectric laid out, at ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs creates the folders when they are
        // missing.
        File out = new File("target/screenshots/launch.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // Only positive ids are looked up, since views without an id have no entry name to print.
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of the tree adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
