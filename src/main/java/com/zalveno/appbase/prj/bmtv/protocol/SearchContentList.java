package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.SearchContentListData;

import java.util.Map;

/**
 * Pages through the contents whose names match a keyword; with pinyin 1 the keyword is the
 * pinyin initials of the name (as typed on the search board), with 0 a part of the name itself.
 */
public class SearchContentList extends ProtocolListBase<SearchContentList> {
	private String keyword = "";
	private int pinYin = 1;
	private final SearchContentListData data = new SearchContentListData();

	public SearchContentList(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public SearchContentList withKeyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchContentList withPinYin(int pinYin) {
		this.pinYin = pinYin;
		return this;
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "SearchContentList";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("keyword", keyword);
		body.put("pinyin", String.valueOf(pinYin));
		super.prepareProtocolBody(body);
	}

	@Override
	protected void clearPages() {
		super.clearPages();
		data.clear();
	}

	@Override
	public SearchContentListData getData() {
		return data;
	}
}
