/*
 * Unpaged request that keeps one ClassificationsData instance for the lifetime of the protocol and
 * returns that same object from getData; request settings come from ProtocolBase.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.ClassificationsData;

/**
 * 获取分类数据的协议
 * 
 * @see ClassificationsData
 * 
 * @see ProtocolBase
 * 
 */
public class ClassificationsProtocol extends ProtocolBase {

	private ClassificationsData data = new ClassificationsData();

    public ClassificationsProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public ClassificationsData getData() {
		return data;
	}

}
