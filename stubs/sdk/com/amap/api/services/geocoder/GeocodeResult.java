// Stand-in for AMap's GeocodeResult: the result of a forward geocoding, which this app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
