/*
 * Deprecated parser turning the "data.videos" array into PlayData.Tag objects after ModelListBase
 * parses the common part; it returns true even when data or the array is missing.
 */
package com.zalveno.appbase.prj.cs.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PlayTagList extends ModelListBase {

	private List<PlayData.Tag> tags = new ArrayList<PlayData.Tag>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}

		JSONObject data = json.optJSONObject("data");

		if (data != null) {
			JSONArray array = data.optJSONArray("videos");
			if (array != null && array.length() != 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					PlayData.Tag tag = new PlayData.Tag();
					try {
						// A non-object element throws, is printed, and still adds an unfilled Tag;
						// the result of from() is ignored.
						tag.from(array.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					tags.add(tag);
				}
			}
		}

		return true;

	}

	/**
	 * @return the tags
	 */
	public List<PlayData.Tag> getTags() {

		return tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(List<PlayData.Tag> tags) {

		this.tags = tags;
	}

}
