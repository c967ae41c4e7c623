package com.zalveno.appbase;

/**
 * Each callback gets the protocol object itself, so its status and data can be read.
 */
public interface IAppBaseCallback {
	
	/**
	 * 协议加载成功
	 * @param protocol
	 *  IProtocol. 加载成功的协议对象
	 */
	void onProtocolSucceed(IProtocol protocol);
	
	/**
	 * 协议加载失败
	 * @param protocol
	 *  IProtocol. 加载失败的协议对象
	 */
	void onProtocolFailed(IProtocol protocol);
	
	
	/**
	 * 服务器请求失败
	 * @param protocol
	 *  IProtocol. 加载失败的协议对象
	 */
	void onHttpFailed(IProtocol protocol);
	
}
