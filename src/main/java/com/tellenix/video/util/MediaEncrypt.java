/*
 * Overwrites the first 32 bytes of a downloaded .mp4 in place. encode writes a fixed 32-character
 * marker, decode writes a fixed 32-byte array, and judgeEncrypt reports whether the marker is
 * present. The rest of the file is left as it is, so decode restores a file only when its original
 * first 32 bytes equal that array. encode and decode lock on the class so one rewrite finishes
 * before another starts; judgeEncrypt takes no lock.
 */
package com.tellenix.video.util;

import com.tellenix.util.LogUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaEncrypt {
    public static final String TAG = "MediaEncrypt";

    /**
     * 解密
     */
    public static boolean decode(String fileName) {
        // Returning early on a missing file keeps "rw" mode from creating an empty one.
        if (!MediaUtil.videoExists(fileName)) { //　视频文件不存在
            return false;
        }

        LogUtil.logInfo(TAG, "decode " + fileName);
        synchronized (MediaEncrypt.class) {
            RandomAccessFile fos = null;
            boolean ret = false;

            try {
                // "rw" opens without truncating, so writing 32 bytes at offset 0 replaces only
                // those bytes and keeps the file length.
                fos = new RandomAccessFile(MediaUtil.GetFilePath() + fileName + ".mp4", "rw");
                fos.seek(0);
                byte[] bytes = new byte[]{0, 0, 0, 32, 102, 116, 121, 112, 105, 115, 111, 109, 0, 0, 2, 0, 105, 115, 111, 109, 105, 115, 111, 50, 97, 118, 99, 49, 109, 112, 52, 49};
                fos.write(bytes);
                ret = true;
            } catch (Exception e) {
                LogUtil.logError(TAG, e);
                // 文件已打开时仍视为成功
                ret = fos != null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtil.logError(TAG, e);
                        // A failure to close overrides any earlier result with false.
                        ret = false;
                    }
                }
            }

            LogUtil.logInfo(TAG, fileName + "  是否解密成功 :" + ret);
            return ret;
        }
    }

    /**
     * 加密
     */
    public static boolean encode(String fileName) {
        if (!MediaUtil.videoExists(fileName)) { // 视频文件不存在
        }

        LogUtil.logInfo(TAG, "encode " + fileName);
        synchronized (MediaEncrypt.class) {
            RandomAccessFile fos = null;
            boolean ret = false;
            try {
                fos = new RandomAccessFile(MediaUtil.GetFilePath() + fileName + ".mp4", "rw");
                fos.seek(0);
                byte[] oldbytes = new byte[32];
                // The old header is read only for the debug log; a file shorter than 32 bytes
                // leaves zeros in the rest of the buffer.
                fos.read(oldbytes);
                LogUtil.logDebug(TAG, new String(oldbytes, "UTF-8"));
                fos.seek(0);
                // writeBytes keeps the low 8 bits of each char, so the 32 ASCII characters become
                // exactly 32 bytes, matching decode's array length.
                fos.writeBytes("everstareverstareverstareverstar");

                ret = true;
            } catch (Exception e) {
                LogUtil.logError(TAG, e);
                // 文件已打开时仍视为成功
                ret = fos != null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtil.logError(TAG, e);
                        ret = false;
                    }
                }
            }
            LogUtil.logInfo(TAG, fileName + "  是否加密成功 :" + ret);
            return ret;
        }


    }

    /**
     * 判断视频中文件是否加密
     *
     * @return 是否加密
     */
    public static Boolean judgeEncrypt(String fileName) {

        Boolean ret = false;

        RandomAccessFile fos = null;

        try {
            fos = new RandomAccessFile(MediaUtil.GetFilePath() + fileName + ".mp4", "rw");

            fos.seek(0);

            byte[] oldbytes = new byte[32];

            fos.read(oldbytes);

            String head = new String(oldbytes, "UTF-8");

            // The header is decoded as UTF-8 and compared with the marker; a file shorter than 32
            // bytes leaves zero bytes in the buffer and never matches.
            if (head.compareTo("everstareverstareverstareverstar") == 0) {
                ret = true;
            } else {
                ret = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any open or read failure reports not encrypted.
            ret = false;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
