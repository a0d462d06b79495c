/*
 * Exposes one permission name as a constant whose value starts with a dot.
 */
package com.lanmenix.android_colorbookfairyvillage;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=".C2D_MESSAGE";
    }
}
