/*
 * Requests every marketing plan for the configured site and tvId. It posts a two-key JSON body
 * with no caller input to the "/p" path under code 1104022, and getData returns the
 * MarketingPlanData created with the object.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.MarketingPlanData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllMarketingPlan extends ProtocolBase {

	private MarketingPlanData data = new MarketingPlanData();

	public GetAllMarketingPlan(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1104022";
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

}
