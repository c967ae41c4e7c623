/*
 * Parses an authentication reply that may be XML or JSON, choosing the format by the last
 * non-blank character. For XML, a pull parser walks every start tag, and six tag names from
 * FieldEnums fill the matching fields. For JSON, only the result and check message are read, and
 * the four node and URL fields are set to empty strings. Null or blank input leaves all fields
 * null. Parse errors are printed, and any fields already set are kept.
 */
package com.zalveno.player.protocol;

import android.util.Xml;

import com.zalveno.player.enums.FieldEnums;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AuthData {
    
    private String result;
    private String checkMessage;
    private String nodeHost;
    private String nodeUrl;
    private String picUrl;
    private String searchUrl;
    
    /**
     * Leaves every field null, to be filled through the setters.
     */
    public AuthData() {}
    
    public AuthData(String jsonStr) {
        if(jsonStr == null || "".equals(jsonStr.trim())) return;
        // Only the trailing character decides: '>' means XML, '}' means JSON, and anything else
        // leaves all fields null.
        if (jsonStr.trim().endsWith(">")) { // XML
            ByteArrayInputStream is = new ByteArrayInputStream(jsonStr.getBytes());
            XmlPullParser xml = Xml.newPullParser();
            try {
                xml.setInput(is, "utf-8");
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = xml.getName();
                            // XML uses the SUCCESS and CheckMessage tag names, while the JSON
                            // branch reads the RESULT and CHECK_MESSAGE keys.
                            if (FieldEnums.SUCCESS.getVal().equals(tagName)) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next() moves past that element.
                                setResult(xml.nextText());
                            } else if (FieldEnums.CheckMessage.getVal().equals(tagName)) {
                                setCheckMessage(xml.nextText());
                            } else if (FieldEnums.NODE_HOST.getVal().equals(tagName)){
                                setNodeHost(xml.nextText());
                            } else if (FieldEnums.NODE_URL.getVal().equals(tagName)) {
                                setNodeUrl(xml.nextText());
                            } else if (FieldEnums.PIC_URL.getVal().equals(tagName)) {
                                setPicUrl(xml.nextText());
                            } else if (FieldEnums.SEARCH_URL.getVal().equals(tagName)) {
                                setSearchUrl(xml.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:   
                            break;
                        default:
                            break;
                    }
                    eventType = xml.next();
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (jsonStr.trim().endsWith("}")) { // JSON
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString throws when a key is missing, which skips every later setter; a reply
                // without the check-message key leaves the node and URL fields null rather than
                // empty.
                setResult(jsonObj.getString(FieldEnums.RESULT.getVal()));
                setCheckMessage(jsonObj.getString(FieldEnums.CHECK_MESSAGE.getVal()));
                setNodeHost("");
                setNodeUrl("");
                setPicUrl("");
                setSearchUrl("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Same as calling the constructor.
     */
    public static AuthData parser(String jsonStr) {
        return new AuthData(jsonStr);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }

    public String getNodeHost() {
        return nodeHost;
    }

    public void setNodeHost(String nodeHost) {
        this.nodeHost = nodeHost;
    }

    
    public String getNodeUrl() {
        return nodeUrl;
    }

    
    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    
    public String getPicUrl() {
        return picUrl;
    }

    
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    
    public String getSearchUrl() {
        return searchUrl;
    }

    
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
}
