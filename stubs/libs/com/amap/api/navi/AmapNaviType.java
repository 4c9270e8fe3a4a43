// Stand-in for the AMap navigation SDK's navigation type: only the value this app uses.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
