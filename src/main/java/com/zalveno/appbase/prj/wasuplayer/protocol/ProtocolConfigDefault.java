/*
 * Default protocol configuration that returns one fixed ad-links URL.
 */
package com.zalveno.appbase.prj.wasuplayer.protocol;

public class ProtocolConfigDefault implements IProtocolConfig {

    @Override
    public String getAdLinksUrl() {
        return "http://desk-api.example/ali_search/servlet/DeskData?type=boot";
    }
}
