/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte. hex2byte
 * accepts either letter case, returns null for null, non-hex or odd-length input, and returns an
 * empty array for an empty string.
 */
package com.tellenix.video.spark;

import java.util.regex.Pattern;

class BinaryConvert {
    public static String byte2hex(byte[] bytes) {

        StringBuilder sign =
                new StringBuilder();

        if (bytes == null) {

            return null;

        }

        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xFF stops negative bytes from sign-extending, e.g. -1 gives "ff"
            // rather than "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);

            if (hex.length() == 1) {

                sign.append("0" + hex);

            }else{

                sign.append(hex);

            }

        }

        return sign.toString().toUpperCase();

    }

    public static byte[] hex2byte(String sign) {

        if (sign == null) {

            return null;

        }

        if (sign.equals("")) {

            return new byte[0];

        }

        if (!Pattern.compile("[0-9a-fA-F]+").matcher(sign).matches()) {

            return null;

        }

        if (sign.length() % 2 != 0) {

            return null;

        }

        byte[] reSign =

                sign.getBytes();

        byte[] result=new byte[reSign.length / 2];

        for (int i = 0; i < reSign.length; i+=2) {

            String hexs = new String(reSign, i, 2);

            // Each pair parses to 0..255 and the cast wraps values above 127, e.g. "FF" becomes
            // -1.
            result[i / 2] = (byte) Integer.parseInt(hexs,16);

        }

        return result;

    }
}
