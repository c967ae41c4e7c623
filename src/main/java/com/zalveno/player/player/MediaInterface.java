/*
 * Playback operations a video component implements: path, clip range, start, pause, seek, stop.
 */
package com.zalveno.player.player;

public interface MediaInterface {
	void setVideoClips(final int fromTime, final int toTime);
	
	void setVideoPath(String videoPath);

	void start();

	void pause();

	void seekTo(int position);
	
	void stopPlayback();
}
