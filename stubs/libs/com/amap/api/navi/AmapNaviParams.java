// Stand-in for the AMap navigation SDK's route request: start, end and type as the app gives them.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    public final Poi start;
    public final Poi end;
    public final AmapNaviType type;

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }
}
