// Stand-in for AMap's MapsInitializer: prepares the map engine (nothing to prepare in this replacement).
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public class MapsInitializer {

    public static void initialize(Context context) throws RemoteException {
    }
}
