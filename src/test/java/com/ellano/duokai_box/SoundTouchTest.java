package com.ellano.duokai_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The voice changer's engine: a WAV tone shifted up an octave comes out as a WAV tone of about twice the pitch. */
@RunWith(RobolectricTestRunner.class)
public class SoundTouchTest {
    private static final int RATE = 44100;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pitchShiftRaisesTheToneOfAWavFile() throws Exception {
        short[] tone = new short[RATE];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / RATE));
        }
        File in = folder.newFile("in.wav");
        File out = new File(folder.getRoot(), "out.wav");
        Files.write(in.toPath(), wav(tone));

        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setPitchSemiTones2(12);
        assertEquals(0, soundTouch.processFileToFile(in.getPath(), out.getPath()));
        soundTouch.release();

        short[] shifted = samples(Files.readAllBytes(out.toPath()));
        assertTrue(shifted.length > RATE / 2);
        double ratio = crossingsPerSample(shifted) / crossingsPerSample(tone);
        assertEquals(2.0, ratio, 0.2);
    }

    private static double crossingsPerSample(short[] s) {
        int n = 0;
        for (int i = 1; i < s.length; i++) {
            if ((s[i - 1] < 0) != (s[i] < 0)) n++;
        }
        return (double) n / s.length;
    }

    private static byte[] wav(short[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length * 2);
        b.asShortBuffer().put(pcm);
        return b.array();
    }

    /** The 16-bit samples of a WAV file's data chunk. */
    private static short[] samples(byte[] file) {
        assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));
        ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (!new String(file, pos, 4, StandardCharsets.US_ASCII).equals("data")) {
            pos += 8 + b.getInt(pos + 4);
        }
        short[] s = new short[b.getInt(pos + 4) / 2];
        b.position(pos + 8);
        b.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }
}
