package com.zalveno.appbase.prj.upm.protocol;

/**
 * Supplies the upm server's base URL and the identity sent with each request.
 */
public interface IUpmProtocolConfig {
	String getUpmUrlBase();

	String getUpmTvid();

	String getUpmSiteId();

	boolean isUpmDebugEnabled();
}
