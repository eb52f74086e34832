package com.file.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Backup and restore of clone data: a folder compressed to a 7z archive is extracted back whole. */
@RunWith(RobolectricTestRunner.class)
public class ZipProcessTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compressThenExtractRoundTripsAFolder() throws Exception {
        File data = folder.newFolder("data");
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        Files.write(new File(data, "prefs.xml").toPath(), "<map/>".getBytes(StandardCharsets.UTF_8));
        new File(data, "files").mkdir();
        Files.write(new File(data, "files/blob.bin").toPath(), bytes);
        File archive = new File(folder.getRoot(), "backup/data.7z");

        assertEquals(0, ZipProcess.compress(data.getPath(), archive.getPath()));
        File restore = folder.newFolder("restore");
        assertEquals(0, ZipProcess.extract(archive.getPath(), restore.getPath()));

        assertEquals("<map/>", new String(Files.readAllBytes(new File(restore, "data/prefs.xml").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(bytes, Files.readAllBytes(new File(restore, "data/files/blob.bin").toPath()));
    }

    @Test
    public void levelAboveNineThrowsBeforeRunning() throws Exception {
        File data = folder.newFolder("data");
        File archive = new File(folder.getRoot(), "data.7z");
        try {
            ZipProcess.compressWithLevel(data.getPath(), archive.getPath(), 10);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertFalse(archive.exists());
    }
}
