/*
 * Converts strings to and from Base64 using android.util.Base64 with DEFAULT flags, which wrap
 * long output with line breaks. String bytes use the platform default charset.
 */
package com.ellano.duokai_box.utils;

public class Base64 {
    public static String decode(String data){
        byte[] decode = android.util.Base64.decode(data.getBytes(),android.util.Base64.DEFAULT);
        return new String(decode);
    }
    public static String encode(String data){
        byte[] decode = android.util.Base64.encode(data.getBytes(),android.util.Base64.DEFAULT);
        return new String(decode);
    }
}
