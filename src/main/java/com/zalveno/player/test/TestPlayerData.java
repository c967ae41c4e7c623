/*
 * Holds playback state for a player: launch parameters read from an Intent, plus a media entity
 * built on a background thread from sample data chosen at random, either a single movie or a
 * five-episode series. The entity sits in a static field, so every instance and the static helpers
 * share the one built most recently. createMediaEntity must run before any method that reads the
 * entity. Episode navigation moves a 1-based index, and getPlayUrl turns it into a list position.
 */
package com.zalveno.player.test;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveno.qdguanghan.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TestPlayerData {
	public enum VideoType {
	    MOVIE, VIDEO, TV_SERIES
	}
	/**
	 * Shared by all instances; it is null from the start of createMediaEntity until the worker
	 * thread assigns it.
	 */
	private static TestMediaEntity mMediaEntity = null;
	
	private String mXD = null;
	private String mJsonUrl = null;
	private String mDescription = null;
	private int mEpisode = 0;
	private int mSeekWhenPrepared = 0;
	private String mADUrl = null;
	private int mADLength = 0;
	
	private int mCurrent = 0;
	private int mDuration = 0;
	
	/**
	 * Lets createMediaEntity block until the worker thread has built the entity; a latch cannot be
	 * reset, so it is replaced after each wait.
	 */
	private CountDownLatch mCountDownLatch = new CountDownLatch(1);
	
	public interface ActListener {
		public void act(TestMediaEntity entity);
	}
	
	public TestPlayerData(Intent intent) {
		mXD = intent.getStringExtra("PDSD");
		mJsonUrl = intent.getStringExtra("JSON_URL");
		mDescription = intent.getStringExtra("description");
		// The episode number arrives as a string and is parsed only when non-empty; a non-numeric
		// value throws NumberFormatException here.
		String episode = intent.getStringExtra("Number");
		if (!TextUtils.isEmpty(episode)) {
			mEpisode = Integer.parseInt(episode);
		}
		// A null or "0" history position leaves no pending seek.
		String position = intent.getStringExtra("HISTORY_POSITION");
		if (position != null && !position.equals("0")) {
			mSeekWhenPrepared = Integer.parseInt(position);
		}
	}
	
	public void setJsonUrl(String jsonUrl) {
		mDescription = null;
		mJsonUrl = jsonUrl;
	}
	
	/**
	 * Blocks the caller until the worker counts down, then calls the listener on the caller's
	 * thread. If the wait is interrupted, the listener still runs with whatever mMediaEntity
	 * holds.
	 */
	public void createMediaEntity(Context context, final ActListener listener) {
		mMediaEntity = null;
		new Thread(new Runnable() {
			public void run() {
				mMediaEntity = new TestMediaEntity();
				// Math.random() is in [0,1), so i is 0 or 1: 0 builds a movie (type "1"), and 1
				// builds a series (type "0") starting at episode 1 of 5.
				int i = (int) (Math.random()*2);
				if(i == 0 ){
					mMediaEntity.setcTitle("伤心童话");
					mMediaEntity.setcType("1");
					mMediaEntity.setcPlayUrl("http://video.example/data/storage13/stor13/Video/20121009/20121009004352_shangxintonghua_169_497304644_497328666_28183127.ts");								
				}
				else{
					mMediaEntity.setcTitle("贤妻");
					List<String> playUrls = new ArrayList<String>();
					mMediaEntity.setcType("0");
					mMediaEntity.setcPlayUrl("http://video.example/data/storage15/stor15/Video/20130304/20130303195608_xianqijianjiban_1_592023949_592050243_38400640.ts");
					playUrls.add("http://video.example/data/storage15/stor15/Video/20130304/20130303195608_xianqijianjiban_1_592023949_592050243_38400640.ts");
					playUrls.add("http://video.example/data/storage15/stor15/Video/20130304/20130303195605_xianqijianjiban_2_592023940_592050256_38400684.ts");
					playUrls.add("http://video.example/data/storage15/stor15/Video/20130304/20130303195603_xianqijianjiban_3_592023931_592050269_38400662.ts");
					playUrls.add("http://video.example/data/storage15/stor15/Video/20130305/20130304193701_xianqi4jianjiban_592753483_592835718_38441926.ts");
					playUrls.add("http://video.example/data/storage15/stor15/Video/20130305/20130304193747_xianqi5jianjiban_592753717_592835733_38441948.ts");				
					mMediaEntity.setPlayUrls(playUrls);
					mMediaEntity.setEpisodeIndex(1);
					mMediaEntity.setTotalEpisodes(5);
				}
			
				mCountDownLatch.countDown();
			}
		}).start();
		try {
			mCountDownLatch.await();
			mCountDownLatch = new CountDownLatch(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		listener.act(mMediaEntity);
	}
	
	
	public static String getTitle() {
		return mMediaEntity.getcTitle();
	}
	
	/**
	 * Get the url to be played of current episode.
	 */
	public String getPlayUrl() {
		// For a series, episode 3 gives index 2, the third list entry; episode 0 leaves index -1,
		// so the single play URL is used.
		String url = mMediaEntity.getcPlayUrl();
		if (VideoType.TV_SERIES == getVideoType()) {
			int index = mMediaEntity.getEpisodeIndex() - 1;
			int total = mMediaEntity.getTotalEpisodes();
			if (index >= 0) {
				index = Math.min(index, total);
				url = mMediaEntity.getPlayUrls().get(index);
			}
		}
		if (url != null) {
			// Add advertisement path to the url
			if (mADUrl != null) {
				// Appended as a suffix, so "u" with ad URL "a" becomes "u|ad=a".
				url += "|ad=" + mADUrl;
			}
		}
		
		return url;
	}
	
	/**
	 * Maps the type code: "0" is a series, "1" a movie and "2" a video; any other code, or no
	 * entity yet, gives null.
	 */
	public static VideoType getVideoType() {
		VideoType type = null;
		if (mMediaEntity != null) {
			if ("0".equals(mMediaEntity.getcType())) {
				type = VideoType.TV_SERIES;
			} else if ("1".equals(mMediaEntity.getcType())) {
				type = VideoType.MOVIE;
			} else if ("2".equals(mMediaEntity.getcType())) {
				type = VideoType.VIDEO;
			}
		}
		return type;
	}
	
	/**
	 * Returns the pending seek once and clears it, so later calls get 0.
	 */
	public int getSeekWhenPrepared() {
		int seekTo = mSeekWhenPrepared;
		mSeekWhenPrepared = 0;
		Config.logd("William", "seekTo is " + seekTo);
		return seekTo;
	}
	
	public int getADLength(){
		return mADLength;
	}
	
	public void setCurrent(int current) {
		mCurrent = current;
	}

	public int getCurrent() {
		return mCurrent;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public int getDuration() {
		return mDuration;
	}
	
	public void clearDescription() {
		mDescription = null;
	}
	
	/**
	 * 1-based episode index
	 */
	public int getCurrentEpisode() {
		return mMediaEntity.getEpisodeIndex();
	}
	
	public int getTotalEpisode() {
		return mMediaEntity.getTotalEpisodes();
	}
	
	/**
	 * Stops at episode 1: from 2 it moves to 1, and from 1 it returns false and leaves the index
	 * as it is.
	 */
	public static boolean previousEpisode() {
		boolean moved = false;
		int previous = mMediaEntity.getEpisodeIndex() - 1;
		if (previous > 0) {
			Config.logd("William", "previousEpisode() previous is " + previous);
			mMediaEntity.setEpisodeIndex(previous);
			moved = true;
		}
		return moved;
	}
	
	/**
	 * Moves forward only while the next index stays within the total; for example, at 5 of 5 it
	 * returns false.
	 */
	public static boolean nextEpisode() {
		boolean moved = false;
		int next = mMediaEntity.getEpisodeIndex() + 1;
		int total = mMediaEntity.getTotalEpisodes();
		if (next <= total) {
			Config.logd("William", "nextEpisode() next is " + next);
			mMediaEntity.setEpisodeIndex(next);
			moved = true;
		}
		
		return moved;
	}
	
	/**
	 * Clamps to the total, so 9 with 5 episodes selects 5; zero or a negative value leaves the
	 * index unchanged and returns false.
	 */
	public boolean toEpisode(int episode) {
		boolean isTrue = false;
		if (episode > 0) {
			int total = mMediaEntity.getTotalEpisodes();
			int index = Math.min(episode, total);
			mMediaEntity.setEpisodeIndex(index);
			isTrue = true;
		}
		return isTrue;
	}

}
