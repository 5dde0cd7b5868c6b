// Stand-in for the Crashlytics kit, which is not served here: only the members the app calls.
// It records and sends nothing.
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
    }
}
