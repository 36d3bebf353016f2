/*
 * Turns the two Base64 key strings into JDK key objects to sign text, encrypt text for the server
 * and decrypt its replies, returning each result as Base64 without line breaks. Every call
 * rebuilds its key with KeyFactory, so nothing is cached between calls. A checked failure, such as
 * an unknown algorithm or malformed Base64 input, comes out as an IllegalStateException that wraps
 * the cause.
 */
package app.config;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the request envelope, as Base64 text. The project made two 1024-bit key pairs: the app
 * keeps its own private key (signs requests, decrypts replies) and the server's public key
 * (encrypts request bodies); the server's halves are in stubs/server/ServerKeys.java.
 */
public class RsaUtils {
    public static final String APP_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgASQyLIOCYruQViUbHXT8GfDfy8PsTp2NpyldDfUqa9s1kJ9SKiOh9zcZaQLAOpPejlK57Fv4kldD9XwmojoJ9m9mkWZu97A8hQ18cLwepZfL9W+Xcn7dbxOueKvhOGVaxYhL4hwgWJNI5hm1SEYsfOaiG50tKSV1vO65lQ87U0/hdfAZlGTiQIKTQKpFZ6t7kllwTAm/y0zd7JQTEKVZzfzApNLGRsAZ47tSHuKuHFguW6ZD+CsmscJbPHDy7eRaZl0sciok8jqWolvHbfgaswxNYh81qT4AccLUhKIfIcJSM4uhVhzx5fKs8Sxg48SE+aETsauDsl+sJgIQ6QLMr+BADca64r/EJf/vAc5UXDXTCv4NlFg24N5aHVYIJDIPhNIozALueghtIVVduqFSrtPd4n6X9YUExmK8NlX/mbcPYqR+BL+KylM2cArmu/gGPJUAU/NkSLvZh8vfx2sp/5eKTRXdZ68S1Xa3gZP0QIUb/FP15sVap65P8bIBKfX27nkasKCkBju+qiOoUCrprYevboUwHOP2xmg1AopB/8jVwn1otZjn81NIhCWRny7cUI/fMQVPXDzdxN1p2mOh5v5syupGf4CgTW7p7/OgBGw3gO4S3MBfGO2yUg8Rg5lNFWSXfmuRMV1m6OsyISGzPSQOGUvQNIsQhaqAUM9w7pUjLziXygO8Kk3BmgojhMHuzXrMdmUDBDzMAPGXmXRwSb1nmWFGTPdGaZK7HZ/Xc6A8Nw5b4h0uan5TMDnIWsfwo50rR63QBMfmU0xfz3ydE8bUGDLz02ATVK/p==";
    public static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFBz7TegR3DyLAHkO+huwTGUBy+gOsZUMVQLuW10waT3dBIIANuQuAcHTKzuGM16y5xZ6aKRnDRSpZKgaThVE8aB9bkKiSquUXMp3W/qaI6LT+8sgkW+yv24QenVhIGbulhW54KdijeRtM0r/wpsmIl9QjLgZN/DCApbe3/qqyRQIDAQAB";

    /**
     * The signature covers the UTF-8 bytes of text under SHA-256, so the receiver must hash
     * exactly the same characters in the same encoding.
     */
    public static String sign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey());
            signature.update(text.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptByPublicKey(String text) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT)));
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The decrypted blocks are joined before the UTF-8 decode, so a character whose bytes span two
     * blocks still comes out whole.
     */
    public static String decryptByPrivateKey(String text) {
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, privateKey(), Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(APP_PRIVATE_KEY, Base64.DEFAULT)));
    }

    // PKCS#1 padding takes 11 bytes of each block: a 1024-bit key encrypts 117 bytes into 128.
    static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        // Encryption reads the modulus size minus 11 bytes per chunk, while decryption reads whole
        // modulus-sized blocks. Example: 300 bytes under a 1024-bit key go in as chunks of 117,
        // 117 and 66 bytes and come out as 3 × 128 = 384 bytes.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - (mode == Cipher.ENCRYPT_MODE ? 11 : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk needs its own doFinal because one RSA operation handles one block. With empty
        // data the loop never runs, so the result is an empty array.
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
