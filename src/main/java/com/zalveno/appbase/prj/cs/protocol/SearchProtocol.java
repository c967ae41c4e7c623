/*
 * Paged search request whose total item count, taken from SearchData.getTotal, drives
 * ProtocolListBase.hasNextPage.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.SearchData;

public class SearchProtocol extends ProtocolListBase {

	private SearchData data = new SearchData();

    public SearchProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public SearchData getData() {
		return data;
	}

	@Override
	public int getTotalSize() {
		return data.getTotal();
	}

}
