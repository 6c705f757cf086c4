/*
 * Holds the app-scoped permission name C2D_MESSAGE as a constant string.
 */
package com.allenex.samorgold;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.allenex.samorgold.permission.C2D_MESSAGE";
    }
}
