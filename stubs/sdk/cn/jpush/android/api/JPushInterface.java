// Stand-in for JPush's JPushInterface: keeps the push state, sends and receives nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike JPush, init, onResume, onPause and resumePush only set the static flags below, and
 * nothing registers with a push service or receives messages.
 */
public class JPushInterface {

    private static boolean initialized;
    private static boolean paused;
    private static boolean pushStopped = true;
    private static String alias;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialized = true;
        pushStopped = false;
    }

    public static void onResume(Context context) {
        paused = false;
    }

    public static void onPause(Context context) {
        paused = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /**
     * The callback runs at once on the calling thread with code 0 and no tags, whereas JPush
     * answers later, after its server replies.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    public static String getAlias() {
        return alias;
    }

    public static BasicPushNotificationBuilder getPushNotificationBuilder(int id) {
        return builders.get(id);
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isPushStopped() {
        return pushStopped;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
