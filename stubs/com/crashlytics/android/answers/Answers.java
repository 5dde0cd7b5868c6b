// Stand-in for the Answers kit, which is not served here: the app only creates it for
// Fabric.with. It sends nothing.
package com.crashlytics.android.answers;

public class Answers {
}
