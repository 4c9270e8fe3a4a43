/*
 * Computes MD5 digests as 32-character hex strings: getFileMD5 streams a file and returns
 * uppercase hex, while md5 hashes a string's bytes and returns lowercase hex. Both mask each byte
 * to 0–255 and pad single digits with a leading zero.
 */
package com.meldelix.utilstv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    //计算文件的md5值（大写十六进制）
    public static String getFileMD5(String path) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(new File(path));
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads 10240-byte chunks, so a large file is hashed without loading it whole.
            byte[] buffer = new byte[10240];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            byte[] digest = md5.digest();
            for (byte b : digest) {
                int value = 0;
                // Masking drops sign extension: byte -1 becomes 255 and gives "ff" rather than
                // "ffffffff"; byte 10 gives "a", which is padded below to "0a".
                value = b & 0xff;
                String hex = Integer.toHexString(value);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                sb.append(hex.toUpperCase());
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns an empty string when the file can't be opened or read, because hex is appended
        // only after the whole file is digested.
        return "" + sb;
    }

    public static String md5(String password) {
        StringBuilder builder = new StringBuilder();

        try {
            //得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, and a null argument throws
            // NullPointerException.
            byte[] bytes = digest.digest(password.getBytes());
            for (byte b : bytes) {
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                // Unlike getFileMD5, the hex is left lowercase.
                builder.append(hexString);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return builder + "";
    }
}
