// Stand-in for Fabric, written for this project. with() only logs the kits it is given; no
// crash reporting is started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getSimpleName() + " (stand-in, not started)");
        }
        return INSTANCE;
    }
}
