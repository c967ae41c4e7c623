/*
 * Holds the service endpoint as passed through ServerSetting.url; get returns that same url for
 * every key, so all protocols share one endpoint.
 */
package net.wellenia.tools;

import com.zalveno.appbase.utils.ServerSetting;

import net.wellenia.enums.KeyEnums;

public class RequestUrl {
    public static String url = ServerSetting.url("http://service.example/qdghWelleniaTVService/action.do");

    public static String checkUrl = ServerSetting.url("http://service.example/null.html");


    public static String get(KeyEnums key) {
        return url;
    }
}
