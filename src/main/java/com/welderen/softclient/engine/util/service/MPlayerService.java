/*
 * A started Android service that plays one audio source through a single static MediaPlayer shared
 * by every static helper in the class. Callers register completion and prepared listeners, then
 * startPlayService puts the address in a Bundle under "Url" and starts the service. onStart
 * releases any earlier player, builds a new one with the stored listeners, records the address and
 * passes this object as a RunInterface to PactListRun.execute, while run does the reset, load,
 * prepare and start. The static controls act on that shared player and do nothing while it is
 * null; stopService releases it before stopping the service.
 */
package com.welderen.softclient.engine.util.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.welderen.softclient.engine.util.interfaces.PactListRun;
import com.welderen.softclient.engine.util.interfaces.RunInterface;

import java.io.FileInputStream;
import java.io.IOException;

public class MPlayerService extends Service 
                         implements RunInterface{

	public static final String PlayState_Prepared = "PLAY_STATES_PREPARED";
	public static final String PlayState_Paused = "PLAY_STATES_PAUSED";
	public static final String PlayState_Completed = "PLAY_STATES_COMPLETED";
	public static final String NOW_PLAYING = "now_playing";
	/**
	 * Listeners are copied into a player only when onStart creates it, so they must be set before
	 * startPlayService to affect that player.
	 */
	private static MediaPlayer.OnCompletionListener mOnCompletionListener; 
	private static MediaPlayer.OnPreparedListener mOnPreparedListener;
	/**
	 * Shared by all static helpers; null means no playback session, and each helper checks for
	 * null before touching it.
	 */
	public static MediaPlayer mPlayer;
	/**
	 * Set from the "Url" extra in onStart and read by run; an IOException in run replaces it with
	 * the built-in fallback address.
	 */
	private static String mMusicFilename = "";
	//是否暂停
	private static boolean isPaused = false;
	
	//线程播放
	private PactListRun pactListRun = null;
	
	/**
	 * Lets clients bound in the same process reach this instance through LocalBinder.getService.
	 */
	private final IBinder mBinder = new LocalBinder();
	
	public class LocalBinder extends Binder {  
		public MPlayerService getService() {  
            return MPlayerService.this;  
        }  
	}
	
	//快退2s
	public static void back(){
		if(mPlayer != null && mPlayer.isPlaying()){
			// Rewinds 2000 ms, only while playing; for example, position 5000 becomes 3000.
			int cPosition =	mPlayer.getCurrentPosition();
			int position = cPosition - 2000;
			mPlayer.seekTo(position);
		}
	}
	
	//快进2s
	public static void forward(){
		if(mPlayer != null && mPlayer.isPlaying()){
			// Skips ahead 2000 ms, only while playing; for example, position 5000 becomes 7000.
			int cPosition =	mPlayer.getCurrentPosition();
			int position = cPosition + 2000;
			mPlayer.seekTo(position);
		}
	}
	
	//获取播放的当前位置
	public static int getCurrentPosition() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		}
		// With no player, position reads as 0.
		return 0;
	}

	//获取媒体长度
	public static int getDuration() {

		if (mPlayer != null) {
			return mPlayer.getDuration();
		}
		return 0;
	}

	//获取要播放的文件路径
	public static String getMusicFilename() {
		return mMusicFilename;
	}

	//是否存在
	public static boolean isExsit() {
		// True while a player instance exists, even if it is paused or not yet prepared.
		return mPlayer == null ? false : true;
	}

	//是否暂停
	public static boolean isPaused() {
		return isPaused;
	}

	//是否在播放
	public static boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

	//暂停播放
	public static void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
			// The flag is set only when a player exists, so pause with no player leaves it
			// unchanged.
			isPaused = true;
		}
	}

	//开始播放
	public static void play() {
		if (mPlayer != null) {
			isPaused = false;
			mPlayer.start();
		}
	}

	//跳转到音频的制定位置
	public static void seekTo(int msec) {

		if (mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	//设置是否循环播放
	public static void setLooping(boolean b) {
		if (mPlayer != null) {
			mPlayer.setLooping(b);
		}
	}

	//输出要播放的文件路径日志
	public static void setMusicFilename(String mMusicFilename) {
		Log.v("setMusicFilename", "******" + mMusicFilename);
	}

	//设置音频播放完了的响应
	public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	//设置音频准备完毕的响应
	public static void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {

		mOnPreparedListener = listener;
	}
	
	//开启服务播放
	public static void startPlayService(Context context,String musicUrl) {
		// An empty address starts nothing.
		if(musicUrl.length() > 0){
			Bundle args = new Bundle();
			args.putString("Url", musicUrl);
			startService(context, args);
		}
	}

	//开启服务
	public static void startService(Context context, Bundle args) {
		Intent intent = new Intent();
		if (args != null) {
			intent.putExtras(args);
		}
		// An explicit intent to this class carries any given extras through to onStart.
		intent.setClass(context, MPlayerService.class);
		context.startService(intent);

	}

	//停止服务
	public static void stopService(Context context, Bundle args) {
		Log.v("MPlayerService.onStart", "*****service stoped.");
		
		// The shared player is released before the service is stopped, so the static helpers see
		// null afterwards.
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
		System.gc();
		Intent intent = new Intent();
		if (args != null) {
			intent.putExtras(args);
		}
		intent.setClass(context, MPlayerService.class);
		context.stopService(intent);

	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.v("MPlayerService.onBind", "*****service bound.");
		return mBinder;
	}  
	
	@Override
	public void onCreate() {
		Log.v("MPlayerService.onCreate", "*****service created");
	
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("MPlayerService.onStart", "*****service started.");

		// The intent can be null when the system restarts the service; without extras, no player
		// is rebuilt.
		Bundle arg = intent != null ? intent.getExtras() : null;
		if (arg != null) {
			/*
			 * Music is already playing, release the mMediaPlayer first before
			 * creating a new MediaPlayer.
			 */			
			if(null != mPlayer){
				mPlayer.release();
				mPlayer = null;
			}
			// The new player takes whatever listeners are stored at this moment.
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(mOnCompletionListener);
			mPlayer.setOnPreparedListener(mOnPreparedListener);
			mMusicFilename = arg.getString("Url");
			pactListRun = new PactListRun();
			// The service itself is the single RunInterface handed to PactListRun.execute.
			RunInterface[] runInterfaces = new RunInterface[1];
			runInterfaces[0] = this;
			pactListRun.execute(runInterfaces);
		}
		super.onStart(intent, startId);
	}

	@Override
	public void start() {

		if (mPlayer != null) {
			isPaused = false;
			mPlayer.start();
		}
	}

	@Override
	public void run() {
		// Guards the final start so that an unprepared player is never started.
		boolean prepared = false;
		try {
				if(mPlayer.isPlaying()){
					mPlayer.stop();
				}
				// reset returns the player to idle, which setDataSource requires.
				mPlayer.reset();
				//意味着是本机文件
				if (mMusicFilename.indexOf("ile:///")>0){
					String fiels[] = mMusicFilename.split("/");
					String fileName = null;
					if(fiels.length > 0){
						fileName = fiels[fiels.length-1];
					}
					if(fileName != null){
						FileInputStream fInputStream = this.openFileInput(fileName);
						try {
							// The descriptor is read from offset 0 for the number of bytes
							// available() reports, and the stream is closed in finally once
							// setDataSource returns.
							mPlayer.setDataSource(fInputStream.getFD(), 0, fInputStream.available());
						} finally {
							fInputStream.close();
						}
					}
				}else{
					// Any other string is passed straight to the player as a path or URL.
					mPlayer.setDataSource(mMusicFilename);
				}
				// prepare blocks until the source is ready.
				mPlayer.prepare();
				prepared = true;
			
		} catch (IllegalArgumentException e) {
			// Argument and state errors are only printed; prepared stays false, so nothing plays.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			//设置默认mp3
			mMusicFilename = "http://music1.fjnet.com/attachment/MP3/20100513/20100513141523_126.mp3";
			try {
				// The reset is needed because the failed attempt may have left the player in a
				// state where setDataSource is not allowed.
				mPlayer.reset();
				mPlayer.setDataSource(mMusicFilename);
				mPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException ee) {
				ee.printStackTrace();
			} catch (IllegalStateException ee) {
				ee.printStackTrace();
			} catch (IOException ee) {
				ee.printStackTrace();
			}
		}
		// Start is attempted only when preparation succeeded.
		if (prepared) {
			isPaused = false;
			mPlayer.start();
		}
	}
	
}
