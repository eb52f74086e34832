package com.ellano.duokai_box.webp;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The stream form of WebpBytebufferDecoder: animated WebP from an InputStream.
 */
public class WebpResourceDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final Context context;

    public WebpResourceDecoder(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        byte[] header = new byte[21];
        int read = 0;
        while (read < header.length) {
            int n = source.read(header, read, header.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return WebpBytebufferDecoder.isAnimatedWebp(header);
    }

    @Override
    public Resource<Drawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = source.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return WebpBytebufferDecoder.decodeAnimated(ByteBuffer.wrap(out.toByteArray()), width, height);
    }
}
