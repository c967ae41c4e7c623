/*
 * Declares one accessor that returns a protocol URL string for implementers to supply.
 */
package com.zalveno.appbase.prj.bmtv.protocol;

public interface IProtocolConfig {

    String getProtocolUrl();
}
