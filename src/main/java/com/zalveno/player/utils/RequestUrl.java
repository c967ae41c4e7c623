/*
 * Maps each request key to its base URL and passes it through ServerSetting.url. Auth, login and
 * PlayAuth share one endpoint, and unlisted keys start from an empty string.
 */
package com.zalveno.player.utils;

import com.zalveno.appbase.utils.ServerSetting;
import com.zalveno.player.enums.KeyEnums;

public class RequestUrl {

	private static final String baseUrl_1 = "http://ott-data.example/cms_jdh/servlet/CheckService";

	public static String get(KeyEnums key) {
		String url = "";
		switch (key) {
			case auth:
			case login:
				url = baseUrl_1;
				break;
			case PlayUrls:
				url = "http://play-api.example/playerCode2.0/play/api";
				break;
			case PlayAuth:
				url = baseUrl_1;
				break;
			case PlayerUpdate:
				url = "http://update-service.example/updateService/action.do";
				break;
			case ad:
				url = "http://video.tv.yunos.com/video/ad";
				break;
			default:
				break;
			}
			return ServerSetting.url(url);
	}

}
