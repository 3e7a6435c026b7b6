/*
 * Blurs a bitmap with three rounds of box-average passes in each direction, which approximates a
 * Gaussian blur. Each blur call reads rows and writes them transposed, so the horizontal pass
 * turns rows into columns. The vertical pass is called with width and height swapped and turns
 * them back. After each pair of passes, inPixels again holds the image in normal row order.
 */
package lx.travel.live.mine.view;

import android.graphics.Bitmap;

/**
 * Box blur of a bitmap: a few horizontal and vertical passes of a running-sum box filter over the
 * ARGB pixels. Returns a new bitmap; the source is left as it is.
 */
public class BoxBlurFilter {

    /**
     * A radius of 10 averages a 21-pixel window (2·10+1).
     */
    private static final float H_RADIUS = 10;
    private static final float V_RADIUS = 10;
    private static final int ITERATIONS = 3;

    public static Bitmap BoxBlurFilter(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < ITERATIONS; i++) {
            blur(inPixels, outPixels, width, height, (int) H_RADIUS);
            blur(outPixels, inPixels, height, width, (int) V_RADIUS);
        }
        // The result is always ARGB_8888, whatever the source bitmap's config.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(inPixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** One pass along the rows of in, written transposed into out. */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            // This seeds the running sum for x=0. Indexes off the row are clamped to the edge
            // pixel, so at radius 10 pixel 0 is counted eleven times plus pixels 1 to 10.
            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, widthMinus1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each channel is averaged with integer division, which truncates, e.g. a sum of
                // 2100 over 21 gives 100.
                out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16)
                        | ((tg / tableSize) << 8) | (tb / tableSize);
                // The window slides by adding the clamped pixel at x+radius+1 and dropping the one
                // at x-radius, so each step costs the same whatever the radius.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];
                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
                tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                // Stepping by height walks down column y of the transposed output.
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }
}
