// Stand-in for AMap services' AMapException: a failed search request.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
