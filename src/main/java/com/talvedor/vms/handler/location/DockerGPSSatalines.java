package com.talvedor.vms.handler.location;

/**
 * The satellite status a clone with a faked location sees: a fixed set of GPS satellites in view,
 * all with ephemeris and almanac and used in the fix, in the two forms the platform's listeners
 * take (plain PRNs with bit masks, and GNSS PRNs carrying their flags).
 */
public class DockerGPSSatalines {
    // GnssStatus packs (svid << 8) | (constellation << 4) | flags
    private static final int SVID_SHIFT = 8;
    private static final int CONSTELLATION_SHIFT = 4;
    private static final int CONSTELLATION_GPS = 1;
    private static final int HAS_EPHEMERIS = 1;
    private static final int HAS_ALMANAC = 2;
    private static final int USED_IN_FIX = 4;
    private static final float GPS_L1_HZ = 1575.42e6f;

    private final int[] prns = {1, 3, 6, 9, 12, 14, 17, 19, 22, 25, 28, 31};
    private final float[] snrs = {38f, 35f, 31f, 40f, 28f, 33f, 36f, 30f, 27f, 39f, 32f, 29f};
    private final float[] elevations = {62f, 41f, 23f, 70f, 15f, 35f, 48f, 19f, 12f, 55f, 28f, 9f};
    private final float[] azimuths = {45f, 120f, 200f, 310f, 15f, 260f, 90f, 170f, 330f, 60f, 230f, 140f};

    public int getSvCount() {
        return prns.length;
    }

    public int[] getPrns() {
        return prns.clone();
    }

    public float[] getSnrs() {
        return snrs.clone();
    }

    public float[] getElevations() {
        return elevations.clone();
    }

    public float[] getAzimuths() {
        return azimuths.clone();
    }

    private int mask() {
        int mask = 0;
        for (int prn : prns) {
            mask |= 1 << (prn - 1);
        }
        return mask;
    }

    public int getEphemerisMask() {
        return mask();
    }

    public int getAlmanacMask() {
        return mask();
    }

    public int getUsedInFixMask() {
        return mask();
    }

    public int[] getPrnWithFlags() {
        int[] out = new int[prns.length];
        for (int i = 0; i < prns.length; i++) {
            out[i] = (prns[i] << SVID_SHIFT) | (CONSTELLATION_GPS << CONSTELLATION_SHIFT)
                    | HAS_EPHEMERIS | HAS_ALMANAC | USED_IN_FIX;
        }
        return out;
    }

    public float[] getCarrierFrequencies() {
        float[] out = new float[prns.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = GPS_L1_HZ;
        }
        return out;
    }
}
