// Stand-in for AMap's CloudItemDetail: the full row of a cloud table item (never requested by this app).
package com.amap.api.services.cloud;

public class CloudItemDetail {
}
