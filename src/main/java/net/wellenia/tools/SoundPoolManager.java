/*
 * Plays short UI sounds from one SoundPool, created once with the app's base context. Four raw
 * samples are loaded under keys 1 to 4. Play methods look up the sample by key, play it at the
 * current music volume and record the stream id per key, so pause and stop act on the last stream
 * started for that key.
 */
package net.wellenia.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.zalveno.qdguanghan.activity.Wellenia;
import com.selrorix.wodou.R;

import java.util.HashMap;

public final class SoundPoolManager {
	private static SoundPoolManager mInstance = null;
	private Context mContext = null;
	private HashMap<Integer, Integer> soundMap = null;
	private HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	private SoundPool soundPool = null;
	
	public static final int SOUNDTYPE_NONE = -1;
	public static final int SOUNDTYPE_NEXTPAGE = 1;
	
	public static SoundPoolManager getInstance() {
		 if (mInstance == null) {
			 mInstance = new SoundPoolManager();
		 }
		 return mInstance;
	}
	
	private SoundPoolManager() {
		mContext = Wellenia.getInstance().getBaseContext();
		initSound();
	}
	
	/**
	 * 初始化声音
	 */
	private void initSound() {
		// At most one stream plays at a time, on the music stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);  
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundPool.stop(sampleId);
			}
		});
		 
		//把声音加载到hashmap中  
		soundMap=new HashMap<Integer, Integer>();
		// Keys 1 to 4 are the numbers every play, pause and stop call uses; playKeyDown uses 1,
		// palyScreen 3 and palyError 4.
		soundMap.put(1, soundPool.load(mContext, R.raw.onmove, 1));
		soundMap.put(2, soundPool.load(mContext, R.raw.onclick, 1));
		soundMap.put(3, soundPool.load(mContext, R.raw.nextpage, 1));
		soundMap.put(4, soundPool.load(mContext, R.raw.error, 1));
	}
	
	
	public void pauseSound(){
		pauseSound(1);
	}

	public void pauseSound(int sound){
		Integer streamId = streamMap.get(sound);
		if (streamId != null) {
			soundPool.pause(streamId);
		}
	}
	
	public void playKeyDown(){
		playSound(1);
	}
	
	public void palyScreen(){
		playSound(3);
	}
	
	public void palyError(){
		playSound(4);
	}
	
	/**
	 * 根据按键的键值来判断播放的声音类型
	 */
	public void palykey(int keyCode ,KeyEvent event,int type){
	    //判断手指按下的时候
		if (event.getAction() != KeyEvent.ACTION_UP){
			//type为1时，无论keyCode是什么值，都播放下一页的声音
			if(type==SOUNDTYPE_NEXTPAGE){
				// Any action other than ACTION_UP can play: type 1 always gives sound 3, whatever
				// the key.
				playSound(3);
			}else{
			     // Other types play sound 1 only for the four D-pad directions; every other key
			     // stays silent.
			     switch (keyCode) {
				 case KeyEvent.KEYCODE_DPAD_UP:
				 case KeyEvent.KEYCODE_DPAD_DOWN:
				 case KeyEvent.KEYCODE_DPAD_LEFT:
				 case KeyEvent.KEYCODE_DPAD_RIGHT:
				     playKeyDown();
				     break;
				default:
					break;
				}
			}
		}
	}
	
	
	public void playSound(int sound) {  
		AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);  
		// The current music-stream volume index is used for both channels.
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);    //返回当前AudioManager对象的当前音量值 
		soundPool.resume(soundMap.get(sound));  
		int streamId = soundPool.play(  
		    soundMap.get(sound), //播放的音乐id  
		    volumnCurrent,      //左声道音量  
		    volumnCurrent,      //右声道音量  
		    1,                  //优先级，0为最低  
		    0,                  //循环次数，0为不循环，-1为永远循环  
		    1                   //回放速度 ，该值在0.5-2.0之间，1为正常速度  
		);     
		// Replaces any earlier stream id for this key, so pause and stop reach only the newest
		// stream.
		streamMap.put(sound, streamId);
	}

	public void stopSound(){
		stopSound(1);
	}
	/**
	 * 停止播放音乐  
	 * @param sound
	 */
	public void stopSound(int sound) {  
		// A key that was never played has no stream id, so this does nothing.
		Integer streamId = streamMap.get(sound);
		if (streamId != null) {
			soundPool.stop(streamId);
		}
	}
}
