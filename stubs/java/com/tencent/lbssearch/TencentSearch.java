// Stand-in for com.tencent.lbssearch.TencentSearch (Tencent location search SDK, not served; its web service can't
// be reached here). geo2address answers from the coordinates it is given: the device's Geocoder address for them
// when it has one, otherwise the coordinates written out, e.g. "31.230400°N, 121.473700°E". The answer arrives
// later on the main thread, as the SDK's does.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.List;
import java.util.Locale;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Location location = param.location;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Geo2AddressResultObject result = new Geo2AddressResultObject();
            result.result = new Geo2AddressResultObject.ReverseAddressResult();
            result.result.address = address(location.lat, location.lng);
            main.post(() -> listener.onSuccess(200, result));
        }, "TencentSearch").start();
    }

    private String address(float lat, float lng) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
                if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                    return found.get(0).getAddressLine(0);
                }
            } catch (Exception ignored) {
                // no geocoding service reachable: fall back to the coordinates
            }
        }
        return String.format(Locale.ROOT, "%.6f°%s, %.6f°%s",
                Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lng), lng >= 0 ? "E" : "W");
    }
}
