/*
 * Singleton that gives the same 0xFF permission bit mask for every role, since getAuthPermissions
 * ignores its argument.
 */
package com.norrivia.consulation.ui;

public class RoomPermissions {
    private final static long DEFAULT_AUTH_BITS = 0x000000FFL;

    private final static RoomPermissions sInstance = new RoomPermissions();

    private RoomPermissions() {
    }

    public static synchronized RoomPermissions getInstance() {
        return sInstance;
    }

    public long getAuthPermissions(Role role) {
        return DEFAULT_AUTH_BITS;
    }

}
