// Stand-in for AutoNavi's CoreRouteDashedLineColor (navigation engine): a route colour entry, passed through only.
package com.autonavi.ae.maps;

public class CoreRouteDashedLineColor {
}
