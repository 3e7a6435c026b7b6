/*
 * Helpers for music audio: reading the device media library into MusicModel items, locating and
 * checking downloaded music files, and reading a file's duration. The library scan queries
 * MediaStore once, then queries the album table once more per kept track to fetch its cover path.
 * Downloaded tracks share a naming scheme, "beijing_" plus the music id, which both isDownMusi and
 * getMusicPath build.
 */
package lx.travel.live.pubUse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.video.MusicModel;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.StringUtil;

public class MusicDataUtils {
    /**
     * 获取系统中本地音乐库所有歌曲
     *
     * @param context
     */
    public static List<MusicModel> getLocalMusicListData(Context context) {
        //系统歌曲都在这个URL用于媒体文件的地址数据源
        ContentResolver resolver = context.getContentResolver();
        // Passing a null projection returns every column; rows come back sorted by TITLE_KEY.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        if (cursor == null) {
            // A null cursor yields null, while a library with no music yields an empty list, so
            // callers must handle both.
            return null;
        }
        List<MusicModel> list = null;
        list = new ArrayList<MusicModel>();
        while (cursor.moveToNext()) {
            //获取单曲
            MusicModel model = new MusicModel();
            int isMusci = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));//音频/视频文件的编号
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));//文件的持续时间
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));//文件的大小
            long albumid = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));//文件的名字
            String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));//歌手名字
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));//音频文件的路径
            String allbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));//专辑名
            //只读取音乐文件
            if (isMusci != 0 || "Meizu".equals(Build.BRAND)) {         //Meizu isMusic计数为0
                model.id = "" + id;
                model.musicName = title;
                model.musicSinger = singer;
                model.musicTime = duration;
                // The end time starts at the full duration, so a fresh track spans its whole
                // length.
                model.musicEndTime = model.musicTime;
                model.musicLongTime =  DateUtil.getFormat_MMss(duration);
                // One extra query per kept track; may be null when the album has no art.
                model.mainPicUrl = getAlbumArt(context, albumid);
                model.musicUrl = url;
                model.isLocal = true;
                list.add(model);
            }

        }
        // Closed only after the loop finishes; an exception while reading a row would leave it
        // open.
        cursor.close();
        return list;
    }

    //获取专辑封面的方法
    private static String getAlbumArt(Context context, long album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[]{"album_art"};
        Cursor cur = context.getContentResolver().query(
                Uri.parse(mUriAlbums + "/" + Long.toString(album_id)),
                projection, null, null, null);
        String album_art = null;
        // Reads the single album_art column of the first row; no row or a null cursor leaves the
        // result null.
        if (cur != null && cur.moveToNext()) {
            album_art = cur.getString(0);
        }
        if (cur != null) {
            cur.close();
        }
        return album_art;
    }

    //判断本地是否已经下载此音乐
    public static boolean isDownMusi(String musicId){
        // Same naming scheme as getMusicPath, minus the ".mp3" extension; the actual check is left
        // to FileUtil.
        String name = "beijing_" + musicId;
        return FileUtil.checkMusicFile(name);
    }

    //根据musicId获取本地路劲
    public static String getMusicPath(String musicId){
        String name = "beijing_" + musicId;
        // Directory is BEIJING_LIVE/music under external storage root; for musicId "42" the result
        // ends in BEIJING_LIVE/music/beijing_42.mp3.
        File dirFile = new File(Environment.getExternalStorageDirectory(),
                "BEIJING_LIVE" + File.separator + "music");
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                // An empty string signals that the directory could not be created; callers should
                // test for it.
                return "";
            }
        }
        return new File(dirFile, name + ".mp3").getAbsolutePath();
    }

    /**
     *
     * 获取时长
     * @param path
     * @return
     */
    public static long getMusicDuration(String path){
        // Empty path, an unreadable source or any exception all give 0 milliseconds.
        if(StringUtil.isEmpty(path)){
            return 0;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // The duration metadata is a string in milliseconds, turned into a long by StringUtil;
            // the finally block still releases the retriever after this return.
            return StringUtil.string2Long(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
