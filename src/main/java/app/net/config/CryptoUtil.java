/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using a key and iv held in static
 * fields, and turns bytes into lowercase hex text. Callers must set key and iv before encrypting,
 * and keyId names that key so it can be sent next to the ciphertext.
 */
package app.net.config;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    public static String keyId;
    public static byte[] iv;
    public static byte[] key;

    public static byte[] encrypt(byte[] data) throws Exception {
        if (data == null) {
            return null;
        }
        byte[] keyBytes = key;
        // Both key and iv must be set, or IllegalArgumentException is thrown; a null input has
        // already returned null before this check.
        if (keyBytes != null && iv != null) {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(data);
        }
        throw new IllegalArgumentException("key is required.");
    }

    public static String getKeyId() {
        return keyId;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int intValue = bytes[i] & 255;
            String hexString = Integer.toHexString(intValue);
            // Pads single-digit values, so byte 0x0A gives "a" from toHexString and is written as
            // "0a".
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
