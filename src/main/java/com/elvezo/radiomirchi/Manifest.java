/*
 * Exposes the app's cloud-to-device message permission name as a constant.
 */
package com.elvezo.radiomirchi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elvezo.radiomirchi.permission.C2D_MESSAGE";
    }
}
