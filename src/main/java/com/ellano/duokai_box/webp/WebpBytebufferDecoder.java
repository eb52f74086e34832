package com.ellano.duokai_box.webp;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Glide decoder for animated WebP images (the still ones are left to Glide's own decoders):
 * the platform's ImageDecoder (API 28+) gives an AnimatedImageDrawable, which is started.
 */
public class WebpBytebufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
    private final Context context;

    public WebpBytebufferDecoder(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) {
        byte[] header = new byte[21];
        ByteBuffer copy = source.duplicate();
        if (copy.remaining() < header.length) {
            return false;
        }
        copy.get(header);
        return isAnimatedWebp(header);
    }

    @Override
    public Resource<Drawable> decode(ByteBuffer source, int width, int height, Options options) throws IOException {
        return decodeAnimated(source, width, height);
    }

    /**
     * "RIFF" size "WEBP" then an extended "VP8X" chunk whose flags have the animation bit.
     */
    static boolean isAnimatedWebp(byte[] h) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || h.length < 21) {
            return false;
        }
        return h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P'
                && h[12] == 'V' && h[13] == 'P' && h[14] == '8' && h[15] == 'X'
                && (h[20] & 0x02) != 0;
    }

    static Resource<Drawable> decodeAnimated(ByteBuffer source, int width, int height) throws IOException {
        ImageDecoder.Source src = ImageDecoder.createSource(source);
        Drawable drawable = ImageDecoder.decodeDrawable(src, (decoder, info, s) -> {
            if (width > 0 && height > 0) {
                decoder.setTargetSize(width, height);
            }
        });
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).start();
        }
        return new DrawableResource<Drawable>(drawable) {
            @Override
            public Class<Drawable> getResourceClass() {
                return Drawable.class;
            }

            @Override
            public int getSize() {
                return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
            }

            @Override
            public void recycle() {
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).stop();
                }
            }
        };
    }
}
