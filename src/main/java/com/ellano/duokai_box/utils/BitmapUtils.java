/*
 * Shrinks images in two stages. First it decodes a file with an inSampleSize chosen from
 * dimensions read in a bounds-only pass. Then it re-encodes as JPEG at falling quality until the
 * bytes fit under the size limit. getCompressedBytes returns those JPEG bytes; decodeSampledBitmap
 * passes the sampled bitmap to compressBitmap and gets back a decoded Bitmap.
 */
package com.ellano.duokai_box.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap compressBitmap(Bitmap bitmap) {
        int quality = 90;
        Bitmap resultBitmap;
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        //管它压缩的图片什么质量，都全部放到outputstream中吧
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
        // Integer division drops the remainder, so the loop runs only while the JPEG is at least
        // 1,049,600 bytes (1025 KiB). Each pass re-encodes at quality 90, then 80, 70 and so on.
        while (outputstream.toByteArray().length / 1024 > 1024) {
            outputstream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputstream);
            quality = quality - 10;
        }
        //把压缩完后放在outputstream中的质量不太好的图片再输入到inputstream中
        ByteArrayInputStream inputstream = new ByteArrayInputStream(outputstream.toByteArray());
        //再根据inputstream生成压缩后的Bitmap
        resultBitmap = BitmapFactory.decodeStream(inputstream, null, null);
        return resultBitmap;
    }

    public static byte[] getCompressedBytes(String path) {
        //缩放后的bitmap，原始尺寸就太大了
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置为true，只读取图片信息，option不会为null，bitmap是为null的
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;
        int wSize = 1;// wSize=1表示不缩放
        // Square images (w == h) are scaled by the width branch.
        if (w >= h && w > 1080) {// 如果宽度大的话根据宽度固定大小缩放
            // The sample size is the truncated ratio. A 4000x3000 image gives 4000/1080 ≈ 3.7, so
            // 3; BitmapFactory rounds this down to a power of two, so it decodes at about
            // 2000x1500.
            wSize = (w / 1080f) > 0 ? (int) (w / 1080f) : 1;
        } else if (w < h && h > 1920) {// 如果高度高的话根据高度固定大小缩放
            wSize = (h / 1920f) > 0 ? (int) (h / 1920f) : 1;
        }
        options.inSampleSize = wSize;// 设置缩放比例,这个数字越大,图片大小越小
        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(path, options);

        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        // A null bitmap, for example from an unreadable path or a file that is not an image, makes
        // the method return null before any compression.
        if (bitmap == null) {
            return null;
        }
        //把位图转换为字节数组
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
        //压缩好后写入outputstream 再从outputstream得到 byte[]
        int quality = 90;
        while (outputstream.toByteArray().length / 1024 > 1024) {
            outputstream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputstream);
            quality = quality - 10;
        }
        return outputstream.toByteArray();
    }


    public static Bitmap decodeSampledBitmap(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //1、设置inJustDecodeBounds为true，并进行解析
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        //2、设置inJustDecodeBounds为false，进行采样压缩
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        int wSize = 1;// wSize=1表示不缩放
        if (w >= h && w > 480) {// 如果宽度大的话根据宽度固定大小缩放
            // Uses the same scheme with limits of 480 and 800. A 600x1200 portrait gives 1200/800
            // = 1.5, truncated to 1, so the image is not subsampled.
            wSize = (w / 480f) > 0 ? (int) (w / 480f) : 1;
        } else if (w < h && h > 800) {// 如果高度高的话根据高度固定大小缩放
            wSize = (h / 800f) > 0 ? (int) (h / 800f) : 1;
        }
        opts.inSampleSize = wSize;// 设置缩放比例,这个数字越大,图片大小越小
        return compressBitmap(BitmapFactory
                .decodeFile(pathName, opts));
    }

}
