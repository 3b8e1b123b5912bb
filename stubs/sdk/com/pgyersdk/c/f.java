// Stand-in for Pgyer's screenshot helper: keeps the feedback listener.
package com.pgyersdk.c;

import com.pgyersdk.feedback.b;

public class f {

    private static b listener;

    public static void a(b l) {
        listener = l;
    }
}
