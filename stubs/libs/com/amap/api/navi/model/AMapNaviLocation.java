// Stand-in for the AMap navigation SDK's location: no navigation reports a location here.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
