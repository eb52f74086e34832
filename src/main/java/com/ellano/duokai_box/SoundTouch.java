package com.ellano.duokai_box;

/**
 * Wrapper around one native processing instance held as a long handle. Every method passes that
 * handle to the native library.
 */
public final class SoundTouch {

    public SoundTouch() {

        // One native instance is allocated per object and is freed only by release.
        this.nativeInstance = newInstance();

    }


    public void release() {
        deleteInstance(nativeInstance);
        // The handle is reset to 0 so the freed value is not kept.
        nativeInstance = 0;
    }

    /**
     * Returns the native result unchanged.
     */
    public int processFileToFile(String infile, String outfile) {
        return processFile(nativeInstance, infile, outfile);
    }

    // Native functions of the native library
    private static final native long newInstance();

    private final native int processFile(long handle, String infile, String outfile);

    private native void putSamples(long handle,
                                   short[] samples,
                                   int numSamples);


    private native int receiveSamples(long handle,
                                      short[] output);

    private final native void flush(long handle);

    private final native void setPitchSemiTones(long handle, float pitch);

    private final native void setSpeed(long handle, float speed);

    private final native void setTempo(long handle, float tempo);

    private final native void setSampleRate(long handle, int sampleRate);

    private final native void setChannels(long handle, int numChannels);

    private final native void deleteInstance(long handle);

    /// Returns SoundTouch native library version string.
    public static final native String getVersionString();

    /// Returns SoundTouch native error string.
    public static final native String getErrorString();

    // Member variables

    long nativeInstance = 0L;


    // Static constructor loads the native library
    static {
        // Runs once, when the class is first initialised and before any native method can be
        // called. A missing library fails here.
        System.loadLibrary("sound-touch");
    }

    /// Sets number of channels, 1 = mono, 2 = stereo.
    public void setChannelCount(int uNumChannels) {
        setChannels(nativeInstance, uNumChannels);
    }

    /// Sets sample rate.
    public void setSampleRateHz(int uSampleRate) {
        setSampleRate(nativeInstance, uSampleRate);
    }

    /** Sets the target pitch change in semi tones compared to the original pitch.
     * - 0 = unchanged
     * - +12 = one octave higher
     * - -12 = one octave lower
     */
    public void setPitchSemiTones2(float pitchSemiTones) {
        setPitchSemiTones(nativeInstance, pitchSemiTones);
    }

    /** Sets the target tempo change. */
    public void setTempoFactor(float tempoPercents) {
        // The value is passed to native code unchanged; no percent conversion happens on this
        // side.
        setTempo(nativeInstance, tempoPercents);
    }

    /** Sets the target speed change. */
    public void setSpeedFactor(float percents) {
        setSpeed(nativeInstance, percents);
    }

    /** Flushes the native processing pipeline. */
    public void flushSamples() {
        flush(nativeInstance);
    }

    /** Feed input data for the instance
     *
     * @param samples input buffer
     * @param numSamples num of samples in the input buffer
     */
    public void feedSamples(short[] samples, int numSamples) {
        putSamples(nativeInstance, samples, numSamples);
    }

    /** Read output from the instance
     *
     */
    public int readSamples(short[] outBuffer) {
        return receiveSamples(nativeInstance, outBuffer);
    }
}
