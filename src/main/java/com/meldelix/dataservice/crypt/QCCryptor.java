/*
 * Replaces the AES256JNCryptor base class's password-to-key step with a single SHA-256 hash of the
 * password. The 32-byte digest serves directly as the AES key.
 */
package com.meldelix.dataservice.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

public class QCCryptor extends AES256JNCryptor{

    @Override
    public SecretKey keyForPassword(char[] password, byte[] salt)
            throws CryptorException {

        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, so the key for a non-ASCII password
            // depends on that charset.
            byte[] key = sha.digest(new String(password).getBytes());
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            return secretKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
