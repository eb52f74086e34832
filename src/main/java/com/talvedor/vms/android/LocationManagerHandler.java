/*
 * Reflective mirrors of android.location.LocationManager and its listener-transport inner classes,
 * plus helpers that push satellite status and NMEA sentences into those objects and swap the
 * manager's service binder. Each nested class fills its static Ref fields by calling
 * RefClass.construct in its own static block. Most helpers check a field for null before using it.
 * sendSatelliteStatus either writes into the manager's GpsStatus or hands one registered listener
 * to dispatchSvStatus, which chooses a call signature from the listener's exact class and the
 * bound overload's parameter shape. initTransportClasses must run before the nested bindings are
 * relied on, since calling a static method is what initializes each nested class.
 */
package com.talvedor.vms.android;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.ClassTypeDescArray;
import com.talvedor.vms.base.RefBoolean;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.location.DockerGPSSatalines;

import java.util.Collection;
import java.util.Map;

public class LocationManagerHandler {
    /**
     * Reading LocationRequestHandler.PROTO initializes that nested class on first use, so the
     * returned class is already resolved.
     */
    public static Class<?> getLocationRequestClass() {
        return LocationRequestHandler.PROTO;
    }

    /**
     * Resolved once, when LocationManagerHandler itself is initialized, by handing this class and
     * the LocationManager class name to RefClass.construct.
     */
    public static Class<?> PROTO = RefClass.construct(LocationManagerHandler.class, new String[]{"android.location.LocationManager"});
    /**
     * The manager's service interface; replaceLocationService both reads and overwrites it.
     */
    public static volatile RefObject<IInterface> mService;
    /**
     * Map of registered status listeners; sendSatelliteStatus uses only its values.
     */
    public static volatile RefObject<Map> mGpsStatusListeners;
    /**
     * When this field is bound, sendSatelliteStatus uses it and never looks at the listener map.
     */
    public static volatile RefObject<GpsStatus> mGpsStatus;

    /**
     * The two paths are exclusive: a bound mGpsStatus wins even if listeners exist, and exceptions
     * there are swallowed; if neither field is bound the call does nothing.
     */
    public static void sendSatelliteStatus(LocationManager locationManager, DockerGPSSatalines satalines) {
        if (mGpsStatus != null) {
            try {
                GpsStatus gpsStatus = mGpsStatus.get(locationManager);
                GpsStatusHandler.setGpsStatus(gpsStatus, satalines);
            } catch (Exception ignored) {
            }
        } else if (mGpsStatusListeners != null) {
            // Only the first registered listener is notified.
            Collection<Object> collection = mGpsStatusListeners.get(locationManager).values();
            // The unconditional break means only the first value in the map's iteration order is
            // dispatched; an empty map dispatches nothing.
            for (Object next : collection) {
                dispatchSvStatus(satalines, next);
                break;
            }
        }
    }

    /**
     * Works on a LocationRequest instance: the hide-from-app-ops flag becomes false and the work
     * source becomes null, and each step is skipped on its own when its field is unbound.
     */
    public static void clearRequestAttribution(Object self) {
        if (LocationRequestHandler.mHideFromAppOps != null) {
            LocationRequestHandler.mHideFromAppOps.setValueOf(self, false);
        }
        if (LocationRequestHandler.mWorkSource != null) {
            LocationRequestHandler.mWorkSource.set(self, null);
        }
    }

    /**
     * Mirror of android.location.LocationRequest; touching any static member, such as logInit,
     * runs the static block that sets PROTO.
     */
    public static class LocationRequestHandler {
        public static volatile Class<?> PROTO;
        public static volatile RefBoolean mHideFromAppOps;
        public static volatile RefObject<Object> mWorkSource;

        public static void logInit() {
            Log.e("init", "LocationRequestHandler: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(LocationRequestHandler.class, new String[]{"android.location.LocationRequest"});
        }
    }

    /**
     * Each call initializes one nested class, so its static block runs before its log line prints;
     * the last line reports the outer class's own PROTO.
     */
    public static void initTransportClasses() {
        LocationRequestHandler.logInit();
        GnssStatusListenerTransport.logInit();
        GpsStatusListenerTransport.logInit();
        ListenerTransport.logInit();
        LocationListenerTransport.logInit();
        GpsStatusHandler.logInit();
        Log.e("init", "LocationManagerHandler: " + PROTO);
    }

