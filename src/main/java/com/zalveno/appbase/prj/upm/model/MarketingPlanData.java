/*
 * Parses a list of marketing plans from the reply's "data" array into PlanBiz entries, each
 * carrying an id, name, type, price, priority, logo path and description. from runs the base
 * parse, then builds one PlanBiz per element and keeps only those whose own parse returns true.
 * The list is appended to, so repeated from calls on one object gather entries from each reply.
 */
package com.zalveno.appbase.prj.upm.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketingPlanData extends ModelBase {

	/**
	 * getPlanBizList returns this list itself, so callers edit the same list that from appends to.
	 */
	List<PlanBiz> planBizList = new ArrayList<PlanBiz>();

	public static class PlanBiz extends Model {

		private String planBizId;
		private String name;
		private int type;
		private int price;
		private int priority;
		private String logoPath;
		private String description;

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json))
				return false;
			description = json.optString("description", "");
			planBizId = json.optString("planBizId", "");
			name = json.optString("name", "");
			// Missing integer keys give -1 and missing strings give "", so -1 marks an absent
			// priority, type or price.
			priority = json.optInt("priority", -1);
			type = json.optInt("type", -1);
			logoPath = json.optString("logoPath", "");
			price = json.optInt("price", -1);
			return true;
		}

		public String getPlanBizId() {
			return planBizId;
		}

		public int getPriority() {
			return priority;
		}

		public int getType() {
			return type;
		}

		public int getPrice() {
			return price;
		}

		public String getName() {
			return name;
		}

		public String getLogoPath() {
			return logoPath;
		}

		public String getDescription() {
			return description;
		}
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json))
			return false;
		JSONArray jsonArr = null;
		if (json != null) {
			jsonArr = json.optJSONArray("data");
		}
		// An absent or empty "data" array leaves the list unchanged, and from still returns true.
		if (jsonArr != null && jsonArr.length() > 0) {
			int len = jsonArr.length();
			for (int i = 0; i < len; i++) {
				PlanBiz item = new PlanBiz();
				// A rejected element is dropped, so the list may be shorter than the array.
				if (item.from(jsonArr.optJSONObject(i))) {
					planBizList.add(item);
				}
			}
		}
		return true;
	}

	public List<PlanBiz> getPlanBizList() {
		return planBizList;
	}
}
