/*
 * Resolves directories under the external storage root for gifts, the update APK and live
 * recordings, and creates them when needed. It also offers file helpers used around these
 * features: appending audio bytes, unpacking zips, measuring, formatting and deleting trees, and
 * wiring an install button. Every path getter goes through dir, which makes the folder on demand
 * before returning. installFuction reads the same APK path that setMkdir returns, so the download
 * has to be saved at that path for the button to find the file.
 */
package lx.travel.live.pubUse.softupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of the update, gift and live-record features, under <external storage>/BEIJING_LIVE.
 */
public class FileUtil {
    private static final String BASE_DIR = "BEIJING_LIVE";
    private static final String APK_NAME = "lxlive.apk";

    /**
     * The result of mkdirs is not checked, so the returned directory may still be missing when
     * external storage is unavailable or not writable.
     */
    private static File dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), BASE_DIR + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The gift animation directory. */
    public static String getPath() {
        return dir("gift").getAbsolutePath();
    }

    public static String setGiftMkdir(Context context) {
        return getPath();
    }

    /** Path of the downloaded update APK (its directory is created). */
    public static String setMkdir(Context context) {
        return new File(dir("update"), APK_NAME).getAbsolutePath();
    }

    /**
     * Names each recording by the current time in milliseconds; two calls within the same
     * millisecond return the same name.
     */
    public static String getRecordFileName() {
        return System.currentTimeMillis() + ".mp4";
    }

    public static String getRecordPath(String fileName) {
        return new File(dir("Record"), fileName).getAbsolutePath();
    }

    public static String getRecordAudioPath() {
        return new File(dir("Record"), "record_audio.aac").getAbsolutePath();
    }

    /** A fresh, empty file for the recorded live audio. */
    public static File getRecordAudioFile() {
        // Deleting first makes sure saveAudioToFile, which appends, starts from an empty file
        // instead of adding to an earlier recording. The file itself is not created here.
        File file = new File(getRecordAudioPath());
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /** Appends the bytes to the file. */
    public static void saveAudioToFile(File file, byte[] data) throws IOException {
        if (data == null) {
            return;
        }
        // true opens the file in append mode, so repeated calls add their chunks in call order.
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Unpacks the zip into destDir; entries that would land outside destDir are refused. Returns
     * true when every entry was written.
     */
    public static boolean unzipFile(File zip, String destDir, String zipName) throws IOException {
        // The trailing separator stops a sibling folder such as destDir2 from passing the prefix
        // test meant for destDir.
        String base = new File(destDir).getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One 8 KB buffer is shared by all entries, since entries are copied one at a time.
            byte[] buf = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                // The canonical form resolves ".." and links, so an entry like ../x lands above
                // base and ends the whole unzip with false. Entries written before that point stay
                // on disk.
                if (!out.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may hold file entries without
                // separate directory entries.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                    os.close();
                }
            }
            return true;
        } finally {
            zipFile.close();
        }
    }

    /** Size in bytes of a file or of everything under a directory. */
    public static long getFileSize(File file) {
        // A null or missing file counts as 0. A directory sums its children recursively, and one
        // whose listFiles returns null adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Bytes as text: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String FormetFileSize(long size) {
        // Each unit is 1024 of the one below. 1536 bytes gives 1536/1024 = "1.50KB", and 3145728
        // bytes gives "3.00MB". Below 1024 the raw count is shown without decimals.
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /** Deletes everything under path; the path itself too when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Children are always deleted with true, so the whole tree below goes; only the top path
        // obeys deleteThisPath. A plain file passed with false is left untouched.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Makes the button install the downloaded APK. A forced update ("3") keeps the dialog open;
     * otherwise it is closed when the installer starts.
     */
    public static void installFuction(final Context context, Button button, final Dialog dialog, final String type) {
        button.setText("安装");
        button.setEnabled(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is resolved on click, not when the button is wired, so the APK only has
                // to exist by the time the user taps. If it is missing, the tap does nothing.
                File apk = new File(setMkdir(context));
                if (!apk.exists()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Required because context may not be an Activity, and starting an activity from a
                // non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName(), apk);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apk);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                // Type "3" leaves the dialog up, so a forced update cannot be closed by starting
                // the installer. Any other type, including null, closes it.
                if (!"3".equals(type) && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
