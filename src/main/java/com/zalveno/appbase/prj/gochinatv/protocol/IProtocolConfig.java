package com.zalveno.appbase.prj.gochinatv.protocol;

/**
 * Supplies the base URL of the menu server.
 */
public interface IProtocolConfig {
	String getBaseUrl();
}
