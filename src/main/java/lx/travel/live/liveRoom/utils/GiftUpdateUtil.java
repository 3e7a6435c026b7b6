/*
 * Downloads gift zip packages, writes each one into the gift directory from FileUtil and unzips it
 * there, then records the gift's server version in PlatfromContants.gift_loacl_map once the unzip
 * succeeds. checkGiftUpdate starts a download for every gift in a list, while updateSinglegiftzip
 * starts one. Both store the Context in the shared singleton, which checkLocalFil later reads and
 * onDestoryGiftUpdataResource clears. Each download runs asynchronously: writeResponseBodyToDisk
 * copies the response body to disk, at a target path that giftZipFile resolves and checks.
 */
package lx.travel.live.liveRoom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import lx.travel.live.contans.PlatfromContants;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.pubUse.softupdate.MtDownloader;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.ProgressListener;

import okhttp3.ResponseBody;

public class GiftUpdateUtil {

    static GiftUpdateUtil instance;
    /**
     * Set by each entry method and cleared by onDestoryGiftUpdataResource; checkLocalFil needs it
     * to be non-null.
     */
    private Context ctx;
    private MtDownloader loader;

    ArrayList<GiftListModel> mGiftvo;
    private HashMap<String, String> giftInfo;
    private int width;

    public static GiftUpdateUtil getInstance() {
        if (instance == null) {
            instance = new GiftUpdateUtil();
        }
        return instance;
    }

    /**
     * Replaces the stored list, then starts one download per gift without waiting for earlier ones
     * to finish.
     */
    public void checkGiftUpdate(Context ctx, ArrayList<GiftListModel> mGiftvo) {
        this.ctx = ctx;
        this.mGiftvo = mGiftvo;
        requestSoftCheckUpdate();
    }

    private void requestSoftCheckUpdate() {
        for (int i = 0; i < mGiftvo.size(); i++) {
            updategiftzip(mGiftvo.get(i));
        }
    }


    /**
     * Returns true only when the gift directory path ends with "gift", ignoring case, and the
     * package manager can parse that path as a package archive; otherwise it returns false.
     */
    public boolean checkLocalFil() {
        String apkPath = FileUtil.setGiftMkdir(ctx);
        if (apkPath.toLowerCase().endsWith(
                "gift")) {
            PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            }
        }
        return false;
    }


    public void updateSinglegiftzip(Context context, GiftListModel giftListModel) {
        this.ctx = context;
        updategiftzip(giftListModel);
    }

    /**
     * Nothing here waits for the result, because all work after the download runs in onDownFinish.
     * A failed write, a missing file or a failed unzip leaves the recorded version unchanged.
     */
    private void updategiftzip(final GiftListModel gift) {

        RetrofitUtil.downFile(gift.getZipUrl(),
                new ProgressListener() {
                    @Override
                    public void onProgress(long progress, long total, boolean done) {
                    }

                    @Override
                    public void onDownFinish(ResponseBody body) {
                        boolean success = writeResponseBodyToDisk(body, gift);
                        if (success) {
                            // Rebuilds the same path giftZipFile produced for the write, so it
                            // points at the file just written.
                            final File file = new File(FileUtil.getPath()
                                    + File.separator
                                    + gift.getName()
                                    + ".zip");
                            if (file.exists()) {
                                try {
                                    if (FileUtil.unzipFile(
                                            file,
                                            FileUtil.getPath(),
                                            gift.getName()
                                                    + ".zip")) {
                                        // The version is recorded only after the unzip succeeds,
                                        // so a later checkDownloadGift comparison treats this gift
                                        // as current.
                                        PlatfromContants.gift_loacl_map.put(gift.getId(), gift.getServiceVersionCode());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDownFail() {

                    }
                });
    }

    /**
     * Builds the path gift directory plus separator plus name plus ".zip". Returns null when its
     * canonical form does not start with the canonical gift directory, as when a name such as
     * "../x" resolves into a parent folder.
     */
    private File giftZipFile(GiftListModel gift) throws IOException {
        String basePath = new File(FileUtil.getPath() + File.separator).getCanonicalPath();
        // The trailing separator makes the prefix test match whole folder names only, so a sibling
        // folder whose name merely begins with the same text is rejected.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File file = new File(FileUtil.getPath()
                + File.separator
                + gift.getName()
                + ".zip");
        if (!file.getCanonicalPath().startsWith(basePath)) {
            return null;
        }
        return file;
    }

    /**
     * Returns false when the path is rejected or any read, write or close throws IOException;
     * returns true after all bytes are copied and flushed.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, GiftListModel gift) {
        try {
            final File file = giftZipFile(gift);
            if (file == null) {
                return false;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only drops the stored Context; downloads already started still complete, and checkLocalFil
     * needs a Context set again before use.
     */
    public void onDestoryGiftUpdataResource() {
        this.ctx = null;

    }
}
