// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): there is nothing to
// set up.
package com.facebook;

public final class FacebookSdk {
    /**
     * Empty here; the SDK records this setting.
     */
    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }
}
