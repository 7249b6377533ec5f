// Part of the AMap stand-in: the list of known places (places.json beside this file) that the
// location client, POI, geocoder and cloud searches of the replacement answer from.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Place {

    private static List<Place> places;

    public final String id;
    public final String name;
    public final String province;
    public final String city;
    public final String district;
    public final String address;
    public final double latitude;
    public final double longitude;

    private Place(JSONObject o) {
        id = o.optString("id");
        name = o.optString("name");
        province = o.optString("province");
        city = o.optString("city");
        district = o.optString("district");
        address = o.optString("address");
        latitude = o.optDouble("lat");
        longitude = o.optDouble("lng");
    }

    public String getFormatAddress() {
        return province.equals(city) ? city + district + address : province + city + district + address;
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(latitude, longitude);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** All places, nearest to the given point first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        List<Place> sorted = new ArrayList<>(all());
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
                        distance(latitude, longitude, b.latitude, b.longitude));
            }
        });
        return sorted;
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Place.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json could not be read", e);
            }
            places = list;
        }
        return places;
    }
}
