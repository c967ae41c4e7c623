/*
 * Builds the request body for a price query on one resource. The body is posted as JSON to the
 * "/p" path under request code 1104011 through the ProtocolBase pipeline, which may encrypt it.
 * Callers chain the with... setters before the request is built; each returns this. Any field left
 * unset goes out as an empty string, and orderType defaults to ONLINE. The nested OrderType enum
 * maps order kinds to the integers sent in orderType, and ResourcesOnDemand uses it too.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.EnquiryData;

import org.json.JSONException;
import org.json.JSONObject;

public class Enquiry extends ProtocolBase {

	private EnquiryData data = new EnquiryData();
	private String resourceId = "";
	private String resourceName = "";
	private String userKey = "";
	private String phone = "";
	private String deviceId= "";
	private String token = "";
	private OrderType orderType = OrderType.ONLINE;
	
	public Enquiry(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1104011";
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/p";
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("siteId", config.getUpmSiteId());
			json.put("resourceId", resourceId);	
			json.put("resourceName", resourceName);
			json.put("userKey", userKey);
			json.put("phone", phone);
			json.put("deviceId", deviceId);
			json.put("token", token);
			// Sent as its integer code, so ONLINE goes out as 0 and DOWNLOAD as 1.
			json.put("orderType", orderType.toInt());
			// This request sends the configured tvid under the lower-case key tvid, as
			// ResourcesOnDemand does, while the marketing-plan and login requests use tvId.
			json.put("tvid", config.getUpmTvid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

	public Enquiry withResourceId(String resourceId) {
		this.resourceId = resourceId;
		return this;
	}

	public Enquiry withResourceName(String resourceName) {
		this.resourceName = resourceName;
		return this;
	}

	public Enquiry withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	public Enquiry withPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public Enquiry withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public Enquiry withToken(String token) {
		this.token = token;
		return this;
	}

	public Enquiry withOrderType(OrderType orderType) {
		this.orderType = orderType;
		return this;
	}

	public static enum OrderType {
		ONLINE(0),
		DOWNLOAD(1),
		UNKNOWN(-1);
		
		private int orderType;
		
		private OrderType(int orderType) {
			this.orderType = orderType;
		}
		
		public int toInt() {
			return this.orderType;
		}
		
		/**
		 * Searches the values in order. fromInt(1) gives DOWNLOAD and fromInt(7) gives UNKNOWN,
		 * and fromInt(-1) also gives UNKNOWN by matching its code.
		 */
		public static OrderType fromInt(int orderType) {
			for (OrderType ot : OrderType.values()) {
				if (ot.orderType == orderType) {
					return ot;
				}
			}
			
			return UNKNOWN;
		}
	}

}
