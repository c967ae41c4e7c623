package com.drarilin.android;

/**
 * Stands in for the ForceTV P2P live-TV engine (com.drarilin.android.ForceTV), a vendor native
 * library that can't be had. Starting the client does nothing: no local P2P daemon runs, so
 * channels of playType 1 get no stream, while playType 0 (a direct httpUrl) plays as before.
 */
public class ForceTV {

	public void initForceClient() {
	}
}
