/*
 * Turns the "data.list" array into PlayData.RelatedProgram objects after ModelListBase parses the
 * shared part; a missing data object or empty list still returns true.
 */
package com.zalveno.appbase.prj.cs.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayList extends ModelListBase {

	private List<PlayData.RelatedProgram> relatedPrograms = new ArrayList<PlayData.RelatedProgram>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}

		JSONObject data = json.optJSONObject("data");

		if (data != null) {
			JSONArray array = data.optJSONArray("list");
			if (array != null && array.length() > 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					PlayData.RelatedProgram relatedProgram = new PlayData.RelatedProgram();
					try {
						// A non-object element throws, is only printed, and the unfilled program
						// is still added, so entries match array length.
						relatedProgram.from(array.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					relatedPrograms.add(relatedProgram);
				}
			}
		}

		return true;

	}

	public List<PlayData.RelatedProgram> getRelatedPrograms() {

		return relatedPrograms;
	}

}
