// Stand-in for AMap's GeocodeResult (search SDK); the app asks for no geocoding, so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
