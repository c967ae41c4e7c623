/*
 * Paged request for SubjectNodeData; page parameters are appended to the full URL and the total
 * from the model decides whether a next page exists.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.SubjectNodeData;

public class SubjectNodeProtocol extends ProtocolListBase {
	private SubjectNodeData data = new SubjectNodeData();

    public SubjectNodeProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public SubjectNodeData getData() {
		return data;
	}

	@Override
	public int getTotalSize() {
		return data.getTotal();
	}
}
