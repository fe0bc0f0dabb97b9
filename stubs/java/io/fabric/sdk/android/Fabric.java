// Stand-in for Fabric, which is not served here: starting kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        // New per call here; the real method returns a singleton.
        return new Fabric();
    }
}
