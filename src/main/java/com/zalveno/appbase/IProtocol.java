/*
 * Protocols run through execute with a Handler, then expose success, status code, result format
 * and an IModel.
 */
package com.zalveno.appbase;

import android.os.Handler;

public interface IProtocol {
	
	/**
	 * Format codes matching the three IModel.from overloads.
	 */
	static final int PROTOCOL_RESULT_FORMAT_JSON = 0;
	static final int PROTOCOL_RESULT_FORMAT_XML = 1;
	static final int PROTOCOL_RESULT_FORMAT_JSON_ARRAY = 2;
	/**
	 * 协议执行的方法
	 * @param handler
	 *  Handler
	 *  
	 */
	void execute(Handler handler);
	
	
	/**
	 * 判断协议执行结果
	 *  
	 */
	
	boolean succeed();
	/**
	 * int
	 *  获取协议执行结果
	 *  
	 */
	int statusCode();
	
	int resultFormat();
	
	IModel getData();
	
}
