// Stand-in for Pgyer's dimension helper: 1 dp in pixels.
package com.pgyersdk.c;

import android.content.Context;

public class d {

    public static int a(Context context) {
        return Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }
}
