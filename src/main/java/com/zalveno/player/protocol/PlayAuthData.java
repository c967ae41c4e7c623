/*
 * Parses a play-authorisation reply that may be XML or JSON, choosing the format by the last
 * non-blank character. XML start tags fill the result, check message and info hash. JSON reads
 * only the result and check message, using the same SUCCESS and CheckMessage names as the XML
 * tags, so infoHash stays null for a JSON reply. Null or blank input leaves every field null, and
 * parse errors are printed, not thrown.
 */
package com.zalveno.player.protocol;

import android.util.Xml;

import com.zalveno.player.enums.FieldEnums;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class PlayAuthData {
	
	private String result;
	private String checkMessage;
	private String infoHash;
	
	public PlayAuthData(){}
	
	public PlayAuthData(String jsonStr){
		// Returns with every field null, the same state as the no-argument constructor.
		if(jsonStr == null || "".equals(jsonStr.trim())) return;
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
                            if (FieldEnums.SUCCESS.getVal().equals(tagName)) {
                                setResult(xml.nextText());
                            } else if (FieldEnums.CheckMessage.getVal().equals(tagName)) {
                                setCheckMessage(xml.nextText());
                            } else if (FieldEnums.INFOHASH.getVal().equals(tagName)){
                                // infoHash can only be set from an XML reply or through its
                                // setter.
                                setInfoHash(xml.nextText());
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
                // A missing SUCCESS key throws before the message is read, leaving both fields
                // null.
                setResult(jsonObj.getString(FieldEnums.SUCCESS.getVal()));
                setCheckMessage(jsonObj.getString(FieldEnums.CheckMessage.getVal()));                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }		
	}
	
	/**
	 * Same as calling the constructor.
	 */
	public static PlayAuthData parser(String jsonStr){
		return new PlayAuthData(jsonStr);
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

	public String getInfoHash() {
		return infoHash;
	}

	public void setInfoHash(String infoHash) {
		this.infoHash = infoHash;
	}
	
}
