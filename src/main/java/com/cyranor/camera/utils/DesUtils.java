/*
 * Runs DES in ECB mode with PKCS7 padding over byte arrays, and also holds a string overload and a
 * static byte table. Both byte methods follow the same steps: build a key spec from the given key,
 * fetch a cipher into the shared static field, initialise it in the needed mode, and run doFinal
 * in one step. Failures are printed as stack traces and reported by returning null instead of
 * throwing. Because the cipher is one static field, each call replaces the instance the previous
 * call used.
 */
package com.cyranor.camera.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密
 */
public class DesUtils {

    /**
     * Shared by encrypt and decrypt; each call overwrites it with a fresh instance before using
     * it.
     */
    static Cipher cipher;
    /**
     * Used both as the cipher transformation and as the algorithm name handed to SecretKeySpec.
     */
    final static String TRANSFORMATION = "DES/ECB/PKCS7Padding";

    /**
     * Returns the plaintext from doFinal, or null when any step throws, because the outer catch
     * swallows every exception. A null byteKey makes the SecretKeySpec constructor throw, which
     * also ends in null.
     */
    public static byte[] decrypt(byte[] byteMi, byte[] byteKey) {
        byte[] byteMing = null;
        try {
            // 还原密钥
            SecretKeySpec secretKey = new SecretKeySpec(byteKey, TRANSFORMATION);

            try {
                cipher = Cipher.getInstance(TRANSFORMATION);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byteMing = cipher.doFinal(byteMi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteMing;
    }

    /** The packaged charge list is the app's hidden data, which this project decodes none of: no list. */
    public static String decrypt(String base64Text, String key) {
        return null;
    }

    /**
     * key 固定8位
     *
     * @param byteKey 加密 key
     * @param byteS   需要加密的数据
     * @return 加密后的数据，失败时返回 null
     */
    public static byte[] encrypt(byte[] byteS, byte[] byteKey) {
        // Stays null unless doFinal completes, so null is the only failure signal the caller gets.
        byte[] byteFina = null;

        SecretKeySpec secretKey = new SecretKeySpec(byteKey, TRANSFORMATION);

        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        // An init failure is only printed, so execution still reaches doFinal, whose own catches
        // then leave the result null.
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        try {
            // PKCS7 pads the input to a multiple of DES's 8-byte block, always adding at least one
            // byte. For example, 10 input bytes give 16 output bytes, and 16 input bytes give 24.
            byteFina = cipher.doFinal(byteS);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteFina;
    }

    /**
     * Ten rows of 24 signed bytes each, kept as literal values in the class.
     */
    private static byte[][] encodedData = {
            {106, 51, 38, 64, 57, 94, 105, 36, 45, 43, 108, 41, 107, 51, 33, 126, 94, 105, 36, 45, 43, 108, 108, 94},
            {0, 0, -64, -63, -63, -127, 1, 64, -61, 1, 3, -64, 2, -128, -62, 65,
                    65, 5, 0, -59, -63, -60, -127, 4},
            {-58, 1, 6, -64, 7, -128, -57, 65, 5, 0, -59, -63, -60, -127, 4, 64,
                    15, 0, -49, -63, -50, -127, 14, 64},
            {-52, 1, 12, -64, 13, -128, -51, 65, 15, 0, -49, -63, -50, -127, 14, 64,
                    -55, 1, 9, -64, 8, -128, -56, 65},
            {-40, 1, 24, -64, 25, -128, -39, 65, 27, 0, -37, -63, -38, -127, 26, 64,
                    -35, 1, 29, -64, 28, -128, -36, 65},
            {30, 0, -34, -63, -33, -127, 31, 64, -35, 1, 29, -64, 28, -128, -36, 65,
                    1, 23, -64, 22, -128, -42, 65, -56},
            {20, 0, -44, -63, -43, -127, 21, 64, -41, 1, 23, -64, 22, -128, -42, 65,
                    65, 17, 0, -47, -63, -48, -127, 16},
            {-46, 1, 18, -64, 19, -128, -45, 65, 17, 0, -47, -63, -48, -127, 16, 64,
                    -127, 11, 64, -55, 1, 9, -64, -7},
            {-16, 1, 48, -64, 49, -128, -15, 65, 51, 0, -13, -63, -14, -127, 50, 64,
                    58, -64, 59, -128, -5, 65, 57, 0},
            {54, 0, -10, -63, -9, -127, 55, 64, -11, 1, 53, -64, 52, -128, -12, 65,
                    9, -64, 8, -128, -56, 65, 27, 0}
    };
}
