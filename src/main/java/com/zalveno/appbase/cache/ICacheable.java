/*
 * Cacheable items supply a Context, a stable key and an expiry value.
 */
package com.zalveno.appbase.cache;

import android.content.Context;

public interface ICacheable {

	Context getContext();

	String getStableKey();

	long getExpire();
}
