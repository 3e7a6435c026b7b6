// Stand-in for the Leonids particle library: Particle, one image moving from its start under speed and acceleration.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Particle {
    public float scale = 1f;
    public int alpha = 255;
    final Bitmap image;
    float startX;
    float startY;
    float speedX;
    float speedY;
    float accelerationX;
    float accelerationY;
    float rotationSpeed;
    long bornAt;
    float x;
    float y;
    float rotation;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    Particle(Bitmap image) {
        this.image = image;
    }

    /** Moves to where it is after t milliseconds of life: speed in px/ms, acceleration in px/ms². */
    void update(long t) {
        x = startX + speedX * t + accelerationX * t * t / 2;
        y = startY + speedY * t + accelerationY * t * t / 2;
        rotation = rotationSpeed * t / 1000;
    }

    void draw(Canvas canvas) {
        int w = image.getWidth();
        int h = image.getHeight();
        matrix.reset();
        matrix.postRotate(rotation, w / 2f, h / 2f);
        matrix.postScale(scale, scale, w / 2f, h / 2f);
        matrix.postTranslate(x - w / 2f, y - h / 2f);
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, matrix, paint);
    }
}
