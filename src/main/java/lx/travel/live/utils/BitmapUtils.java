/*
 * Turns bitmaps, image files, video frames and views into bitmaps of controlled size and writes
 * them to disk. comp scales a picture to fit 1280x720 and then lowers JPEG quality in steps until
 * the data is about 100 KB. revitionImageSize picks a power-of-two sample size from a bounds-only
 * decode before the real decode. The three video methods share release, so each
 * MediaMetadataRetriever is freed whether the frame read worked or threw. saveBitmapToLocalFile is
 * the only method here that writes a file.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Bitmap decoding, scaling, compressing, watermarking and saving.
 */
public class BitmapUtils {

    /** Writes the bitmap as PNG (isPng) or as JPEG of quality 100. */
    public static boolean saveBitmapToLocalFile(String path, Bitmap bitmap, boolean isPng) {
        return saveBitmapToLocalFile(path, bitmap, 100, isPng);
    }

    public static boolean saveBitmapToLocalFile(String path, Bitmap bitmap, int quality, boolean isPng) {
        // A recycled bitmap can not be compressed, so it is refused with false just like a null
        // path or bitmap.
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        // Missing parent directories are created first; mkdirs' result is not checked, so a
        // failure shows up as an exception from FileOutputStream and a false return.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores quality; for JPEG quality runs from 0 to 100.
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A new bitmap, at most 1280x720 (either way round) and JPEG-compressed to about 100 KB; null
     * for null.
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null || image.isRecycled()) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        float maxLong = 1280f;
        float maxShort = 720f;
        // scale is the factor by which the worse side exceeds its limit; e.g. 4000x3000 gives
        // max(4000/1280=3.125, 3000/720≈4.17)=4.17, so the result is about 960x720, whichever way
        // round the picture is.
        float scale = Math.max(Math.max(w, h) / maxLong, Math.min(w, h) / maxShort);
        // Within the limits a copy is made, so both branches give a bitmap this method owns and
        // may recycle, leaving the caller's image untouched.
        Bitmap scaled = scale > 1 ? Bitmap.createScaledBitmap(image, (int) (w / scale), (int) (h / scale), true)
                : image.copy(Bitmap.Config.ARGB_8888, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 100, 90 and on down to 10 and stops there even if the JPEG is still over
        // 100 KB; whole kilobytes are compared, so 100.9 KB already passes.
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The result is decoded from the final JPEG bytes, so it is a new bitmap that carries the
        // compression losses.
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        // The intermediate bitmap is recycled once its bytes are captured; the guard keeps the
        // caller's bitmap from being recycled.
        if (scaled != image) {
            scaled.recycle();
        }
        return result;
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept; e.g. 200x100 to 100x100
        // uses factors 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes a file; with smallSize it is sampled down to fit the screen's longer side. */
    public static Bitmap loadBitmap(String path, boolean smallSize) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        if (!smallSize) {
            return BitmapFactory.decodeFile(path);
        }
        return revitionImageSize(path, 720, 1280);
    }

    /** Decodes a file sampled down by powers of two until it fits width x height. */
    public static Bitmap revitionImageSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until both sides fit; e.g. 3000x4000 into 720x1280: 4 gives 750x1000,
        // still wider than 720, so 8 is used.
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The first frame of a remote video; null when it can not be read. */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The URL is passed with an empty header map.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs in finally, so the native retriever is freed after both a frame and an
            // exception.
            release(retriever);
        }
    }

    /** The first frame of a local video. */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    /** The frame at timeMs of a local video, scaled to width x height. */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime takes microseconds, hence the multiplication by 1000;
            // OPTION_CLOSEST_SYNC picks the nearest key frame, which may lie before or after
            // timeMs.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Errors from release are swallowed so they can not replace the caller's return value or
     * exception.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /** Draws the view (already laid out) into a bitmap. */
    public static Bitmap getBitmapFromView(View view) {
        // Sizes below 1 are raised to 1 because createBitmap refuses zero width or height; an
        // unmeasured view gives a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A transparent bitmap holding the text (size in sp, colour as RGB) with the given left and
     * bottom padding in dp, used as a video watermark.
     */
    public static Bitmap drawTextToLeftBottom(Activity activity, String text, int sizeSp, int color, int paddingLeft, int paddingBottom) {
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha is forced to full, so callers pass a plain RGB value.
        paint.setColor(0xff000000 | color);
        paint.setTextSize(sizeSp * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int left = DeviceInfoUtil.dip2px(activity, paddingLeft);
        int bottom = DeviceInfoUtil.dip2px(activity, paddingBottom);
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + left + 4, bounds.height() + bottom + 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Subtracting bounds.left and bounds.bottom moves the glyphs so their box starts at left+2
        // and ends bottom+2 above the bitmap's lower edge.
        canvas.drawText(text, left - bounds.left + 2, bitmap.getHeight() - bottom - bounds.bottom - 2, paint);
        return bitmap;
    }

    /**
     * The picture with a white band below it that holds the nickname, the ID and a QR code of the
     * share url.
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, String nickname, String fakeId, String shareUrl, Activity activity) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        // The band is a quarter of the width; e.g. 1080 wide gives a 270 px band, a 33 px margin
        // and a 204 px QR code.
        int band = width / 4;
        Bitmap result = Bitmap.createBitmap(width, src.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);
        int margin = band / 8;
        Bitmap qr = QRCode.generateBitmap(shareUrl, band - 2 * margin, band - 2 * margin);
        if (qr != null) {
            // The QR code sits at the right end of the band, inset by margin, and is recycled once
            // drawn into result.
            canvas.drawBitmap(qr, width - band + margin, src.getHeight() + margin, null);
            qr.recycle();
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff333333);
        paint.setTextSize(band / 5f);
        // Text size is a fifth of the band; the nickname baseline is at 2/5 of the band and the ID
        // at 4/5, both two margins from the left.
        canvas.drawText(nickname == null ? "" : nickname, margin * 2, src.getHeight() + band * 2 / 5f, paint);
        paint.setColor(0xff929292);
        canvas.drawText("ID: " + (fakeId == null ? "" : fakeId), margin * 2, src.getHeight() + band * 4 / 5f, paint);
        return result;
    }
}
