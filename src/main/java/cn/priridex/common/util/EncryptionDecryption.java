/*
 * Decrypts Base64 text with AES/ECB/PKCS5Padding under a fixed key held in a static field; callers
 * share the single instance from getEncryptionDecryption.
 */
package cn.priridex.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器下发的密码（AES/ECB/PKCS5Padding，Base64）
 */
public class EncryptionDecryption {

    private static final byte[] KEY = "PririDexCloudKey".getBytes(StandardCharsets.UTF_8);
    private static final EncryptionDecryption instance = new EncryptionDecryption();

    public static EncryptionDecryption getEncryptionDecryption() {
        return instance;
    }

    public String decrypt(String encrypted) throws Exception {
        // A new Cipher is made on each call because Cipher objects keep state and are not
        // thread-safe, so concurrent calls stay independent.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // Malformed Base64, or data that does not decrypt and unpad under this key, throws and the
        // exception reaches the caller.
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }
}
