// Stand-in for AutoNavi's CoreRouteGreyColor (navigation engine): a route colour entry, passed through only.
package com.autonavi.ae.maps;

public class CoreRouteGreyColor {
}
