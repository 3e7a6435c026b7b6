/*
 * Previews a trimmed segment of a music file with a MediaPlayer and places the same segment on the
 * timeline's audio track. setMusicModel stores the path and the in and out times in milliseconds,
 * then rebuilds the player. From a stopped state playMusic prepares asynchronously, seeks to
 * mCurrentPosition and starts; from a paused state it simply resumes. A Handler polls the player
 * every 100 ms and pauses it once the position reaches mOutTime. setTLineWrap must be called
 * before addMusic or removeAudio do anything.
 */
package lx.travel.live.shortvideo.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.model.video.MusicModel;
import lx.travel.live.utils.StringUtil;

/**
 * 音频播放管理
 */
public class MusicWrap
{
    public static final int STATUS_STOP = 0;//停止播放
    public static final int STATUS_PLAYING = 1;//正在播放
    public static final int STATUS_PAUSE = 2;//暂停播放

    private MediaPlayer mMediaPlayer;
    private int mPlayStatus = STATUS_STOP;//播放状态
    private String mMusicFilePath = "";//文件路径
    private long mCurrentPosition;//记录当前播放位置时间点毫秒
    private int mInTime;
    private int mOutTime;

    private TimeLineWrap mTLWrap;

    public void setTLineWrap(TimeLineWrap timeLineWrap)
    {
        mTLWrap = timeLineWrap;
    }

    /**
     * Polling loop for message 0: each tick records the player position and reschedules itself,
     * except that reaching mOutTime pauses playback, which removes pending ticks and ends the
     * loop.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (mMediaPlayer != null) {
                mCurrentPosition = mMediaPlayer.getCurrentPosition();
                if (mCurrentPosition >= mOutTime) {
                    pauseMusic();
                    return;
                }
            }
            mHandler.sendEmptyMessageDelayed(0, 100);
        }
    };

    private void resetMusic()
    {
        // Frees any previous player first; with an empty path no new player exists, so playMusic
        // returns at once until a model with a path is set.
        release();
        if (StringUtil.isEmpty(mMusicFilePath)) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                // Natural end of the file also stops the polling loop and ends the segment.
                mHandler.removeMessages(0);
                // Setting the position to mOutTime makes playMusic refuse to restart until
                // setCurrentPosition or setMusicModel moves it back.
                mCurrentPosition = mOutTime;
                mPlayStatus = STATUS_STOP;
            }
        });
    }

    public void setMusicModel(MusicModel musicModel)
    {
        mMusicFilePath = musicModel == null ? "" : musicModel.musicUrl;
        // Times are cast to int; for example 5000 to 20000 gives a 15-second segment that starts
        // playing at 5000 ms. A null model clears everything and leaves no player.
        mInTime = musicModel == null ? 0 : (int) musicModel.musicStartTime;
        mOutTime = musicModel == null ? 0 : (int) musicModel.musicEndTime;
        mCurrentPosition = musicModel == null ? 0 : mInTime;
        resetMusic();
    }

    //设置当前指针时间点
    public void setCurrentPosition(long currentPosition)
    {
        if (currentPosition == mCurrentPosition) {
            return;
        }
        // Non-positive positions fall back to the segment start, so 0 becomes mInTime; the STOP
        // status makes the next playMusic prepare and seek instead of resuming.
        mCurrentPosition = currentPosition <= 0 ? mInTime : currentPosition;
        mPlayStatus = STATUS_STOP;
    }

    //获取当前播放指针所在时间点音乐播放时间点
    public long getMusicPosition()
    {
        return mCurrentPosition;
    }

    public void playMusic()
    {
        if (mMediaPlayer == null || mPlayStatus == STATUS_PLAYING) {
            return;
        }
        if (mCurrentPosition >= mOutTime) {
            return;
        }

        //如果之前暂停过
        if (mPlayStatus == STATUS_PAUSE) {
            //播放器启动，继续播放
            mMediaPlayer.start();
            mPlayStatus = STATUS_PLAYING;
            mHandler.sendEmptyMessageDelayed(0, 100);
            return;
        }

        try {
            // Status is set before the asynchronous prepare so onSeekComplete can tell whether a
            // pause or release happened in the meantime.
            mPlayStatus = STATUS_PLAYING;
            //接着重置音乐播放器，准备再次播放
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            //设置要播放的音频路径
            mMediaPlayer.setDataSource(mMusicFilePath);
            //音频播放器准备播放
            mMediaPlayer.prepareAsync();
            //准备完成
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mMediaPlayer.seekTo((int) mCurrentPosition);
                    mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
                    {
                        @Override
                        public void onSeekComplete(MediaPlayer mp)
                        {
                            if (mPlayStatus != STATUS_PLAYING) {
                                return;
                            }
                            mMediaPlayer.start();
                            mHandler.sendEmptyMessageDelayed(0, 100);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            mPlayStatus = STATUS_STOP;
            ex.printStackTrace();
        }
    }

    //暂停音乐播放
    public void pauseMusic()
    {
        mHandler.removeMessages(0);
        if (mMediaPlayer == null) {
            return;
        }
        // Once the position is at or past mOutTime it is kept, so playMusic's end check keeps
        // refusing to play.
        if (mCurrentPosition < mOutTime) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        mMediaPlayer.pause();
        mPlayStatus = STATUS_PAUSE;
    }

    public void removeAudio()
    {
        if (mTLWrap == null || mTLWrap.getTimeLine() == null) {
            return;
        }
        mTLWrap.getTimeLine().removeAudioTrack(0);
    }

    //添加配乐
    public void addMusic()
    {
        if (mTLWrap == null) {
            return;
        }

        NvsVideoTrack videoTrack = mTLWrap.getVideoTrack();
        NvsAudioTrack audioTrack = mTLWrap.getAudioTrack();

        if (videoTrack == null || audioTrack == null) {
            return;
        }

        if (StringUtil.isEmpty(mMusicFilePath)) { //没有配乐
            videoTrack.setVolumeGain(1f, 1f);
            audioTrack.setVolumeGain(0f, 0f);
            return;
        }

        audioTrack.removeAllClips();//先删除时间线上关于配乐的所有的 clip
        // Segment length is scaled by 1000 for the track and capped at the video length; with in
        // 5000, out 20000 and a 10,000,000 video track, the clip spans 5,000,000 to 15,000,000.
        long duration = (mOutTime - mInTime) * 1000;//时长
        if (duration > videoTrack.getDuration()) {
            duration = videoTrack.getDuration();
        }
        //然后重新添加
        audioTrack.appendClip(mMusicFilePath, mInTime * 1000, mInTime * 1000 + duration);
        // With music present the original video sound is muted and the music plays at full gain,
        // the reverse of the no-music branch above.
        videoTrack.setVolumeGain(0f, 0f);
        audioTrack.setVolumeGain(1f, 1f);
    }

    //获取播放状态
    public int getPlayStatus()
    {
        return mPlayStatus;
    }

    public void release()
    {
        mHandler.removeMessages(0);
        mPlayStatus = STATUS_STOP;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
