/*
 * Stores one Serializable object per file name in the app's private files directory with Java
 * serialization and reads it back; saving overwrites and deleting removes the file. getOjbFromFile
 * looks in getFilesDir(), the directory openFileOutput writes to, so the same name finds the
 * object again.
 */
package lx.travel.live.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in files of the app's private files directory.
 */
public class FileTools {
    public static boolean saveOjbToFile(Context context, String fileName, Serializable obj) {
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces earlier content of the file rather than appending to it.
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(obj);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The stored object, or null when there is none or it can not be read. */
    public static Object getOjbFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            // The caller casts the result; a class that is missing or has changed since saving
            // makes readObject throw, and null is returned.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // in is closed before fileIn; when building the ObjectInputStream failed, in is null
            // and only fileIn is closed.
            close(in);
            close(fileIn);
        }
    }

    public static boolean deleteOjbToFile(Context context, String fileName) {
        return context.deleteFile(fileName);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
