/*
 * Paged request for SubjectData; its total, from the model's getTotal, tells ProtocolListBase when
 * the subject list has no further pages.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.SubjectData;

public class SubjectProtocol extends ProtocolListBase {
	private SubjectData data = new SubjectData();

    public SubjectProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public SubjectData getData() {
		return data;
	}

	@Override
	public int getTotalSize() {
		return data.getTotal();
	}
}
