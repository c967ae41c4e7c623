/*
 * Builds a free-play request URL from a base URL set by chained with* calls. Up to three optional
 * URL-encoded query parameters are appended to it, and the results go into a FreePlayUrlData
 * model. Because it extends Protocol directly rather than ProtocolBase, it overrides the
 * parameter, header and body hooks itself, returns null from each, and reports result format 2.
 */
package com.zalveno.appbase.prj.wasuplayer.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.wasuplayer.model.FreePlayUrlData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class FreePlayUrlProtocol extends Protocol {
	private static final String ENCODING = "UTF-8";
	private FreePlayUrlData data = new FreePlayUrlData();
	private String url;
	private String playerID;
	private String videoID;
	private String classID;

	public FreePlayUrlProtocol(Context ctx) {
		super(ctx);
	}
	
	public FreePlayUrlProtocol withPlayerID(String playerID) {
		this.playerID = playerID;
		return this;
	}

	public FreePlayUrlProtocol withVideoID(String videoID) {
		this.videoID = videoID;
		return this;
	}

	public FreePlayUrlProtocol withClassID(String classID) {
		this.classID = classID;
		return this;
	}

	/**
	 * This is the base address without a query string, because buildReqUrl adds "?" and the
	 * parameters after it.
	 */
	public FreePlayUrlProtocol withUrl(String url) {
		this.url = url;
		return this;
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public int resultFormat() {
		return 2;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return buildReqUrl();
	}

	/**
	 * Each non-empty ID adds "name=value&", encoded as UTF-8. For playerID "p 1", no videoID and
	 * classID "c", the result is url + "?playerId=p+1&classId=c&". With no IDs set, url is
	 * returned unchanged.
	 */
	private String buildReqUrl() {
		StringBuilder appendParams = new StringBuilder();
		try {
			if (!TextUtils.isEmpty(playerID)) {
				appendParams.append(URLEncoder.encode("playerId", ENCODING)).append('=');
				appendParams.append(URLEncoder.encode(playerID, ENCODING));
				appendParams.append('&');
			}
			if (!TextUtils.isEmpty(videoID)) {
				appendParams.append(URLEncoder.encode("videoId", ENCODING)).append('=');
				appendParams.append(URLEncoder.encode(videoID, ENCODING));
				appendParams.append('&');
			}
			if (!TextUtils.isEmpty(classID)) {
				appendParams.append(URLEncoder.encode("classId", ENCODING)).append('=');
				appendParams.append(URLEncoder.encode(classID, ENCODING));
				appendParams.append('&');
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String retUrl = url;
		if (appendParams.length() > 0) {
			retUrl = url + "?" + appendParams.toString();
		}
		return retUrl;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpHeaders() {
		return null;
	}

	@Override
	public String prepareHttpBody() {
		return null;
	}
}
