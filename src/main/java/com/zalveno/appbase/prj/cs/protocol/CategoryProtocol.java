/*
 * Paged request for category data that reports its total item count from CategoryData.getTotal,
 * which ProtocolListBase uses to decide whether another page exists.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.CategoryData;

/**
 * 栏目信息（每个栏目的海报，名称，简介，介绍图等）
 * 
 * @see CategoryData
 * 
 * @see ProtocolBase
 * 
 */
public class CategoryProtocol extends ProtocolListBase {

	private CategoryData data = new CategoryData();

	public CategoryProtocol(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public CategoryData getData() {
		return data;
	}

	@Override
	public int getTotalSize() {
		return data.getTotal();
	}

}
