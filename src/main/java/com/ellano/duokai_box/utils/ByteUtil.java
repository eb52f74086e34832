/*
 * Byte-level helpers: copying and draining ByteBuffers, copying and reading whole files through
 * small buffers, Java object serialization to and from byte arrays, big-endian packing of shorts,
 * and a dp-to-pixel conversion. The file helpers print IO errors and return normally or with null.
 * The serialization helpers let IOException propagate to the caller.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class ByteUtil {
    /**
     * Copies bytes 0 up to the original's limit into a new heap buffer of the same capacity, then
     * flips the copy for reading. The original is left rewound to position 0, not at its earlier
     * position.
     */
    public static ByteBuffer copy(ByteBuffer original) {
        ByteBuffer copy = ByteBuffer.allocate(original.capacity());
        original.rewind();//copy from the beginning
        copy.put(original);
        original.rewind();
        copy.flip();
        return copy;
    }

    /**
     * Reads the remaining bytes and moves the buffer's position to its limit. A read-only buffer
     * yields null.
     */
    public static byte[] toBytes(ByteBuffer buffer) {
        int size = buffer.limit() - buffer.position();
        byte[] bytes = new byte[size];
        if(buffer.isReadOnly())return null;
        buffer.get(bytes);
        return bytes;
    }

    public static void copyFile(String from, String to) {
        try {
            int byteread = 0;
            File oldfile = new File(from);
            File newfile = new File(to);
            // An existing target is deleted and recreated. This is why the append-mode stream
            // opened below still starts writing into an empty file.
            if (!newfile.exists()) {
                newfile.createNewFile();
            }else{
                newfile.delete();
                newfile.createNewFile();
            }

            FileInputStream inStream = new FileInputStream(oldfile); //读入原文件
            FileOutputStream fs = new FileOutputStream(to, true);
            byte[] buffer = new byte[1024];

            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);

            }
            inStream.close();

            fs.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies byteBuffer's remaining bytes into buffer, or into a new buffer sized to fit when
     * buffer is null, and flips the result for reading. It then restores byteBuffer's position and
     * limit so the source looks untouched. A passed-in buffer needs room for those bytes, or put
     * throws BufferOverflowException.
     */
    public static ByteBuffer transferRemaining(ByteBuffer byteBuffer,ByteBuffer buffer){
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        if(buffer==null) buffer = ByteBuffer.allocate(byteBuffer.remaining());
        buffer.put(byteBuffer);
        buffer.flip();
        byteBuffer.position(position);
        byteBuffer.limit(limit);

        return buffer;
    }

    /**
     * dp转换成px
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ByteBuffer toByteBuffer(Object object) throws IOException {
        return ByteBuffer.wrap(serializeToBytes(object));
    }

    public static byte[] serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        os.flush();
        byte[] bytes = out.toByteArray();
        out.close();
        os.close();
        return bytes;
    }

    /**
     * Same as serialize but typed for any Object. writeObject throws NotSerializableException, an
     * IOException, when something in the object graph is not Serializable.
     */
    public static byte[] serializeToBytes(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        os.flush();
        byte[] bytes = out.toByteArray();
        out.close();
        os.close();
        return bytes;
    }

    /**
     * 读文件
     * @param path 文件的路径
     * @return 文件内容, 失败返回null
     */
    public static byte[] readFileBytes(String path) {
        try {
            FileInputStream inputStream = new FileInputStream(new File(path));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
            byte[] data = new byte[1000];
            int len = 0;
            while ((len = inputStream.read(data)) != -1){
                outputStream.write(data,0,len);
            }
            inputStream.close();
            outputStream.close();
            byte[] bytes = outputStream.toByteArray();
            return bytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the single object written by serialize or serializeToBytes; the caller casts the
     * result.
     */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        ObjectInputStream is = new ObjectInputStream(in);
        Object res =  is.readObject();
        in.close();
        is.close();
        return res;
    }

    public static byte[] shortsToBytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            // Each short is written high byte first: 0x1234 becomes 0x12, 0x34.
            bytes[2 * i + 0] = (byte) (shorts[i] >> 8);
            bytes[2 * i + 1] = (byte) (shorts[i] >> 0);
        }
        return bytes;
    }

    public static short[] bytesToShorts(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // Masking the low byte with 0xff stops sign extension from overwriting the high byte,
            // so 0x12, 0xF0 gives 0x12F0. An odd trailing byte is ignored because the length is
            // halved by integer division.
            shorts[i] = (short) ((bytes[2 * i + 1] & 0xff) | (bytes[2 * i + 0] << 8));
        }
        return shorts;
    }
}
