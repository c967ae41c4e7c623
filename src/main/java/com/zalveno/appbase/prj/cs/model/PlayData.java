package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

/**
 * A play object; its paging (data.total etc.) is read into getVideoPageInfo.
 */
public class PlayData extends ModelBase {
	private ModelListBase videoPageInfo;

	@Override
	public boolean from(JSONObject jo) {
		if (!super.from(jo))
			return false;
		videoPageInfo = new ModelListBase();
		videoPageInfo.from(jo);
		return true;
	}

	public ModelListBase getVideoPageInfo() {
		return videoPageInfo;
	}

	public static class RelatedProgram extends Model {
	}

	public static class Tag extends Model {
	}
}
