/*
 * Writes recording files under the external storage directory. saveAudio dumps raw audio bytes to
 * a fixed file. muxerMedia copies the video track of a file into a new MP4 container. combineVideo
 * muxes the video track of one file with the audio track of the recorded audio file into a new
 * MP4. The muxing methods copy compressed samples without re-encoding and release their extractors
 * and muxer in finally blocks.
 */
package lx.travel.live.lib.zego;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import lx.travel.live.pubUse.softupdate.FileUtil;

public class RecordManager {
    private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * 保存音频数据
     */
    public static void saveAudio(byte[] audioByte) {
        // Each call replaces the previous record.aac: an existing file is deleted and recreated,
        // so the append flag cannot keep earlier data. The ScreenRecord directory is not created
        // here. If creating the file fails, the error is printed and opening the stream then fails
        // inside the next try.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ScreenRecord/record.aac");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file, true));
            // The whole array is written in one call, and close in finally flushes the buffered
            // stream.
            bos.write(audioByte);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音视频合成
     */
    public static void muxerMedia(String videoPath) {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaMuxer mediaMuxer = null;
        try {
            videoExtractor.setDataSource(videoPath);
            int videoIndex = -1;
            int vCount = videoExtractor.getTrackCount();
            // The loop has no break, so when several tracks are video the last one wins; with
            // none, videoIndex stays -1.
            for (int i = 0; i < vCount; i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoIndex = i;
                }
            }

            //分离视频轨道
            videoExtractor.selectTrack(videoIndex);
            MediaFormat format = videoExtractor.getTrackFormat(videoIndex);

            // The same fixed path, without a file extension, is used on every call.
            mediaMuxer = new MediaMuxer(SDCARD_PATH + "/ScreenRecord/output_video", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            //设置轨道
            int writeVideoIndex = mediaMuxer.addTrack(format);

            // One 500 * 1024 = 512000-byte buffer is reused for every sample, written from offset
            // 0 each time.
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // start has to follow addTrack, because MediaMuxer accepts no new tracks once started.
            mediaMuxer.start();
            while (true) {
                int readVideoSampleSize = videoExtractor.readSampleData(byteBuffer, 0);
                // readSampleData returns a negative size once the extractor has no more samples,
                // which ends the copy.
                if (readVideoSampleSize < 0) {
                    break;
                }
                info.size = readVideoSampleSize;
                info.offset = 0;
                info.flags = videoExtractor.getSampleFlags();
                // Sample time and flags are copied unchanged, so timestamps and key-frame marks
                // match the source.
                info.presentationTimeUs = videoExtractor.getSampleTime();
                mediaMuxer.writeSampleData(writeVideoIndex, byteBuffer, info);
                videoExtractor.advance();
            }

            // stop finishes the MP4 file. It is skipped when an IOException leaves the try early,
            // and finally still releases both objects.
            mediaMuxer.stop();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            videoExtractor.release();
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
        }
    }

    public static String combineVideo(String m_strVideoFile, String file) {
        File mp4 = new File(m_strVideoFile);
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaMuxer mediaMuxer = null;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(m_strVideoFile);
            MediaFormat videoformat = null;
            int videoTrack = -1;

            //1.读视频分离器
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                // Unlike muxerMedia, this loop stops at the first video track.
                videoformat = videoExtractor.getTrackFormat(i);
                if (videoformat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    videoTrack = i;
                    break;
                }
            }


            /**
             * 2.读音频分离器
             */
            audioExtractor = new MediaExtractor();
            MediaFormat audioFormat = null;
            int audioTrack = -1;

            // Audio comes from the file at FileUtil.getRecordAudioPath(), not from the video file,
            // and the first audio track found there is used.
            audioExtractor.setDataSource(FileUtil.getRecordAudioPath());
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                if (audioFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audioTrack = i;
                    break;

                }
            }


            /**
             * 3.添加音轨和视轨到合成器中
             */
            videoExtractor.selectTrack(videoTrack);
            audioExtractor.selectTrack(audioTrack);


            /**
             * 4.设置合成后的文件地址和合成器位置
             */
            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();

            // Output goes to FileUtil.getRecordPath(file), the same path that is returned on
            // success.
            mediaMuxer = new MediaMuxer(FileUtil.getRecordPath(file), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            //添加音轨和视轨，合适合成一个文件

            int videoIndex = mediaMuxer.addTrack(videoformat);
            // Both tracks are added before start, as MediaMuxer requires.
            int audioIndex = mediaMuxer.addTrack(audioFormat);
            mediaMuxer.start();
            //分别读取音轨和视轨写入到合成器

            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);

            // Every video sample is written before any audio sample. Both loops share one buffer,
            // and each sample overwrites the previous one at offset 0.
            while (true) {
                int readSize = videoExtractor.readSampleData(byteBuffer, 0);
                if (readSize < 0) {
                    break;
                }

                videoInfo.size = readSize;
                videoInfo.presentationTimeUs = videoExtractor.getSampleTime();
                videoInfo.offset = 0;
                videoInfo.flags = videoExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(videoIndex, byteBuffer, videoInfo);

                videoExtractor.advance();
            }

            while (true) {
                int readSize = audioExtractor.readSampleData(byteBuffer, 0);
                if (readSize < 0) {
                    break;
                }

                audioInfo.size = readSize;
                audioInfo.presentationTimeUs = audioExtractor.getSampleTime();
                audioInfo.offset = 0;
                audioInfo.flags = audioExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(audioIndex, byteBuffer, audioInfo);

                audioExtractor.advance();

            }

            mediaMuxer.stop();

            return FileUtil.getRecordPath(file);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("----视频合并error", e.getMessage() + "---");
            // On an IOException or an IllegalArgumentException the method returns the literal
            // "videoName" instead of a path, so callers detect failure by comparing against that
            // string. Other exceptions propagate after finally runs.
            return "videoName";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("----视频合并error", e.getMessage() + "---");
            return "videoName";

        } finally {
            // finally releases the muxer and both extractors whether or not the merge succeeded;
            // any still null because setup stopped earlier are skipped.
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        }

    }

}
