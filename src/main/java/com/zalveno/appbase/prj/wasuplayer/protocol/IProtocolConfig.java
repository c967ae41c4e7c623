package com.zalveno.appbase.prj.wasuplayer.protocol;

/**
 * Supplies the URL of the ad links request.
 */
public interface IProtocolConfig {
	String getAdLinksUrl();
}
