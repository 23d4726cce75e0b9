/*
 * Holds the custom permission string constant declared for this app's package.
 */
package com.dalleto.smartgrain;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dalleto.smartgrain.permission.JPUSH_MESSAGE";
    }
}
