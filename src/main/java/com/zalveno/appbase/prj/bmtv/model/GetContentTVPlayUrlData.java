package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

/**
 * The reply to GetContentTVPlayUrl: body.tv_play_url, how to play the content.
 */
public class GetContentTVPlayUrlData extends ModelBase {
	private TvPlayUrl tvPlayUrl;

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		tvPlayUrl = new TvPlayUrl();
		return tvPlayUrl.from(getBody().optJSONObject("tv_play_url"));
	}

	public TvPlayUrl getTvPlayUrl() {
		return tvPlayUrl;
	}

	/**
	 * A play description, {"url": the media's address, …}; the content of an app also names the
	 * app to start it with (package_name, class_name, action, uri, extras, as PlayUrlParcer reads
	 * them).
	 */
	public static class TvPlayUrl extends Model {
		private JSONObject json;

		@Override
		public boolean from(JSONObject json) {
			this.json = json;
			return super.from(json);
		}

		/**
		 * The whole description, which the player and PlayUrlParcer take as text.
		 */
		public JSONObject getJSON() {
			return json;
		}

		/**
		 * The address of the media itself.
		 */
		public String findRealPlayUrl() {
			return json.optString("url");
		}
	}
}
