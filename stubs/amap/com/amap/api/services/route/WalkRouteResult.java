// Stand-in for AMap's WalkRouteResult (search SDK); the app plans drive routes only, so it carries nothing.
package com.amap.api.services.route;

public class WalkRouteResult {
}
