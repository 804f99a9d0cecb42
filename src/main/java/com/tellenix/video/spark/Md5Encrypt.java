/*
 * Hashes a string's platform-default-charset bytes with MD5 and returns the digest as 32 uppercase
 * hex characters through BinaryConvert.byte2hex.
 */
package com.tellenix.video.spark;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encrypt {

    /**
     * 基于摘要算法的加密（不可逆）
     */

    private static String digest(String encryptStr, String algorithm)

    {

        String encryptValue = null;

        try {
            MessageDigest messageDigest =
                    MessageDigest.getInstance(algorithm);

            byte[] md5Digest =

                    messageDigest.digest(encryptStr.getBytes());

            encryptValue = BinaryConvert.byte2hex(md5Digest);

        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is ignored here, so digest returns null.
            ;
        }

        return encryptValue;

    }

    public static String md5(String encryptStr)

    {

        return digest(encryptStr, "MD5");

    }
}
