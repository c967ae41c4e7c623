/*
 * Serializable holder for one playable title: a display title, a single play URL, a type code
 * string, and, for a series, a list of per-episode URLs with the current episode and the episode
 * count. TestPlayerData fills it and then reads it back.
 */
package com.zalveno.player.test;

import java.io.Serializable;
import java.util.List;

/**
 * 播放需要的媒体信息
 */
public class TestMediaEntity implements Serializable{

	private static final long serialVersionUID = -8492175010289270598L;
	private String cTitle = null;
	private String cPlayUrl = null;
	private String jsonUrl = null;
	private String cType = null;
	/**
	 * Read only for a series, where TestPlayerData indexes it with episodeIndex minus one.
	 */
	private List<String> playUrls = null;
	/**
	 * TestPlayerData treats this as 1-based, so the default 0 selects no list entry.
	 */
	private int episodeIndex = 0;
	private int totalEpisodes = 0;
	public String getcTitle() {
		return cTitle;
	}
	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}
	public String getcPlayUrl() {
		return cPlayUrl;
	}
	public void setcPlayUrl(String cPlayUrl) {
		this.cPlayUrl = cPlayUrl;
	}
	public String getJsonUrl() {
		return jsonUrl;
	}
	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}
	public String getcType() {
		return cType;
	}
	public void setcType(String cType) {
		this.cType = cType;
	}
	public List<String> getPlayUrls() {
		return playUrls;
	}
	public void setPlayUrls(List<String> playUrls) {
		this.playUrls = playUrls;
	}
	public int getEpisodeIndex() {
		return episodeIndex;
	}
	public void setEpisodeIndex(int episodeIndex) {
		this.episodeIndex = episodeIndex;
	}
	public int getTotalEpisodes() {
		return totalEpisodes;
	}
	public void setTotalEpisodes(int totalEpisodes) {
		this.totalEpisodes = totalEpisodes;
	}
	
}
