package com.zalveno.appbase.prj.cs.protocol;

/**
 * Supplies the base URL of the cs server.
 */
public interface IProtocolConfig {
	String getUrlBase();
}
