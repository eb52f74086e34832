// Stand-in for com.tencent.lbssearch.object.param.Geo2AddressParam (Tencent location search SDK, not served).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    public Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }
}
