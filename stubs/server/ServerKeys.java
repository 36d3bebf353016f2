// Stands in for the backend server's crypto: its half of the RSA keys (its private key, the app's
// public key), with java.util.Base64 so it also runs outside Android. The app's half: app.config.RsaUtils.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class ServerKeys {
    static final String SERVER_PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIUHPtN6BHcPIsAeQ76G7BMZQHL6A6xlQxVAu5bXTBpPd0EggA25C4BwdMrO4YzXrLnFnpopGcNFKlkqBpOFUTxoH1uQqJKq5Rcyndb+pojotP7yyCRb7K/bhB6dWEgZu6WFbngp2KN5G0zSv/CmyYiX1CMuBk38MIClt7f+qrJFAgMBAAECgYAhRMybitpvBCQGtArxLUEBDcGmf4xHoxOBzyya7sEjm1gRu5UK2Ypc1sL+rXqPBKk31Ipzt2+v/C45Gl+GqULFYafCj9IqvwHwfGU73ecjgpZG2M1OKtG28JmK8wFC6SM69LT4eE8U5Ybd+m5DsV6ZAarAlhsb0ECjx+IyNtrcCQJBAKLxUFWyoPIh/U6M0WKIukMNJ0NJ6MIBcer4V0CY61nfbfh9mIIgyuqs428HebB4OO43rmTarWau1UuGfC+nb+MCQQDRAF6k0RroM+lXR1d35S5NyO7ZAbtlcKJl3tlg3iIzwMm/fG3dRJ6Jb9M8myk3EhQWIz8ixHKUX/ZhEK54Dx23AkAfv0a4u8oSAz9Ya6VsPlmUMN7ihGb+TcvFTUeqxWCtrRO/I7FwQTVoDfFuM5WpJXNqLp0i91xrskrKoVRW8JejAkBoKT0B+0zjqOuEGgQXttqK3bdb46cXeTkWeCfyRQLatBxYGJVQj2BLsrWeIN47mgD0v4A5vZo1JFZQLdYl87KlAkBzwJnhxxbpgY9XzQndlTJZ5mqiygk+YNSx/oVPIHMGh9z8e81ZO1TPojblfFzHotgYhJIxrRJqfit5gZ44xov4";
    static final String APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSXHA16xcjzyfTcl76+U7T4OhIr4r13B8cd5tMTvCznR8NJMV7QR2E7x8GrEd9jruHJbGeWM5r4KBucuZqAim+fSu21Oe5mXHpEMCdCPiZ7vZc6TnnS4qBxh3WiYWNa6bTAli9csdVDj3oQJoweeHizAdZwNdKi/eU+v4p7jh5RwIDAQAB";

    /** Checks the app's SHA256withRSA signature of text. */
    static boolean verify(String text, String sign) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(APP_PUBLIC_KEY))));
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getMimeDecoder().decode(sign));
    }

    /** Decrypts a request body that the app encrypted with the server's public key. */
    static String decrypt(String text) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(SERVER_PRIVATE_KEY)));
        return new String(crypt(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** Encrypts a reply body for the app with the app's public key. */
    static String encrypt(String text) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(APP_PUBLIC_KEY)));
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
    }

    // PKCS#1 padding takes 11 bytes of each block: a 1024-bit key encrypts 117 bytes into 128.
    static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - (mode == Cipher.ENCRYPT_MODE ? 11 : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
