/*
 * Operations for querying the current program (seekability, type, id, name, episode) and driving
 * playback: play by info, index or episode, seek, start, pause, handle errors and completion,
 * remove a view, exit.
 */
package com.zalveno.player.player;

import android.view.View;

import com.zalveno.player.protocol.IPlayInfo;

public interface OnOperateInterface {
	public boolean isSeekable();
	
	public int getVideType();
	
	public String getProgramId();
	
	public String getProgramName();

	public void play(IPlayInfo info);

	public void play(int index);

	public void playEpisode(int index);

	public void processError();

	public void playbackCompleted();

	public void exitPlayer();

	public void remove(View view);

	public void seekTo(int msecond);

	/**
	 * 获取点播视频当前集数
	 */
	public int getCurrentEpisode();
	
	/**
	 * 开始播放
	 */
	public void start();
	
	/**
	 * 暂停播放
	 */
	public void pause();
}
