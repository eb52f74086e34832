// Stands in for libsound-touch.so, the native library of com.ellano.duokai_box.SoundTouch: its 14 native
// methods, handing the processing on to the machine's SoundTouch library (Debian libsoundtouch-dev).
// Samples cross as 16-bit shorts (counts in shorts, interleaved by channel); processFile reads and writes
// 16-bit PCM WAV files.
#include <jni.h>
#include <soundtouch/SoundTouch.h>
#include <cstdio>
#include <cstring>
#include <string>
#include <vector>

using soundtouch::SoundTouch;
using soundtouch::SAMPLETYPE;

static std::string errorString;

struct Instance {
    SoundTouch touch;
    int channels = 1;
};

static Instance *of(jlong handle) { return reinterpret_cast<Instance *>(handle); }

static unsigned u32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned) p[3] << 24; }
static unsigned u16(const unsigned char *p) { return p[0] | p[1] << 8; }
static void put32(unsigned char *p, unsigned v) { for (int i = 0; i < 4; i++) p[i] = v >> (8 * i); }
static void put16(unsigned char *p, unsigned v) { p[0] = v; p[1] = v >> 8; }

// The library's sample type is float or short, depending on how it was built (soundtouch_config.h).
static SAMPLETYPE toSample(short s) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
    return s;
#else
    return s / 32768.0f;
#endif
}

static short toShort(SAMPLETYPE s) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
    return s;
#else
    float v = s * 32768.0f;
    return (short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
#endif
}

static void writeShorts(FILE *out, const SAMPLETYPE *in, int count, unsigned &bytes) {
    std::vector<unsigned char> buf(count * 2);
    for (int i = 0; i < count; i++) put16(&buf[2 * i], (unsigned short) toShort(in[i]));
    bytes += fwrite(buf.data(), 1, buf.size(), out);
}

// Reads a 16-bit PCM WAV file, processes it with the instance's settings (sample rate and channels taken
// from the file) and writes the result as a WAV file of the same format. Returns 0, or -1 with the error
// string set.
static int processWav(Instance *st, const char *inPath, const char *outPath) {
    FILE *in = fopen(inPath, "rb");
    if (!in) { errorString = std::string("cannot open ") + inPath; return -1; }
    unsigned char head[12], chunk[8], fmt[16] = {0};
    bool haveFmt = false;
    long dataSize = -1;
    if (fread(head, 1, 12, in) != 12 || memcmp(head, "RIFF", 4) || memcmp(head + 8, "WAVE", 4)) {
        fclose(in); errorString = std::string("not a WAV file: ") + inPath; return -1;
    }
    while (fread(chunk, 1, 8, in) == 8) {
        unsigned size = u32(chunk + 4);
        if (!memcmp(chunk, "fmt ", 4) && size >= 16) {
            haveFmt = fread(fmt, 1, 16, in) == 16;
            fseek(in, size - 16 + (size & 1), SEEK_CUR);
        } else if (!memcmp(chunk, "data", 4)) {
            dataSize = size;
            break;
        } else {
            fseek(in, size + (size & 1), SEEK_CUR);
        }
    }
    int channels = u16(fmt + 2), rate = u32(fmt + 4), bits = u16(fmt + 14);
    if (!haveFmt || dataSize < 0 || u16(fmt) != 1 || bits != 16 || channels < 1) {
        fclose(in); errorString = std::string("not a 16-bit PCM WAV file: ") + inPath; return -1;
    }
    FILE *out = fopen(outPath, "wb");
    if (!out) { fclose(in); errorString = std::string("cannot write ") + outPath; return -1; }
    unsigned char outHead[44];
    memcpy(outHead, "RIFF\0\0\0\0WAVEfmt ", 16);
    put32(outHead + 16, 16);
    memcpy(outHead + 20, fmt, 16);
    memcpy(outHead + 36, "data\0\0\0\0", 8);
    fwrite(outHead, 1, 44, out);

    st->touch.setSampleRate(rate);
    st->touch.setChannels(channels);
    st->channels = channels;
    const int frames = 4096;
    std::vector<unsigned char> raw(frames * channels * 2);
    std::vector<SAMPLETYPE> samples(frames * channels);
    unsigned written = 0;
    long left = dataSize;
    while (left > 0) {
        size_t want = left < (long) raw.size() ? left : raw.size();
        size_t got = fread(raw.data(), 1, want, in);
        int n = got / (2 * channels);
        if (n == 0) break;
        for (int i = 0; i < n * channels; i++) samples[i] = toSample((short) u16(&raw[2 * i]));
        st->touch.putSamples(samples.data(), n);
        left -= got;
        int r;
        while ((r = st->touch.receiveSamples(samples.data(), frames)) > 0) writeShorts(out, samples.data(), r * channels, written);
    }
    st->touch.flush();
    int r;
    while ((r = st->touch.receiveSamples(samples.data(), frames)) > 0) writeShorts(out, samples.data(), r * channels, written);
    fclose(in);
    put32(outHead + 4, 36 + written);
    put32(outHead + 40, written);
    fseek(out, 0, SEEK_SET);
    fwrite(outHead, 1, 44, out);
    if (fclose(out) != 0) { errorString = std::string("cannot write ") + outPath; return -1; }
    return 0;
}

