/*
 * Supplies the base URL that HomeProtocol requests unchanged.
 */
package com.zalveno.appbase.prj.cslauncher.protocol;

public interface IProtocolConfig {
	String getUrlBase();
}
