// Stand-in for Pgyer's constants: the two strings the feedback dialog shows.
package com.pgyersdk.a;

public class a {

    public static String g = "";
    public static String f = "";
}
