/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.tortatix.cards2.ui;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.tortatix.cards2.permission.C2D_MESSAGE";
    }
}
