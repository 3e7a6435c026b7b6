/*
 * Resolves and creates the app's on-device storage folders once and hands out their paths.
 * getInstance builds the single instance on first use. initLocalDir then picks a base folder
 * through getSDCardBasePath, creates the base, cache and upload directories under it, and stores
 * fixed file paths for the user photos, share image and cover photo. The getters only return these
 * stored strings, so every path is null when no base folder could be chosen.
 */
package lx.travel.live;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import lx.travel.live.utils.DeviceInfoUtil;

public class LocalStorageUtil {
    private static LocalStorageUtil instance;

    private static String BASE_DIR = "live.travel.com";

    private static final String FILE_CACHE_DIR = "caches";

    private static final String FILE_UPLOAD_DIR = "upload";

    private String mSdcardAbsolutePath;

    private String mImageCacheAbsoluteDir;

    private String mUploadPointAbsoluteDir;

    private String mUploadUserPhotoTempFilePath;

    private String mUploadUserPhotoHandledFilePath;
    
    private String uploadUserPhotoSharePath;
    
    private String uploadUserPageCoverPhotoPath;

    /**
     * The context passed on the first call decides the base path; later calls ignore their context
     * and return the same instance.
     */
    public static LocalStorageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStorageUtil();
            instance.initLocalDir(context);
        }
        return instance;
    }

    /**
     * Prefers external storage, then the app's internal files directory; each is chosen when
     * DeviceInfoUtil reports a space other than -1, and the result is null when both report -1.
     * Example: with external storage, the base is the external storage root followed by
     * /live.travel.com.
     */
    private String getSDCardBasePath(Context context) {
        if (DeviceInfoUtil.getExternalStorageSpace() != -1) {
            return Environment.getExternalStorageDirectory() + File.separator + BASE_DIR;
        } else if (DeviceInfoUtil.getInternalStorageSpace() != -1) {
            return context.getFilesDir().getPath() + File.separator + BASE_DIR;
        }
        return null;
    }

    private void initLocalDir(Context context) {
        // 初始化文件目录
        String sdCardBasePath = getSDCardBasePath(context);
        // Returning here leaves every path field null, and no directory is created.
        if (TextUtils.isEmpty(sdCardBasePath)) {
            return;
        }
        setSdcardAbsolutePath(sdCardBasePath);

        setImageCacheAbsoluteDir(sdCardBasePath + File.separator + FILE_CACHE_DIR);

        setUploadPointAbsoluteDir(sdCardBasePath + File.separator + FILE_UPLOAD_DIR);

        // Each directory is created only when missing. With base <base>, the results are <base>,
        // <base>/caches and <base>/upload.
        File directory = new File(getSdcardAbsolutePath());
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File imageCacheDir = new File(getImageCacheAbsoluteDir());
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }

        File uploadPointDir = new File(getUploadPointAbsoluteDir());
        if (!uploadPointDir.exists()) {
            uploadPointDir.mkdirs();
        }

        // These file paths are only computed; no file is created here. handled.jpg stays the
        // default until updateUploadUserPhotoHandledFilePath replaces it.
        setUploadUserPhotoHandledFilePath(sdCardBasePath + File.separator + "handled.jpg");
        setUploadUserPhotoTempFilePath(sdCardBasePath + File.separator + "unhandled.jpg");
        setUploadUserPhotoSharePath(sdCardBasePath + File.separator + "share.jpg");
        setUploadUserPageCoverPhotoPath(sdCardBasePath + File.separator + "cover.jpg");
    }

    public String getSdcardAbsolutePath() {
        return mSdcardAbsolutePath;
    }

    public void setSdcardAbsolutePath(String mSdcardAbsolutePath) {
        this.mSdcardAbsolutePath = mSdcardAbsolutePath;
    }

    public String getImageCacheAbsoluteDir() {
        return mImageCacheAbsoluteDir;
    }

    public void setImageCacheAbsoluteDir(String mImageCacheAbsoluteDir) {
        this.mImageCacheAbsoluteDir = mImageCacheAbsoluteDir;
    }

    public String getUploadUserPhotoTempFilePath() {
        return mUploadUserPhotoTempFilePath;
    }

    public void setUploadUserPhotoTempFilePath(String mUploadUserPhotoTempFilePath) {
        this.mUploadUserPhotoTempFilePath = mUploadUserPhotoTempFilePath;
    }

    public String getUploadUserPhotoHandledFilePath() {
        return mUploadUserPhotoHandledFilePath;
    }

    public void setUploadUserPhotoHandledFilePath(String mUploadUserPhotoHandledFilePath) {
        this.mUploadUserPhotoHandledFilePath = mUploadUserPhotoHandledFilePath;
    }

    /**
     * Gives the handled photo a unique name from the current time: millis 12345 yields
     * <base>/handled12345.jpg. The base is recomputed through getSDCardBasePath rather than taken
     * from mSdcardAbsolutePath.
     */
    public void updateUploadUserPhotoHandledFilePath(Context context) {
        setUploadUserPhotoHandledFilePath(getSDCardBasePath(context) + File.separator
                + String.format("handled%s.jpg", String.valueOf(System.currentTimeMillis())));
    }

    public String getUploadPointAbsoluteDir() {
        return mUploadPointAbsoluteDir;
    }

    public void setUploadPointAbsoluteDir(String mUploadPointAbsoluteDir) {
        this.mUploadPointAbsoluteDir = mUploadPointAbsoluteDir;
    }

	public String getUploadUserPhotoSharePath() {
		return uploadUserPhotoSharePath;
	}

	public void setUploadUserPhotoSharePath(String uploadUserPhotoSharePath) {
		this.uploadUserPhotoSharePath = uploadUserPhotoSharePath;
	}

	public String getUploadUserPageCoverPhotoPath() {
		return uploadUserPageCoverPhotoPath;
	}

	public void setUploadUserPageCoverPhotoPath(String uploadUserPageCoverPhotoPath) {
		this.uploadUserPageCoverPhotoPath = uploadUserPageCoverPhotoPath;
	}
}
