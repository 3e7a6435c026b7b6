/*
 * Writes an 800x1200 red JPEG into the cache directory, opens CutActivity with its path and two
 * output paths as extras, and taps the confirm button. The activity must return RESULT_OK and be
 * finishing. The main output must be square and not empty, and the small output must be exactly
 * 200 by 200.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import lx.travel.live.R;
import lx.travel.live.widgets.clipimage.CutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A picked photo is cropped square and saved, with a 200x200 copy, for the caller to upload.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoTest {

    @Test
    public void cropsAndSavesThePhoto() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "picked.jpg");
        // A portrait source, taller than wide, so a square result shows that a crop happened and
        // the picture was not simply re-saved.
        Bitmap picked = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File saved = new File(dir, "photo_cut.jpg");
        File small = new File(dir, "photo_small.jpg");
        Intent crop = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class)
                .putExtra("img_path", photo.getAbsolutePath())
                .putExtra("save_image_path", saved.getAbsolutePath())
                .putExtra("save_image_samll_path", small.getAbsolutePath());
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, crop).setup().get();
        cut.findViewById(R.id.image_btn_sure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        assertTrue(cut.isFinishing());
        // With inJustDecodeBounds set, only the header is decoded, filling outWidth and outHeight
        // without loading pixels. The same options object is reused for the second file, which
        // overwrites both fields.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getAbsolutePath(), bounds);
        assertEquals(bounds.outWidth, bounds.outHeight);
        assertTrue(bounds.outWidth > 0);
        BitmapFactory.decodeFile(small.getAbsolutePath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }
}
