/*
 * Checks that md5 returns its 16-byte digest as 32 uppercase hex characters, and that byte2hex and
 * hex2byte round-trip bytes including zero, 0x0F and values above 0x7F.
 */
package com.tellenix.video.spark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5EncryptTest {

    @Test
    public void md5IsUppercaseHexAndHexRoundTrips() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Encrypt.md5("abc"));
        byte[] bytes = {0, 15, (byte) 0xA0, (byte) 0xFF};
        assertArrayEquals(bytes, BinaryConvert.hex2byte(BinaryConvert.byte2hex(bytes)));
    }
}
