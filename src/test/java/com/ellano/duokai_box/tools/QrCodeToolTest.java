package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.fragment.ToolFragment;
import com.ellano.duokai_box.qrcode.ContentActivity;
import com.ellano.duokai_box.qrcode.QCCodeResultActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Tools tab -> QR code -> text entered -> the saved JPEG decodes (ZXing) to that text; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeToolTest {
    @Rule
    public final ToolsApp app = new ToolsApp();

    @Test
    public void theSavedQrImageDecodesToTheTextEnteredAndEmptyTextIsRefused() throws Exception {
        app.start();
        ToolFragment tools = app.openToolsTab();
        app.clickTool(tools, "QR code");
        Activity content = ToolsApp.follow(app.main);
        assertTrue(content instanceof ContentActivity);

        content.findViewById(R.id.ll_sure).performClick();
        assertEquals("输入的数据不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(content).getNextStartedActivity());

        String text = "https://example.org/二维码?x=1";
        ((EditText) content.findViewById(R.id.edit_textandurl)).setText(text);
        content.findViewById(R.id.ll_sure).performClick();
        Activity result = ToolsApp.follow(content);
        assertTrue(result instanceof QCCodeResultActivity);

        File folder = new File(Environment.getExternalStorageDirectory(), "二维码");
        result.findViewById(R.id.text_save_album).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());

        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals(text, new QRCodeReader().decode(binary).getText());
        assertFalse(content.isFinishing());
    }
}
