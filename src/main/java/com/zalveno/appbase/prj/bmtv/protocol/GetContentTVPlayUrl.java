package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetContentTVPlayUrlData;

import java.util.Map;

/**
 * Asks where to play a content: its episode (episodeid, "0" for a single item) in the quality of
 * one of its fees' tags.
 */
public class GetContentTVPlayUrl extends ProtocolBase {
	private String contentId;
	private String isHD = "0";
	private String tag = "";
	private String episodeId = "0";
	private final GetContentTVPlayUrlData data = new GetContentTVPlayUrlData();

	public GetContentTVPlayUrl(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetContentTVPlayUrl withContentId(String contentId) {
		this.contentId = contentId;
		return this;
	}

	public GetContentTVPlayUrl withIsHD(String isHD) {
		this.isHD = isHD;
		return this;
	}

	public GetContentTVPlayUrl withTag(String tag) {
		this.tag = tag;
		return this;
	}

	public GetContentTVPlayUrl withEpisodeId(String episodeId) {
		this.episodeId = episodeId;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetContentTVPlayUrl";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("contentid", contentId);
		body.put("is_HD", isHD);
		body.put("tag", tag);
		body.put("episodeid", episodeId);
		body.put("isp_menu_code", "");
	}

	@Override
	public GetContentTVPlayUrlData getData() {
		return data;
	}
}
