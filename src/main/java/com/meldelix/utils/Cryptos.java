package com.meldelix.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the request envelope. The AES key is the SHA-256 of the given key bytes, as
 * dataservice/crypt/QCCryptor makes its key.
 */
public class Cryptos {

    public static byte[] aesEncrypt(byte[] input, byte[] key) {
        try {
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
