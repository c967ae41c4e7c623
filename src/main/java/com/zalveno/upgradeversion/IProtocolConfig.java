package com.zalveno.upgradeversion;

/**
 * 定义检查更新协议配置
 */
public interface IProtocolConfig {

    /**
     * 检查版本更新的URL
     */
    String getCheckUpdateProtocolUrl();
    
    /**
     * 检查版本更新请求结果格式
     */
    int getResultFormat();
}
