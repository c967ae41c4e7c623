/*
 * Places an on-demand order for one resource, posted to "/p" under code 1104012. Its fields match
 * Enquiry's, plus a price and a clientSubscribeId, and it reuses Enquiry.OrderType for orderType.
 * Setters chain, and unset strings go out empty.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.ResourcesOnDemandData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class ResourcesOnDemand extends ProtocolBase {

	private ResourcesOnDemandData data = new ResourcesOnDemandData();
	/**
	 * -1 means no price was set; it is still sent, formatted as "-1.00".
	 */
	private double price = -1;
	private String resourceId = "";
	private String resourceName = "";
	private String clientSubscribeId = "";
	private String userKey = "";
	private String phone = "";
	private String deviceId= "";
	private String token = "";
	private Enquiry.OrderType orderType = Enquiry.OrderType.ONLINE;

	public ResourcesOnDemand(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1104012";
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/p";
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("siteId", config.getUpmSiteId());
			// Formats with two decimals under Locale.US, so the separator is a dot whatever the
			// device locale. For example, 3.5 becomes "3.50", where a German locale would
			// otherwise print "3,50". The price is sent as a string, not as a JSON number.
			json.put("price", String.format(Locale.US, "%.2f", price));
			json.put("resourceId", resourceId);	
			json.put("resourceName", resourceName);
			json.put("clientSubscribeId", clientSubscribeId);
			json.put("userKey", userKey);
			json.put("phone", phone);
			json.put("deviceId", deviceId);
			json.put("token", token);
			// ONLINE by default, so an order with no withOrderType call is sent as 0.
			json.put("orderType", orderType.toInt());
			// Lower-case key tvid, matching Enquiry, while the login and marketing-plan requests
			// use tvId.
			json.put("tvid", config.getUpmTvid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

	public ResourcesOnDemand withPrice(double price) {
		this.price = price;
		return this;
	}

	public ResourcesOnDemand withResourceId(String resourceId) {
		this.resourceId = resourceId;
		return this;
	}

	public ResourcesOnDemand withResourceName(String resourceName) {
		this.resourceName = resourceName;
		return this;
	}

	public ResourcesOnDemand withClientSubscribeId(String clientSubscribeId) {
		this.clientSubscribeId = clientSubscribeId;
		return this;
	}

	public ResourcesOnDemand withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	public ResourcesOnDemand withPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public ResourcesOnDemand withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public ResourcesOnDemand withToken(String token) {
		this.token = token;
		return this;
	}

	public ResourcesOnDemand withOrderType(Enquiry.OrderType orderType) {
		this.orderType = orderType;
		return this;
	}
}
