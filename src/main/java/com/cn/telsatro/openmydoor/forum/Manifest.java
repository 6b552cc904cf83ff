/*
 * Holds permission name strings, each formed by prefixing "android.permission." to the name, for
 * example android.permission.CAMERA.
 */
package com.cn.telsatro.openmydoor.forum;

public final class Manifest {

    public static final class permission {
        private static final String PERMISSION_PREFIX = "android.permission.";
        /** Allows an application to read from external storage. */
        public static final String READ_EXTERNAL_STORAGE = PERMISSION_PREFIX+ "READ_EXTERNAL_STORAGE";
        public static final String CAMERA = PERMISSION_PREFIX+ "CAMERA";
    }
}