extern "C" {

JNIEXPORT jlong JNICALL Java_com_ellano_duokai_1box_SoundTouch_newInstance(JNIEnv *, jclass) {
    return reinterpret_cast<jlong>(new Instance());
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_deleteInstance(JNIEnv *, jobject, jlong handle) {
    delete of(handle);
}

JNIEXPORT jint JNICALL Java_com_ellano_duokai_1box_SoundTouch_processFile(JNIEnv *env, jobject, jlong handle,
                                                                          jstring infile, jstring outfile) {
    const char *in = env->GetStringUTFChars(infile, nullptr);
    const char *out = env->GetStringUTFChars(outfile, nullptr);
    int result = processWav(of(handle), in, out);
    env->ReleaseStringUTFChars(infile, in);
    env->ReleaseStringUTFChars(outfile, out);
    return result;
}

// numSamples counts shorts (all channels); SoundTouch counts frames.
JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_putSamples(JNIEnv *env, jobject, jlong handle,
                                                                         jshortArray samples, jint numSamples) {
    Instance *st = of(handle);
    std::vector<jshort> in(numSamples);
    env->GetShortArrayRegion(samples, 0, numSamples, in.data());
    std::vector<SAMPLETYPE> f(numSamples);
    for (int i = 0; i < numSamples; i++) f[i] = toSample(in[i]);
    st->touch.putSamples(f.data(), numSamples / st->channels);
}

// Fills output with as many ready samples as it holds; returns the number of shorts written.
JNIEXPORT jint JNICALL Java_com_ellano_duokai_1box_SoundTouch_receiveSamples(JNIEnv *env, jobject, jlong handle,
                                                                             jshortArray output) {
    Instance *st = of(handle);
    int capacity = env->GetArrayLength(output);
    std::vector<SAMPLETYPE> f(capacity);
    int count = st->touch.receiveSamples(f.data(), capacity / st->channels) * st->channels;
    std::vector<jshort> out(count);
    for (int i = 0; i < count; i++) out[i] = toShort(f[i]);
    env->SetShortArrayRegion(output, 0, count, out.data());
    return count;
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_flush(JNIEnv *, jobject, jlong handle) {
    of(handle)->touch.flush();
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_setPitchSemiTones(JNIEnv *, jobject, jlong handle, jfloat pitch) {
    of(handle)->touch.setPitchSemiTones((double) pitch);
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_setSpeed(JNIEnv *, jobject, jlong handle, jfloat speed) {
    of(handle)->touch.setRate(speed);
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_setTempo(JNIEnv *, jobject, jlong handle, jfloat tempo) {
    of(handle)->touch.setTempo(tempo);
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_setSampleRate(JNIEnv *, jobject, jlong handle, jint rate) {
    of(handle)->touch.setSampleRate(rate);
}

JNIEXPORT void JNICALL Java_com_ellano_duokai_1box_SoundTouch_setChannels(JNIEnv *, jobject, jlong handle, jint channels) {
    of(handle)->touch.setChannels(channels);
    of(handle)->channels = channels;
}

JNIEXPORT jstring JNICALL Java_com_ellano_duokai_1box_SoundTouch_getVersionString(JNIEnv *env, jclass) {
    return env->NewStringUTF(SoundTouch::getVersionString());
}

// Returns the last error and clears it.
JNIEXPORT jstring JNICALL Java_com_ellano_duokai_1box_SoundTouch_getErrorString(JNIEnv *env, jclass) {
    jstring result = env->NewStringUTF(errorString.c_str());
    errorString.clear();
    return result;
}

}
