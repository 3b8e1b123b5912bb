// Stand-in for Pgyer's feedback registry: keeps the screenshot listener.
package com.pgyersdk.feedback;

public class c {

    private static b listener;

    public static void a(b l) {
        listener = l;
    }
}
