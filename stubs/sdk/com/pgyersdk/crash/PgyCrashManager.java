// Stand-in for Pgyer's crash reporter: register keeps the app id, reports nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    private static String appId;

    public static void register(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
