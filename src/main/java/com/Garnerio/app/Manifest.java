/*
 * Groups permission name strings as constants: one under the app's own package, one platform
 * permission.
 */
package com.Garnerio.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.Garnerio.app.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
