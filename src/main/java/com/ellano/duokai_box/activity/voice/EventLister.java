package com.ellano.duokai_box.activity.voice;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.talvedor.AppEventNotify;
import com.talvedor.app.config.AppConfig;
import com.xposed.hook.XposedHook;
import com.ellano.duokai_box.SoundTouch;
import com.ellano.duokai_box.utils.ByteUtil;
import com.ellano.duokai_box.utils.contentProvide.AudioContentObserver;
import com.ellano.duokai_box.utils.contentProvide.HookAudioProvider;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class EventLister implements AppEventNotify {
    /**
     * Eager singleton. All hooks in one process share this single SoundTouch instance.
     */
    private static EventLister instance = new EventLister();
    private Application app;
    private int userId;
    private AudioContentObserver observer;
    private SoundTouch soundTouch = new SoundTouch();
    /**
     * Created with the looper of the thread that loads this class. registerObserver gives it to
     * the observer so that settings changes are re-read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The key is package name, underscore, userId. For example, package p with userId 10
            // gives pkgUserId = 'p_10'. Column 1 is read as pitch and column 2 as tempo.
            String str_sql = "pkgUserId = '" + app.getPackageName() + "_" + userId + "'";
            Uri uri = Uri.parse(HookAudioProvider.getBaseUri() + "audio");
            Cursor cursor = app.getContentResolver().query(uri, null, str_sql, null, null);
            if (cursor.moveToNext()) {
                float pitch = cursor.getFloat(1);
                float tempo = cursor.getFloat(2);
                soundTouch.setPitchSemiTones2(pitch);
                soundTouch.setTempoFactor(tempo);
            }
        }
    };

    /**
     * Reads remaining()/2 samples, so an odd trailing byte is dropped. order() switches the
     * caller's buffer to little-endian as a lasting side effect.
     */
    public static short[] toShortArray(ByteBuffer byteBufer) {
        if (byteBufer == null) {
            return null;
        }
        short[] data = new short[byteBufer.remaining() / 2];
        byteBufer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);
        return data;
    }

    /**
     * Little-endian 16-bit PCM: bytes {0x34, 0x12} become 0x1234. A 7-byte array gives 3 shorts.
     */
    public static short[] bytesToShorts(byte[] data) {
        if (data == null) {
            return null;
        }
        short[] shorts = new short[(data.length / 2)];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    public static EventLister getInstance() {
        return instance;
    }

    /**
     * These hooks replace what the recorder hands to the caller with SoundTouch output. When no
     * processed samples are ready, the original data and count pass through unchanged.
     */
    private void hookAudioRecord() {
        //hook with the buffer have three arguments
        XposedHelpers.findAndHookMethod(AudioRecord.class, "read", byte[].class, int.class, int.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                Object[] args = param.args;
                byte[] audioData = (byte[]) args[0];
                if (args.length == 3) {
                    // result is the byte count actually read, so result / 2 samples are fed.
                    // sizeInBytes of 0 or 1 flushes instead.
                    int result = (int) param.getResult();
                    int sizeInBytes = (int) param.args[2];

                    if (sizeInBytes / 2 > 0) {
                        soundTouch.feedSamples(bytesToShorts(audioData), result / 2);
                    } else {
                        soundTouch.flushSamples();
                    }
                    // The copy and the new return value cover the whole backing array, 2 ×
                    // (sizeInBytes / 2) bytes. A request for 4096 bytes gives 4096.
                    ShortBuffer buffer = receiveShortBuffer(sizeInBytes);
                    if (buffer.remaining() > 0) {
                        byte[] bytes = shortsToBytes(buffer.array());
                        System.arraycopy(bytes, 0, param.args[0], 0, bytes.length);
                        param.setResult(bytes.length);
                    }
                }
                super.afterHookedMethod(param);
            }
        });
        XposedHelpers.findAndHookMethod(AudioRecord.class, "read", ByteBuffer.class, int.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                Object[] args = param.args;
                Object firstArg = args[0];
                // flip() sets the limit to the old position and the position to 0, so only bytes
                // written so far are converted.
                if (args.length == 2) {
                    ((Buffer) firstArg).flip();
                    short[] audioData = toShortArray((ByteBuffer) firstArg);

                    soundTouch.feedSamples(audioData, audioData.length);
                    // Capacity in bytes, halved to shorts inside receiveShortBuffer.
                    ShortBuffer buffer = receiveShortBuffer(((ByteBuffer) firstArg).capacity());
                    int remaining = buffer.remaining();
                    if (remaining > 0) {
                        ByteBuffer bufAfter = ByteBuffer.wrap(shortsToBytes(buffer.array()));
                        ByteUtil.transferRemaining(bufAfter, (ByteBuffer) param.args[0]);
                    }
                }
                super.afterHookedMethod(param);
            }
        });
        XposedHelpers.findAndHookMethod(AudioRecord.class, "read", short[].class, int.class, int.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                // Processed samples are written straight back into the caller's array. The return
                // value changes only if at least one sample came out.
                Object[] args = param.args;
                short[] audioData = (short[]) args[0];
                int sizeInShorts;
                if (args.length == 3) {
                    sizeInShorts = (int) args[2];
                    if (sizeInShorts > 0) {
                        soundTouch.feedSamples(audioData, sizeInShorts);
                    } else {
                        soundTouch.flushSamples();
                    }
                    int i = soundTouch.readSamples(audioData);
                    if (i > 0) {
                        param.setResult(i);
                    }
                }

                super.afterHookedMethod(param);
            }
        });
    }

    /**
     * The short view does not move bufAfter's position, so get() copies from byte 0. inputData
     * must be no longer than byteSize. The return value is bytes, that is nSamples × 2.
     */
    private int processBytes(byte[] inputData, int byteSize) {
        short[] audioData = new short[byteSize / 2];
        int nSamples = soundTouch.readSamples(audioData);
        ByteBuffer bufAfter = ByteBuffer.allocate(byteSize);
        ByteBuffer newBufAfter = bufAfter.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer sb = newBufAfter.asShortBuffer();
        sb.put(audioData,0,nSamples);
        newBufAfter.get(inputData);
        return nSamples * 2;
    }

    /**
     * Example: 4096 bytes gives 2048 slots. If 900 samples are read, position then flip leaves
     * remaining() at 900. If 0 are read, remaining() is 0.
     */
    private ShortBuffer receiveShortBuffer(int originCapacity) {
        ShortBuffer buffer = ShortBuffer.allocate(originCapacity / 2);
        int i = soundTouch.readSamples(buffer.array());
        if (i > 0) {
            ((Buffer) buffer).position(i);
        }
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Registers at most once per instance. Repeated attach calls reuse the first observer.
     */
    private void registerObserver(Context context) {
        if (observer == null) {
            observer = new AudioContentObserver(handler);
            Uri uri = Uri.parse(HookAudioProvider.getBaseUri() + "audio");
            context.getContentResolver().registerContentObserver(uri, false, observer);
        }
    }

    /**
     * Inverse of bytesToShorts: each short becomes two little-endian bytes, so 3 shorts give 6
     * bytes.
     */
    public static byte[] shortsToBytes(short[] data) {
        if (data == null) {
            return null;
        }

        byte[] bytes = new byte[2 * data.length];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);

        return bytes;

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setupSoundTouch(Application app, int userId) {
        String str_sql = app.getPackageName() + "_" + userId;
        Uri uri = Uri.parse(HookAudioProvider.getBaseUri() + "audio");
        Cursor cursor = app.getContentResolver().query(uri, null, "pkgUserId = '" + str_sql + "'", null, null);
        // With a null cursor or no row for this package and user, no audio hooks are installed and
        // recording is left as is.
        if (cursor == null) { return; }
        if (cursor.moveToNext()) {
            float pitch = cursor.getFloat(1);
            float tempo = cursor.getFloat(2);
            soundTouch.setPitchSemiTones2(pitch);
            soundTouch.setTempoFactor(tempo);
            soundTouch.setSpeedFactor(1.0F);
            // Fixed at mono; all samples are processed as a single channel.
            soundTouch.setChannelCount(1);
            // default rate; the constructor hooks below replace it with the recorder's real rate
            soundTouch.setSampleRateHz(16000);
            XposedHelpers.findAndHookConstructor(
                AudioRecord.class,
                AudioAttributes.class,
                AudioFormat.class,
                int.class,
                int.class,
                new XC_MethodHook() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                        // In this constructor index 1 is the AudioFormat, whose sample rate
                        // replaces the default.
                        AudioFormat audioFormat = (AudioFormat) param.args[1];
                        soundTouch.setSampleRateHz(audioFormat.getSampleRate());
                        super.afterHookedMethod(param);
                    }
                }
            );
            XposedHelpers.findAndHookConstructor(
                AudioRecord.class,
                int.class,
                int.class,
                int.class,
                int.class,
                int.class,
                new XC_MethodHook() {
                    @Override
                    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                        // In the five-int constructor index 1 is sampleRateInHz.
                        int sampleRateInHz = (int) param.args[1];
                        soundTouch.setSampleRateHz(sampleRateInHz);
                        super.afterHookedMethod(param);
                    }
                }
            );

            // Installed only after the parameters above are set, so the first read already uses
            // them.
            hookAudioRecord();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onApplicationAttach(Application app, String packageName, int userId, AppConfig appConfig) {
        // app and userId must be set before registerObserver, because the handler's query uses
        // both.
        this.app = app;
        this.userId = userId;
        registerObserver(app);
        XposedHook.init(app);
        setupSoundTouch(app, userId);
    }

    @Override
    public void onApplicationStart(Application app, String packageName, int userId, AppConfig appConfig) {

    }

    @Override
    public void onException(String packageName, String message, Throwable e) {

    }

    @Override
    public void onPackageLoad(Context context) {

    }

}
