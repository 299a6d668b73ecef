/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant for code.
 */
package com.galmevan.scriptsmallautodriver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galmevan.scriptsmallautodriver.permission.C2D_MESSAGE";
    }
}
