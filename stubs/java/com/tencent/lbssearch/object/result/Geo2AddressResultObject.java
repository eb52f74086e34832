// Stand-in for com.tencent.lbssearch.object.result.Geo2AddressResultObject (Tencent location search SDK, not
// served): the address found for a coordinate.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
    }
}
