package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;

import java.util.Map;

/**
 * Asks for the menus under a menu (0 for the whole tree) with the cell layout the server gives
 * for them (GetMenuData).
 */
public class GetMenu extends ProtocolBase {
	private int menuId = 0;
	private final GetMenuData data = new GetMenuData();

	public GetMenu(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetMenu with(int menuId) {
		this.menuId = menuId;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetMenu";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("menuid", String.valueOf(menuId));
		body.put("needcells", "1");
	}

	@Override
	public GetMenuData getData() {
		return data;
	}
}