    public static class GnssStatusListenerTransport {
        public static Class<?> PROTO;
        /**
         * Two accepted shapes: a count, an id array and three float arrays, or the same with a
         * sixth float array; dispatchSvStatus picks the six-argument form from SDK level 26 on.
         */
        @ClassTypeDescArray(
                {@ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class}),
                        @ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class, float[].class})})
        public static volatile RefMethod<Void> onSvStatusChanged;
        /**
         * Timestamp plus one sentence; sendNmeaSentences tries this binding before the
         * GpsStatusListenerTransport one.
         */
        @ClassTypeDesc({long.class, String.class})
        public static volatile RefMethod<Void> onNmeaReceived;

        public static void logInit() {
            Log.e("init", "GnssStatusListenerTransport: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(GnssStatusListenerTransport.class, new String[]{"android.location.LocationManager$GnssStatusListenerTransport"});
        }
    }

    public static class GpsStatusListenerTransport {
        public static volatile Class<?> PROTO;
        /**
         * Four accepted shapes: eight parameters with scalar masks, or nine with either int-array
         * masks and a trailing int, or scalar masks and a trailing int array, or scalar masks and
         * a trailing long array; dispatchSvStatus tells them apart by parameter count and by the
         * type at index 8.
         */
        @ClassTypeDescArray(
                {
                        @ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class, int.class, int.class, int.class}),
                        @ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class, int[].class, int[].class, int[].class, int.class}),
                        @ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class, int.class, int.class, int.class, int[].class}),
                        @ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class, int.class, int.class, int.class, long[].class})
                }
        )
        public static volatile RefMethod<Void> onSvStatusChanged;
        @ClassTypeDesc({long.class, String.class})
        public static volatile RefMethod<Void> onNmeaReceived;

        public static void logInit() {
            Log.e("init", "GpsStatusListenerTransport: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(GpsStatusListenerTransport.class, new String[]{"android.location.LocationManager$GpsStatusListenerTransport"});
        }
    }

    public static class ListenerTransport {
        public static volatile Class<?> PROTO;

        @ClassTypeDesc(Location.class)
        public static volatile RefMethod<Void> onLocationChanged;

        public static void logInit() {
            Log.e("init", "ListenerTransport: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(ListenerTransport.class, new String[]{"android.location.LocationManager$ListenerTransport"});
        }
    }

    public static class LocationListenerTransport {
        /**
         * The LocationListener held inside a transport instance.
         */
        public static volatile RefObject<LocationListener> mListener;
        public static Class<?> PROTO;

        @ClassTypeDesc(Location.class)
        public static volatile RefMethod<Void> onLocationChanged;

        public static void logInit() {
            Log.e("init", "LocationListenerTransport: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(LocationListenerTransport.class, new String[]{"android.location.LocationManager$LocationListenerTransport"});
        }
    }

    public static class GpsStatusHandler {
        /**
         * Resolved from GpsStatus.class directly rather than from a class name.
         */
        public static volatile Class<?> PROTO = RefClass.construct(GpsStatusHandler.class, GpsStatus.class);

        /**
         * Matches the eight-parameter scalar-mask layout that setGpsStatus passes.
         */
        @ClassTypeDesc({int.class, int[].class, float[].class, float[].class, float[].class, int.class, int.class, int.class})
        public static volatile RefMethod<Void> setStatus;


        public static void logInit() {
            Log.e("init", "GpsStatusHandler: " + PROTO);
        }

        /**
         * Copies counts, arrays and masks into gpsStatus in one call; an unbound setStatus makes
         * it a no-op, and any Throwable, including one from a null gpsSatalines, is swallowed.
         */
        public static void setGpsStatus(GpsStatus gpsStatus, DockerGPSSatalines gpsSatalines) {
            try {
                if (setStatus != null) {
                    setStatus.call(gpsStatus,
                            gpsSatalines.getSvCount(),
                            gpsSatalines.getPrns(),
                            gpsSatalines.getSnrs(),
                            gpsSatalines.getElevations(),
                            gpsSatalines.getAzimuths(),
                            gpsSatalines.getEphemerisMask(),
                            gpsSatalines.getAlmanacMask(),
                            gpsSatalines.getUsedInFixMask());
                }
            } catch (Throwable ignored) {
            }
        }
    }


    /**
     * Interleaves the fixed sentences with the first three caller sentences; for example, with a
     * one-element nmeaSentences the order is fixed0, given0, fixed1, fixed2, and caller sentences
     * past index 2 are never sent. Each call gets its own timestamp, and errors are printed rather
     * than thrown.
     */
    public static void sendNmeaSentences(Object listener, String[] nmeaSentences) {
        if (listener == null || nmeaSentences == null) {
            return;
        }
        try {
            // Sent as-is, one before each caller sentence.
            String[] list = {
                    "$GPGSV,1,1,04,12,05,159,36,15,41,087,15,19,38,262,30,31,56,146,19,*73",
                    "$GPVTG,0,T,0,M,0,N,0,K,A,*25",
                    "$GPGSA,A,2,12,15,19,31,,,,,,,,,604,712,986,*27"
            };
            if (GnssStatusListenerTransport.onNmeaReceived != null) {
                // The bound of 3 is the length of list, not of nmeaSentences; the inner index
                // check guards the shorter caller array.
                for (int i = 0; i < 3; i++) {
                    GnssStatusListenerTransport.onNmeaReceived.call(listener, System.currentTimeMillis(), list[i]);
                    if (i < nmeaSentences.length) {
                        GnssStatusListenerTransport.onNmeaReceived.call(listener, System.currentTimeMillis(), nmeaSentences[i]);
                    }
                }
            } else if (GpsStatusListenerTransport.onNmeaReceived != null) {
                for (int i = 0; i < 3; i++) {
                    GpsStatusListenerTransport.onNmeaReceived.call(listener, System.currentTimeMillis(), list[i]);
                    if (i < nmeaSentences.length) {
                        GpsStatusListenerTransport.onNmeaReceived.call(listener, System.currentTimeMillis(), nmeaSentences[i]);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching uses == on the runtime class, so subclasses and any other listener type are skipped
     * silently; any Throwable is printed, not thrown.
     */
    public static void dispatchSvStatus(DockerGPSSatalines gpsSatalines, Object listener) {
        if (listener == null) {
            return;
        }
        try {
            Class<?> clazz = listener.getClass();
            if (clazz == GnssStatusListenerTransport.PROTO) {
                int svCount = gpsSatalines.getSvCount();
                // The GNSS path reads getPrnWithFlags, while the GPS path below reads getPrns.
                int[] prnWithFlags = gpsSatalines.getPrnWithFlags();
                float[] snrs = gpsSatalines.getSnrs();
                float[] elevations = gpsSatalines.getElevations();
                float[] azimuths = gpsSatalines.getAzimuths();
                if (AndroidVersion.isSdkAtLeast(26)) {
                    float[] carrierFrequencies = gpsSatalines.getCarrierFrequencies();
                    // The transport may throw a NullPointerException here; it is ignored.
                    try {
                        GnssStatusListenerTransport.onSvStatusChanged.call(listener, svCount, prnWithFlags, snrs, elevations, azimuths, carrierFrequencies);
                    } catch (NullPointerException ignored) {

                    }

                } else {
                    GnssStatusListenerTransport.onSvStatusChanged.call(listener, svCount, prnWithFlags, snrs, elevations, azimuths);
                }

            } else if (clazz == GpsStatusListenerTransport.PROTO) {
                int svCount = gpsSatalines.getSvCount();
                int[] prnWithFlags = gpsSatalines.getPrns();
                float[] snrs = gpsSatalines.getSnrs();
                float[] elevations = gpsSatalines.getElevations();
                float[] azimuths = gpsSatalines.getAzimuths();
                int ephemerisMask = gpsSatalines.getEphemerisMask();
                int almanacMask = gpsSatalines.getAlmanacMask();
                int usedInFixMask = gpsSatalines.getUsedInFixMask();
                // Pick the onSvStatusChanged overload that this platform declares.
                if (GpsStatusListenerTransport.onSvStatusChanged.paramCount() == 8) {
                    GpsStatusListenerTransport.onSvStatusChanged.call(listener, svCount, prnWithFlags, snrs, elevations, azimuths, ephemerisMask, almanacMask, usedInFixMask);
                } else {
                    // With nine parameters, index 8 decides: an array there means scalar masks
                    // plus a zero-filled trailing array of length svCount, long or int by
                    // component type (svCount 4 gives new long[4]); a non-array means
                    // per-satellite mask arrays plus svCount as the last argument.
                    if (GpsStatusListenerTransport.onSvStatusChanged.isParamArray(8)) {
                        if (GpsStatusListenerTransport.onSvStatusChanged.isParamComponentType(8, long.class)) {
                            GpsStatusListenerTransport.onSvStatusChanged.call(listener, svCount, prnWithFlags, snrs, elevations, azimuths, ephemerisMask, almanacMask, usedInFixMask, new long[svCount]);
                        } else {
                            GpsStatusListenerTransport.onSvStatusChanged.call(listener, svCount, prnWithFlags, snrs, elevations, azimuths, ephemerisMask, almanacMask, usedInFixMask, new int[svCount]);
                        }
                    } else {
                        // The arrays are sized by prnWithFlags.length, not svCount, and each entry
                        // repeats the same scalar; a 12-entry prn array with mask 5 yields twelve
                        // 5s.
                        int prnCount = prnWithFlags.length;
                        int[] ephemerisMasks = new int[prnCount];
                        for (int i = 0; i < prnCount; i++) {
                            ephemerisMasks[i] = gpsSatalines.getEphemerisMask();
                        }
                        int[] almanacMasks = new int[prnCount];
                        for (int i = 0; i < prnCount; i++) {
                            almanacMasks[i] = gpsSatalines.getAlmanacMask();
                        }
                        int[] usedInFixMasks = new int[prnCount];
                        for (int i = 0; i < prnCount; i++) {
                            usedInFixMasks[i] = gpsSatalines.getUsedInFixMask();
                        }
                        GpsStatusListenerTransport.onSvStatusChanged.call(listener, svCount, prnWithFlags, snrs, elevations, azimuths, ephemerisMasks, almanacMasks, usedInFixMasks, svCount);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A service that is a local Binder also gets its mILocationManager field pointed at the proxy,
     * then the manager's mService is replaced; a non-Binder service only has the manager field
     * swapped.
     */
    public static void replaceLocationService(Object thiz, BinderInvocationHandler locationServiceHandler) {
        IInterface LocationService = mService.get(thiz);
        if (LocationService instanceof Binder) {
            RefObject.bindField(LocationService, "mILocationManager").setValue(locationServiceHandler.getProxy());
        }
        mService.set(thiz, locationServiceHandler.getProxy());
    }
}
