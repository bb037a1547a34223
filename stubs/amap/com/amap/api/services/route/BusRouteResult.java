// Stand-in for AMap's BusRouteResult (search SDK); the app plans drive routes only, so it carries nothing.
package com.amap.api.services.route;

public class BusRouteResult {
}
