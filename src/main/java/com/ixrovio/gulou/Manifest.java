/*
 * Holds the custom permission string used for JPush messages.
 */
package com.ixrovio.gulou;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ixrovio.gulou.permission.JPUSH_MESSAGE";
    }
}
