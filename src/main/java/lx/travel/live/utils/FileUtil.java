package lx.travel.live.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import lx.travel.live.ThisApplication;

/**
 * Files of the short-video and download screens, all under <external storage>/BEIJING_LIVE.
 */
public class FileUtil {
    private static final String BASE_DIR = "BEIJING_LIVE";

    private static File dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), BASE_DIR + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Path of a downloaded music track: music/beijing_<musicNo>.mp3. */
    public static String getMusicPath(String musicNo) {
        return new File(dir("music"), "beijing_" + musicNo + ".mp3").getAbsolutePath();
    }

    /** Whether music/<name>.mp3 has been downloaded. */
    public static boolean checkMusicFile(String name) {
        return new File(dir("music"), name + ".mp3").exists();
    }

    /** Path of a downloaded video: video/beijing_<videoNo>.mp4. */
    public static String getVideoPath(String videoNo) {
        return new File(dir("video"), "beijing_" + videoNo + ".mp4").getAbsolutePath();
    }

    /** image/<name>.png */
    public static File getImagePath(String name) {
        return new File(dir("image"), name + ".png");
    }

    public static String getRecordFileName() {
        return System.currentTimeMillis() + ".mp4";
    }

    public static String getRecordPath(String fileName) {
        return new File(dir("Record"), fileName).getAbsolutePath();
    }

    /** A new, not yet existing file for a recorded or compiled clip. */
    public static String getCurrentVideoFilePath() {
        return getRecordPath(getRecordFileName());
    }

    public static void deleteCaptureFile(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists() && file.delete() && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /** Saves a cover picture as JPEG and returns its path, or "" when it can not be written. */
    public static String savePhoto(Bitmap bitmap) {
        String path = new File(dir("Record"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return BitmapUtils.saveBitmapToLocalFile(path, bitmap, 100, false) ? path : "";
    }

    /** Tells the media scanner about a new file so that it shows in the gallery. */
    public static void flushFile(String path) {
        if (path == null || ThisApplication.getInstance() == null) {
            return;
        }
        ThisApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
