/*
 * Describes one falling bitmap for a rain effect: random size, start position, speed and spin,
 * plus a recycle hook for its bitmap.
 */
package lx.travel.live.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

import lx.travel.live.utils.DeviceInfoUtil;

public class ImageRainModel
{
    public float y;
    public float x;
    public float speed;
    public float rotation;
    public float rotationSpeed;
    public Bitmap bitmap;
    public int width;
    public int height;

    public ImageRainModel(Context context, Bitmap clonedBitmap, int speed, float w, float h, int position)
    {
        Random random = new Random();
        int scalePercent;
        scalePercent = random.nextInt(8);
        float scale;
        scale = 0.1f * scalePercent;
        // Example: scalePercent 3 gives scale 0.3, so w 100 becomes 130.
        w = w * (1 + scale);
        h = h * (1 + scale);
        width = (int) w;
        height = (int) h;
        int screenWidth = DeviceInfoUtil.getScreenWidth(context);
        this.bitmap = Bitmap.createScaledBitmap(clonedBitmap, this.width, this.height, true /* filter */);

        // The source bitmap is recycled here, so the caller must not use it after construction.
        clonedBitmap.recycle();

        // nextInt throws if the screen is not wider than the scaled width. Results below width are
        // raised to width: width 130 and a random 50 give x = 130.
        int x = random.nextInt(screenWidth - this.width);
        this.x = this.width >= x ? this.width : x;
        // Each position stacks one height higher above the screen top: position 0 starts at
        // -height, position 1 at -2 × height.
        y = -(position + 1) * this.height;
        // Larger images fall faster; scale 0.3 adds 90 to the base speed.
        this.speed = speed + (300 * scale);
        rotation = ((float) Math.random() * 180 - 90);
        rotationSpeed = ((float) Math.random() * 90 - 45);
    }

    public void recycle()
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }
}
