/*
 * Describes a playable video by its URL and title, plus a click action.
 */
package com.zalveno.qdguanghan.ui;

public interface IPlayVideoInfo
{
	public String getUrl();
	public String getTitle();
	public void onClick();
}
