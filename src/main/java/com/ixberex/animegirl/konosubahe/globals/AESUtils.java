/*
 * Encrypts text with AES under a random key kept only in a static field, and returns the result as
 * Base64 without line breaks so it fits on one line.
 */
package com.ixberex.animegirl.konosubahe.globals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AESUtils {

    /**
     * Made on the first encrypt call and reused after that, so within one process every output is
     * under the same key.
     */
    private static SecretKey key;

    /**
     * AES-encrypts the UTF-8 bytes of the text with this class's own key, made once per process,
     * and returns them Base64-encoded.
     */
    public static String encrypt(String text) throws Exception {
        if (key == null) {
            key = KeyGenerator.getInstance("AES").generateKey();
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
