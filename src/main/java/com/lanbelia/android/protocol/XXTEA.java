package com.lanbelia.android.protocol;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * XXTEA with the app's key, carried as Base64 text (standard alphabet, padded, no line breaks).
 * The cipher itself is org.xxtea's.
 */
public class XXTEA {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Shared with the server, which decrypts _secdata with it. */
    private static final byte[] KEY = "so.edoctor.sdata".getBytes(UTF8);

    public static String encrypt64(String data) {
        byte[] encrypted = org.xxtea.XXTEA.encrypt(data.getBytes(UTF8), KEY);
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Returns null when the text does not decrypt with the key.
     */
    public static String decrypt64(String data) {
        // DEFAULT decoding also accepts input that contains line breaks. Malformed Base64 makes
        // Base64.decode throw IllegalArgumentException; it does not return null.
        byte[] decrypted = org.xxtea.XXTEA.decrypt(Base64.decode(data, Base64.DEFAULT), KEY);
        if (decrypted == null) {
            return null;
        }
        return new String(decrypted, UTF8);
    }
}
