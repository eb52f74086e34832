/*
 * Shows a QR code for the string passed in the "urlOrText" extra and lets the user save it as a
 * JPEG. onCreate reads the extra, renders it through createQrBitmap into the image view, and wires
 * the save and back controls. The save handler encodes the content again and passes the new bitmap
 * to saveImageToAlbum, reporting success or failure with a toast.
 */
package com.ellano.duokai_box.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QCCodeResultActivity extends BaseActivity {
    String contentText;
    private ImageView qrImageView;
    private TextView saveAlbumView;
    private RelativeLayout backLayout;


    /**
     * Writes the bitmap into a folder directly under the external storage root, creating the
     * folder if absent. The file is named from the current millisecond time, so successive saves
     * get distinct names. The result is whatever compress reports; an IOException is printed and
     * gives false.
     */
    public static boolean saveImageToAlbum(Context context, Bitmap bitmap) {


        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "二维码";
        File docPic = new File(path);
        if (!docPic.exists()) {
            docPic.mkdir();
        }


        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(docPic, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            Uri uri = Uri.fromFile(file);
            // Media-scan broadcast so gallery apps index the new file; it is sent even when
            // compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (result) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Encodes str as a 400 by 400 QR code with a UTF-8 character set hint, so non-ASCII text is
     * encoded as UTF-8 bytes. Any exception is logged and null is returned.
     */
    public Bitmap createQrBitmap(String str) {
        // 生成二维矩阵
        Bitmap bitmap = null;
        // 宽与高
        int QR_WIDTH = 400, QR_HEIGHT = 400;
        try {
            QRCodeWriter writer = new QRCodeWriter();

            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

            // Row-major fill: module (x, y) goes to index y * 400 + x, so x=3, y=2 lands at 803.
            // Set modules become opaque black and the rest opaque white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (Exception e) {
            Log.e("All_Exception", e.toString());
        }

        return bitmap;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qccode_result);

        // Expects the starting Intent to carry extras with this key, as
        // ContentActivity.submitContent provides.
        contentText = getIntent().getExtras().getString("urlOrText");

        qrImageView = findViewById(R.id.img_qrcode);
        saveAlbumView = findViewById(R.id.text_save_album);
        backLayout = findViewById(R.id.rl_back);

        qrImageView.setImageBitmap(createQrBitmap(contentText));
        saveAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap qrBitmap = createQrBitmap(contentText);
                // A null bitmap from a failed encode short-circuits to the failure toast without
                // touching storage.
                if (qrBitmap != null && saveImageToAlbum(getBaseContext(), qrBitmap)) {
                    AppManager.showToast("保存相册成功");
                } else {
                    AppManager.showToast("保存相册失败");
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QCCodeResultActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
