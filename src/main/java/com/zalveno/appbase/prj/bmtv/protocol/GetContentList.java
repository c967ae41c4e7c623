package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;

import java.util.Map;

/**
 * Pages through the contents of a menu; the data gathers every page loaded.
 */
public class GetContentList extends ProtocolListBase<GetContentList> {
	private int menuId;
	private boolean needCells = false;
	private String arbitraryImg;
	private final GetContentListData data = new GetContentListData();

	public GetContentList(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetContentList withMenu(int menuId) {
		this.menuId = menuId;
		return this;
	}

	/**
	 * Whether the reply should carry the menu's cell layout (display_cells).
	 */
	public GetContentList withCells(boolean needCells) {
		this.needCells = needCells;
		return this;
	}

	public GetContentList withArbitraryImg(String arbitraryImg) {
		this.arbitraryImg = arbitraryImg;
		return this;
	}

	public int getMenuId() {
		return menuId;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetContentList";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("menuid", String.valueOf(menuId));
		super.prepareProtocolBody(body);
		body.put("needcells", needCells ? "1" : "0");
		if (arbitraryImg != null) {
			body.put("arbitrary_img", arbitraryImg);
		}
	}

	@Override
	protected void clearPages() {
		super.clearPages();
		data.clear();
	}

	@Override
	public GetContentListData getData() {
		return data;
	}
}
