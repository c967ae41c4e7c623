/*
 * Device registration posted to "/um" under code 1101001, describing the hardware and app. It
 * sends device, memory size, chip, both MAC addresses, CPU serial, Android and app versions,
 * manufacturer, register IP and a reserved field. Its V header is fixed at "0", so the body is
 * always plain JSON whatever key is stored. Each with... setter returns this for chaining.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.RegisterData;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends ProtocolBase {

	private RegisterData data = new RegisterData();
	private String device = "";
	/**
	 * -1 marks a size that was never set; it is still sent as the number -1 rather than left out.
	 */
	private long memSize = -1;
	private String chip = "";
	private String wifiMac = "";
	private String eth0Mac = "";
	private String cpuSerial = "";
	private String androidV = "";
	private String appName = "";
	private String appV = "";
	private String manufacturer = "";
	private String registerIp = "";
	private String reserved = "";

	public Register(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/um";
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1101001";
	}
	
	/**
	 * Overrides the shared encryption version, so registration needs no stored public key and the
	 * body is never encrypted.
	 */
	@Override
	protected String getVHeader() {
		return "0";
	}
	
	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("device", device);	
			json.put("tvId", config.getUpmTvid());
			// memSize goes in as a JSON number, while every other field here is a string.
			json.put("memSize", memSize);
			json.put("chip", chip);
			json.put("wifiMac", wifiMac);
			json.put("eth0Mac", eth0Mac);
			json.put("cpuSerial", cpuSerial);
			json.put("androidV", androidV);
			json.put("appName", appName);
			json.put("appV", appV);
			json.put("manufacturer", manufacturer);
			json.put("registerIp", registerIp);
			// A JSONException leaves out the keys after the failing put; the partial body is still
			// returned and sent.
			json.put("reserved", reserved);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

	public Register withDevice(String device) {
		this.device = device;
		return this;
	}

	public Register withMemSize(long memSize) {
		this.memSize = memSize;
		return this;
	}

	public Register withChip(String chip) {
		this.chip = chip;
		return this;
	}

	public Register withWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
		return this;
	}

	public Register withEth0Mac(String eth0Mac) {
		this.eth0Mac = eth0Mac;
		return this;
	}

	public Register withCpuSerial(String cpuSerial) {
		this.cpuSerial = cpuSerial;
		return this;
	}

	public Register withAndroidV(String androidV) {
		this.androidV = androidV;
		return this;
	}

	public Register withAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public Register withAppV(String appV) {
		this.appV = appV;
		return this;
	}

	public Register withManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
		return this;
	}

	public Register withRegisterIp(String registerIp) {
		this.registerIp = registerIp;
		return this;
	}
	
	public Register withReserved(String reserved) {
		this.reserved = reserved;
		return this;
	}
}
