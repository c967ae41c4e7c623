/*
 * Builds a POST request to the configured base URL plus the menu list path, sends one roleId
 * parameter, and exposes a MenuListData as its result model. Call withRoleId before the parameters
 * are prepared; otherwise the default of -1 is sent.
 */
package com.zalveno.appbase.prj.gochinatv.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.gochinatv.model.MenuListData;

import java.util.Map;

public class MenuList extends ProtocolBase{

	private MenuListData data = new MenuListData();
	private int roleId = -1;
	
	public MenuList(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public Parser.ParserClient.HttpMethod requestHttpMethod() {
		return Parser.ParserClient.HttpMethod.POST;
	}
	
	@Override
	public String prepareHttpRequestUrl() {
		return getConfig().getBaseUrl() + "/menu/menuList";
	}
	
	public MenuList withRoleId(int roleId)
	{
		this.roleId = roleId;
		return this;
	}
	
	@Override
	public Map<String, String> prepareHttpParamters() {
		Map<String, String> params = super.prepareHttpParamters();
		// Adds to the map from ProtocolBase, so any default entries there are kept.
		params.put("roleId", String.valueOf(roleId));
		return params;
	}
}
