/*
 * Wraps AES in CBC mode with the fixed key in AES_KEY and carries the ciphertext as Base64 text.
 * encrypt and decrypt each build their own cipher with AES_IV and use android.util.Base64.
 * decryptDefault and decryptWithIv instead go through createCipher, which takes the IV as a
 * parameter, and they pass the input through Base64Coder. No method throws: encrypt returns an
 * empty string on failure, and both decrypt paths return null.
 */
package com.ellano.duokai_box.utils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.seamless.util.io.Base64Coder;

public class AESUtil {
    /**
     * 参与运算的密钥(这里使用AES-128的标准密钥长度)
     */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * Fixed IV used by encrypt, decrypt and decryptDefault. For CBC its bytes must number exactly
     * 16, the AES block size, or cipher initialisation fails.
     */
    public static final String AES_IV = "2Zq3pMCYSsVWWcPL";

    /**
     * Builds a cipher in either mode from the caller's IV. Key and IV bytes come from the platform
     * default charset, whereas encrypt and decrypt read the key as ASCII.
     */
    private static Cipher createCipher(String iv, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] keyb = AES_KEY.getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(mode, new SecretKeySpec(keyb, "AES"), ivSpec);
        return cipher;
    }

    /**
     * AES 解密算法
     */
    public static String decrypt(String content) {
        try {
            // 设置密钥
            byte[] enCodeFormat = AES_KEY.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());
            // 初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            // Flag 0 is Base64.DEFAULT. Any exception here, such as malformed Base64, a wrong key
            // or bad padding, is swallowed, and the method falls through to the null return.
            byte[] result = cipher.doFinal(android.util.Base64.decode(content, 0));
            return new String(result, "utf-8");
        } catch (Exception e) {
        }

        return null;
    }

    /*
     * 加密, 返回Base64字符串, 失败返回空字符串
     */
    public static String encrypt(String content) {
        try {
            // 设置密钥
            byte[] enCodeFormat = AES_KEY.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());
            // 初始化加密器
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // The plaintext is encoded as UTF-8 because decrypt reads its result back as UTF-8,
            // which returns the same string. NO_WRAP keeps the Base64 output on one line.
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            return android.util.Base64.encodeToString(result, android.util.Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 使用默认"IV"进行解密,失败返回null
     */
    public static String decryptDefault(String entryData) {
        return decryptWithIv(entryData, AES_IV);
    }

    /**
     * 解密,失败返回null
     */
    public static String decryptWithIv(String entryData, String iv) {
        try {
            Cipher decryptCipher = createCipher(iv, Cipher.DECRYPT_MODE);
            // The decrypted bytes become a String in the platform default charset. Each of the
            // listed checked exceptions is printed and ends in the null return.
            return new String(decryptCipher.doFinal(Base64Coder.g(entryData
                    .getBytes())));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e){
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
