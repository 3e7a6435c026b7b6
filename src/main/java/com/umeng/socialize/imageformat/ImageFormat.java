/*
 * Maps the first two bytes of an image buffer to a lowercase format name, returning an empty
 * string when no pair matches or reading fails. The *_INDEX constants are positions into
 * FORMAT_NAMES, so detectFormat picks each name by index and both must stay in the same order.
 */
package com.umeng.socialize.imageformat;

import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 检测图片格式
 */
public class ImageFormat {
    public static final int JPEG_INDEX = 0;
    public static final int GIF_INDEX = 1;
    public static final int PNG_INDEX = 2;
    public static final int BMP_INDEX = 3;
    public static final int PCX_INDEX = 4;
    public static final int IFF_INDEX = 5;
    public static final int RAS_INDEX = 6;
    public static final int PBM_INDEX = 7;
    public static final int PGM_INDEX = 8;
    public static final int PPM_INDEX = 9;
    public static final int PSD_INDEX = 10;
    public static final int SWF_INDEX = 11;

    /**
     * Ordered to match the *_INDEX constants above, so adding a format means appending a name here
     * and declaring the next index number.
     */
    public static final String[] FORMAT_NAMES = new String[]{"jpeg", "gif", "png", "bmp", "pcx", "iff", "ras", "pbm", "pgm", "ppm", "psd",
            "swf"};


    /**
     * Fails soft: a null array makes the ByteArrayInputStream constructor throw, which is caught
     * and logged, and an empty array makes both reads return -1 so no branch matches; both cases
     * return "".
     */
    public static String detectFormat(byte[] data) {
        String imageName = "";
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            // only the first two bytes are examined
            int b1 = inputStream.read();
            // read() yields 0 to 255, or -1 past the end, so comparing against constants such as
            // 0xFF needs no sign masking.
            int b2 = inputStream.read();

            if ((b1 == 0x47) && (b2 == 0x49)) {
                return FORMAT_NAMES[GIF_INDEX];
            }

            if ((b1 == 0x89) && (b2 == 0x50)) {
                return FORMAT_NAMES[PNG_INDEX];
            }

            if ((b1 == 0xFF) && (b2 == 0xD8)) {
                return FORMAT_NAMES[JPEG_INDEX];
            }

            if ((b1 == 0x42) && (b2 == 0x4D)) {
                return FORMAT_NAMES[BMP_INDEX];
            }

            // A one-byte array starting with 0x0A gives b2 = -1, which passes b2 < 0x06 and is
            // reported as pcx.
            if ((b1 == 0x0A) && (b2 < 0x06)) {
                return FORMAT_NAMES[PCX_INDEX];
            }

            if ((b1 == 0x46) && (b2 == 0x4F)) {
                return FORMAT_NAMES[IFF_INDEX];
            }

            if ((b1 == 0x59) && (b2 == 0xA6)) {
                return FORMAT_NAMES[RAS_INDEX];
            }

            if ((b1 == 0x50) &&
                    (b2 >= 0x31) && (b2 <= 0x36)) {
                int type = b2 - 0x30;
                final int[] formats = {PBM_INDEX, PGM_INDEX, PPM_INDEX};

                if (type < 1 || type > 6) {
                    return "";
                }

                // Second bytes 0x31 to 0x36 give type 1 to 6, which fold onto three names; for
                // example, 0x34 gives type 4, and (4-1)%3 = 0 selects pbm.
                return FORMAT_NAMES[formats[(type - 1) % 3]];
            }

            if ((b1 == 0x38) && (b2 == 0x42)) {
                return FORMAT_NAMES[PSD_INDEX];
            }

            if ((b1 == 0x46) && (b2 == 0x57)) {
                return FORMAT_NAMES[SWF_INDEX];
            }
        } catch (Exception e) {
            Log.um("checkFormat出错" + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    Log.um("checkFormat出错" + exception.getMessage());
                }
            }

        }
        return imageName;
    }
}
