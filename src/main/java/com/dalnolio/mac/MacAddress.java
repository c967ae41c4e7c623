/*
 * Loads the native library macaddress on class load; one native method returns a String.
 */
package com.dalnolio.mac;

public class MacAddress
{
	static 
	{
		System.loadLibrary("macaddress");
	}
	public native String getMacFromJNI();

}
