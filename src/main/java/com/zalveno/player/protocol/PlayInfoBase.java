package com.zalveno.player.protocol;

import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;

/**
 * Default for types with no sale details; only PlayInfoZalveno overrides it.
 */
public abstract class PlayInfoBase implements IPlayInfo {
	@Override
	public GetSaleDetailData.Content getSaleDetailContent() {
		return null;
	}
}
