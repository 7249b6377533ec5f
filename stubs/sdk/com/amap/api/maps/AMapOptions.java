// Stand-in for AMap's AMapOptions: logo position constants.
package com.amap.api.maps;

public class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
