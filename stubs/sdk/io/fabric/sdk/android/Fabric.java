// Stand-in for Fabric: keeps the kits the app starts, once each (a later with() call is ignored).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            for (Kit kit : kits) {
                Log.i("Fabric", "Initializing " + kit.getClass().getSimpleName());
            }
        }
        return singleton;
    }
}
