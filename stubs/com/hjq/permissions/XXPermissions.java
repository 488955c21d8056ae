package com.hjq.permissions;

/**
 * Stand-in for the XXPermissions library (com.hjq.permissions, not served by any registry),
 * written from this app's calls: only the scoped-storage declaration.
 */
public class XXPermissions {
    private static boolean scopedStorage;

    /** Records whether the app declares itself adapted to scoped storage. */
    public static void setScopedStorage(boolean scoped) {
        // Only stored, and nothing here reads it, unlike the library, which checks it for storage
        // permissions.
        scopedStorage = scoped;
    }
}
