/*
 * A SurfaceView that owns one MediaPlayer, opening it only once both a URI and a live surface
 * exist, and tracks the requested state (mTargetState) apart from the actual one (mCurrentState),
 * so start and seek calls made too early are replayed in onPrepared. For on-demand playback a
 * Handler polls the position once per second, reports progress relative to an optional clip
 * window, detects stalls and stops at the clip's end. Surface creation opens the player;
 * destruction saves the clip-relative position and releases it. Registered OnStatusListeners
 * receive status changes, buffering flags, progress and errors.
 */
package com.zalveno.player.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalveno.player.utils.Tools;
import com.zalveno.qdguanghan.Config;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoView extends SurfaceView implements MediaInterface {
    // 播放状态定义
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_SEEK_COMPLETE = 6;

    /**
     * TAG is unused here; every log call passes its own tag literal.
     */
    private static final String TAG = "VideoView";
    private Context mContext = null;

    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer = null;
    private int mVideoWidth;
    private int mVideoHeight;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private int mCurrentBufferPercentage;
    private Uri mUri;
    /**
     * Position in milliseconds relative to mClipStart, applied by initSeek once the player is
     * prepared; zero means no pending seek.
     */
    private int mSeekWhenPrepared;

    private ArrayList<OnStatusListener> mOnStatusListeners = new ArrayList<OnStatusListener>();
    private PlayType mPlayType = PlayType.VIDEO;

    public static enum PlayType{
        LIVE, // 直播
        VIDEO // 点播
    }
    
    /**
     * Number of consecutive one-second progress ticks with an unchanged position before
     * handleBuffer reports buffering.
     */
    private final int PLAY_BUFFER_MAX = 5;
    /**
     * Last polled player position in absolute milliseconds, not clip-relative; handleBuffer
     * compares the next poll against it.
     */
    private int mCurrent = 0;
    private int mDuration = 0;
    private int mBufferPosition = 0;
    /**
     * mClipStart is the absolute start offset and mClipEnd the clip length (not an end time), both
     * in milliseconds; zero means no clip.
     */
    private int mClipStart = 0;
    private int mClipEnd = 0;

    private VideoViewHandler mHandler = null;
    /**
     * Holds the view only weakly, so queued progress messages cannot keep a detached view alive.
     */
    private static class VideoViewHandler extends Handler{
        static final int MSG_PLAY_PROGRESS = 1;
        
        private WeakReference <VideoView> mVideoViewRefer;
        
        VideoViewHandler (VideoView videoView){
            mVideoViewRefer = new WeakReference<VideoView>(videoView);
        }
        
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            
            VideoView outVideoView = (VideoView) mVideoViewRefer.get();
            if(outVideoView == null){
                Config.logw("WasuAliPlayer", "VideoView handleMessage() outVideoView WeakReference is null");
                return;
            }
            
            // Live streams get no progress loop: position and duration have no fixed end to
            // measure against.
            if(PlayType.VIDEO != outVideoView.mPlayType){
                return;
            }
            if(MSG_PLAY_PROGRESS == msg.what){
                if(!outVideoView.isInPlaybackState()){
                    return;
                }
                
                // Clamped to mClipStart so the clip-relative position below never goes negative
                // while the player is still before the clip.
                int current = Math.max(outVideoView.mClipStart, outVideoView.mMediaPlayer.getCurrentPosition());
                // Must run before mCurrent is overwritten, since handleBuffer detects a stall by
                // comparing the new position with the previous tick's.
                outVideoView.handleBuffer(current);
                outVideoView.mCurrent = current;
                
                // The duration is resolved once and cached; it is capped by the clip length, e.g.
                // a 90000 ms file with mClipEnd 60000 gives mDuration 60000.
                if (outVideoView.mDuration <= 0) {
                    outVideoView.mDuration = Math.max(0, outVideoView.getDuration());
                    if (outVideoView.mClipEnd > 0) {
                        outVideoView.mDuration = Math.min(outVideoView.mDuration, outVideoView.mClipEnd);
                    }
                }
                
                int position = outVideoView.mCurrent - outVideoView.mClipStart;
                Tools.log("WasuAliPlayer", "VideoView progress Duration: "
                        + outVideoView.mDuration + " Current: "
                        + outVideoView.mCurrent + " position: " + position);

                for (OnStatusListener l : outVideoView.mOnStatusListeners) {
                    l.playProgress(position, outVideoView.mDuration, outVideoView.mCurrentBufferPercentage);
                }

                // Ends the clip by hand, e.g. mClipStart 10000, mClipEnd 60000: at player position
                // 70000, position is 60000 >= 60000, so playback stops. The two > 0 checks keep an
                // unknown or zero duration from ending playback at once.
                if (position >= outVideoView.mDuration && position > 0 && outVideoView.mDuration > 0) {
                    outVideoView.stopPlayback();
                    outVideoView.stateCallback(STATE_PLAYBACK_COMPLETED);
                    return;
                }
                
                // refresh progress periodically
                sendMessageDelayed(obtainMessage(MSG_PLAY_PROGRESS), 1000);
            }
        }
        
    };
    
    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context) {
        super(context);
        initVideoView();
    }

    /**
     * Shared by both constructor paths; the surface callback registered here drives opening and
     * releasing the player.
     */
    private void initVideoView() {
        mContext = getContext();
        mHandler = new VideoViewHandler(this);
        mVideoWidth = 0;
        mVideoHeight = 0;
        getHolder().setKeepScreenOn(true);
        getHolder().setSizeFromLayout();
        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Takes the sizes from the measure specs directly, ignoring the video's aspect, and also
     * resizes the surface buffer to match.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mVideoWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mVideoHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(mVideoWidth, mVideoHeight);
        Tools.log("WasuAliPlayer", "VideoView onMeasure mVideoWidth: " + mVideoWidth
                + " mVideoHeight: " + mVideoHeight);
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * Runs when a saved position exists or a clip starts past zero: with mSeekWhenPrepared 0 and
     * mClipStart 10000, seekTo adds the offset and jumps to 10000.
     */
    private void initSeek() {
        if (mSeekWhenPrepared != 0 || mClipStart != 0) {
            Tools.log("WasuAliPlayer", "VideoView initSeek mSeekWhenPrepared: "
                    + mSeekWhenPrepared);
            seekTo(mSeekWhenPrepared);
        }
    }

    /**
     * The second argument is an absolute end time; storing end minus start makes mClipEnd a
     * length, e.g. (10000, 70000) gives mClipEnd 60000.
     */
    @Override
    public void setVideoClips(int startTime, int duration) {
        mClipStart = startTime;
        mClipEnd = duration - startTime;
    }

    public void setPlayType(PlayType type){
        mPlayType = type;
    }

    @Override
    public void setVideoPath(String path) {
        if (null != path) {
            setVideoURI(Uri.parse(path));
        }
    }

    /**
     * Resets all per-media progress state and any pending seek; the clip window is kept, so
     * setVideoClips may be called before or after this.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        mCurrent = 0;
        mDuration = 0;
        mBufferPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        Tools.log("WasuAliPlayer", "VideoView openVideo mUri: " + mUri
                + " mSurfaceHolder: " + mSurfaceHolder);

        // surfaceCreated calls openVideo again once the holder exists, so a URI set before the
        // surface is ready is not lost.
        if (mUri == null || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        // Tell the music playback service to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);

        // Release all media resources
        release(false);
        try {
            mCurrentBufferPercentage = 0;
            mCurrentState = STATE_PREPARING;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
        } catch (IOException ex) {
            Config.logw("WasuAliPlayer", "VideoView setDataSource exception " + ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Routes setup failures through the same path as player errors, so listeners see them
            // via playError.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Config.logw("WasuAliPlayer", "VideoView setDataSource exception " + ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
    
    /**
     * Counts consecutive ticks with no movement; once the count passes PLAY_BUFFER_MAX each
     * further tick reports playBuffer(true), and the first tick that moves reports
     * playBuffer(false) if the count had reached the limit, then resets it.
     */
    private void handleBuffer(int current) {
        if (mOnStatusListeners.size() == 0){
            return;
        }

        if (current == mCurrent){
            mBufferPosition++;
            if(mBufferPosition > PLAY_BUFFER_MAX){
                for (OnStatusListener l : mOnStatusListeners) {
                    l.playBuffer(true);
                }
            }
        } else {
            if (mBufferPosition >= PLAY_BUFFER_MAX) {
                for (OnStatusListener l : mOnStatusListeners) {
                    l.playBuffer(false);
                }
            }
            mBufferPosition = 0;
        }
    }

    /**
     * Caches the player's duration once positive; outside a playback state it returns and stores
     * -1, which the progress loop clamps to 0 and then re-resolves on the next tick.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            if (mDuration > 0) {
                return mDuration;
            }

            mDuration = mMediaPlayer.getDuration();
            return mDuration;
        }
        return mDuration = -1;
    }

    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Tools.log("WasuAliPlayer", "VideoView OnSeekCompleteListener.onSeekComplete");

            // While playing, this restarts the progress loop that seekTo
            // stopped; when paused, start() restarts it.
            if (mCurrentState == STATE_PLAYING) {
                mHandler.removeMessages(VideoViewHandler.MSG_PLAY_PROGRESS);
                mHandler.sendEmptyMessage(VideoViewHandler.MSG_PLAY_PROGRESS); // update progress immediately
            }
            stateCallback(STATE_SEEK_COMPLETE);
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Tools.log("WasuAliPlayer",
                    "VideoView OnPreparedListener.onPrepared mp: " + mp);
            // Set before initSeek and start, because both act only when isInPlaybackState() is
            // true.
            mCurrentState = STATE_PREPARED;

            initSeek();

            // Honours a start() that arrived while the player was still preparing.
            if (mTargetState == STATE_PLAYING) {
                start();
            }

            stateCallback(STATE_PREPARED);
        }
    };

    private void stateCallback(int state) {
        for (OnStatusListener l : mOnStatusListeners) {
            l.playStatus(state);
        }
    }

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            Tools.log("WasuAliPlayer",
                    "VideoView OnCompletionListener.onCompletion mp: " + mp);
            // Clearing the target state here means a later surface change will not restart
            // playback on its own.
            release(true);
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            stateCallback(mCurrentState);
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            String sFrameworkError = String.valueOf(framework_err);
            switch(framework_err){
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                sFrameworkError = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                sFrameworkError = "MEDIA_ERROR_SERVER_DIED";
                break;
            }
            
            String sImplError = String.valueOf(impl_err);
            
            Config.logw("WasuAliPlayer", "VideoView OnErrorListener.onError framework_err: "
                    + sFrameworkError + " impl_err: " + sImplError);
            
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            for(OnStatusListener l : mOnStatusListeners){
                l.playError(framework_err, impl_err);
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with an
            // onCompletion call.
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    /**
     * Release the media player in any state
     */
    private void release(boolean cleartargetstate) {
        // With no player this does nothing, and neither state field is touched.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            Tools.log("WasuAliPlayer", "VideoView surfaceCreated CurrentState: "
                    + mCurrentState + " mTargetState: " + mTargetState);
            mSurfaceHolder = holder;
            // When the surface is recreated while a player still exists it is only re-attached;
            // otherwise the pending URI is opened now.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }else{
                openVideo();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w,
                int h) {
            Tools.log("WasuAliPlayer", "VideoView surfaceChanged w: " + w
                    + " h: " + h + " CurrentState: " + mCurrentState
                    + " TargetState:" + mTargetState);

            // Resumes only when playback was requested; start() itself does nothing until the
            // player is prepared.
            boolean isValidState = (mTargetState == STATE_PLAYING);
            if (mMediaPlayer != null && isValidState) {
                // A surface change while already playing must not replay the saved seek.
                if (mCurrentState != STATE_PLAYING) {
                    initSeek();
                }
                start();
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Tools.log("WasuAliPlayer",
                            "VideoView surfaceDestroyed CurrentState: "
                                    + mCurrentState + " TargetState:"
                                    + mTargetState);
            mSurfaceHolder = null;
            mHandler.removeMessages(VideoViewHandler.MSG_PLAY_PROGRESS);
            if (isInPlaybackState()) {
                // Saved relative to the clip because initSeek passes it through seekTo, which adds
                // mClipStart back, e.g. mCurrent 25000 with mClipStart 10000 saves 15000.
                mSeekWhenPrepared = mCurrent - mClipStart;
                Tools.log("WasuAliPlayer",
                        "VideoView surfaceDestroyed mSeekWhenPrepared: "
                                + mSeekWhenPrepared);
            }
            // Clears the target state too, so the reopened player is prepared and seeked but waits
            // for an explicit start().
            release(true);
        }
    };

    @Override
    public void start() {
        Tools.log("WasuAliPlayer", "VideoView start isInPlaybackState(): "
                + isInPlaybackState());
        // The progress loop is restarted from scratch so only one chain of delayed messages
        // exists.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mHandler.removeMessages(VideoViewHandler.MSG_PLAY_PROGRESS);
            mHandler.sendEmptyMessage(VideoViewHandler.MSG_PLAY_PROGRESS);
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when not yet prepared, so onPrepared or surfaceChanged starts playback
        // later.
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Stops the progress loop so a paused position is not counted as a stall by handleBuffer.
        if (isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeMessages(VideoViewHandler.MSG_PLAY_PROGRESS);
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        Tools.log("WasuAliPlayer", "VideoView seekTo isInPlaybackState(): "
                + isInPlaybackState() + " msec: " + (mClipStart + msec)+ " mCurrentState: "+mCurrentState);
        // msec is clip-relative; the stored value stays relative and gets the offset when initSeek
        // replays it.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(mClipStart + msec);
            // Progress stops during the seek; onSeekComplete restarts it only if still playing.
            mHandler.removeMessages(VideoViewHandler.MSG_PLAY_PROGRESS);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * Clears the clip window as well, so a following clip needs setVideoClips again.
     */
    @Override
    public void stopPlayback() {
        Tools.log("WasuAliPlayer", "VideoView stopPlayback()");
        mCurrent = 0;
        mDuration = 0;
        mBufferPosition = 0;
        mClipStart = 0;
        mClipEnd = 0;
        release(true);
    }

    /**
     * Only logs; returning false reports the info as not handled.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            String sWhat = "";
            switch(what){
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                sWhat = "MEDIA_INFO_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                sWhat = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                sWhat = "MEDIA_INFO_BUFFERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                sWhat = "MEDIA_INFO_BUFFERING_END";
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                sWhat = "MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                sWhat = "MEDIA_INFO_NOT_SEEKABLE";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                sWhat = "MEDIA_INFO_METADATA_UPDATE";
                break;
            }
            
            Tools.log("WasuAliPlayer", "VideoView OnInfoListener.onInfo what: "
                    + sWhat + " extra: " + extra);
            return false;
        }
    };

    public void addOnStatusListener(OnStatusListener l) {
        // Duplicate registration is ignored (by equals); there is no matching remove method.
        if (mOnStatusListeners.indexOf(l) < 0) {
            mOnStatusListeners.add(l);
        }
    }

    public interface OnStatusListener {
        public void playStatus(int status);
        public void playBuffer(boolean on);
        public void playProgress(int position, int duration, int bufferPercent);
        public boolean playError(int frameworkError, int implError);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && isInPlaybackState()
                && mMediaPlayer.isPlaying();
    }

    /**
     * True only with a player that has finished preparing and is not in error.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }
}
