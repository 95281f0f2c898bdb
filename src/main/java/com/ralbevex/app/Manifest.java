/*
 * Exposes the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.ralbevex.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralbevex.app.permission.JPUSH_MESSAGE";
    }
}
