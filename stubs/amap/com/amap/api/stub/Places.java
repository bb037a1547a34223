// Stand-in for AMap's place database behind its web services: the places of places.json, searched by
// keyword, by nearness, and measured with the haversine distance.
package com.amap.api.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    // fixed average driving speed for straight-line routes, metres per second (30 km/h)
    public static final double AVERAGE_SPEED = 30 / 3.6;

    public static final class Place {
        public final String name, province, city, district, adcode, street, address;
        public final double lat, lon;

        Place(JSONObject o) {
            name = o.optString("name");
            province = o.optString("province");
            city = o.optString("city");
            district = o.optString("district");
            adcode = o.optString("adcode");
            street = o.optString("street");
            address = o.optString("address");
            lat = o.optDouble("lat");
            lon = o.optDouble("lon");
        }

        public String fullAddress() {
            return province + city + district + address;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all != null) return all;
        List<Place> list = new ArrayList<>();
        try (InputStream in = Places.class.getResourceAsStream("places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) list.add(new Place(array.getJSONObject(i)));
        } catch (Exception e) {
            throw new IllegalStateException("places.json not readable", e);
        }
        return all = list;
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon)) best = p;
        }
        return best;
    }

    // Places in the city (any city when empty) whose name or full address holds the keyword, or whose
    // name or full address the keyword holds (a formatted address finds its place).
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim();
        if (key.isEmpty()) return found;
        for (Place p : all()) {
            if (city != null && !city.isEmpty() && !p.city.startsWith(city) && !city.startsWith(p.city)) continue;
            String text = p.name + p.fullAddress();
            if (text.contains(key) || key.contains(p.name) || key.contains(p.fullAddress())) found.add(p);
        }
        return found;
    }
}
