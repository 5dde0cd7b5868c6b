// Stand-in for Fabric (io.fabric.sdk.android), which is not served here: only the member the app
// calls. It starts no kit and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
