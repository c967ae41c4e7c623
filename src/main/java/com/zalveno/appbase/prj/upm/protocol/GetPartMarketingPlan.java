/*
 * Same request shape as GetAllMarketingPlan, but under code 1104023 and with a topNum limit added
 * to the site and tvId keys. Callers may change the limit through withTopNum before the body is
 * built.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.MarketingPlanData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPartMarketingPlan extends ProtocolBase {

	private MarketingPlanData data = new MarketingPlanData();
	/**
	 * Default of 4 when withTopNum is never called; any value passed in is sent as given, with no
	 * range check.
	 */
	private int topNum = 4;

	public GetPartMarketingPlan(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1104023";
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/p";
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("tvId", config.getUpmTvid());	
			json.put("siteId", config.getUpmSiteId());
			json.put("topNum", topNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

	public GetPartMarketingPlan withTopNum(int topNum){
		this.topNum = topNum;
		return this;
	}

}
