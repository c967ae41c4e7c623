/*
 * Parses an XML string into two advertisement URLs, one for the pause screen and one for the right
 * side. Each URL is the text of the tag named by FieldEnums.AD_STOP or FieldEnums.AD_RIGHT. The
 * static parser method returns null for null or empty input and otherwise builds an instance. A
 * URL whose tag is absent stays null.
 */
package com.zalveno.player.protocol;

import android.util.Xml;

import com.zalveno.player.enums.FieldEnums;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

public class PlayPauseADData
{
    private String mPauseADUrl;
    private String mRightADUrl;
    public PlayPauseADData(){

    }
    public PlayPauseADData(String xmlStr) {

        ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
        XmlPullParser parser = Xml.newPullParser();

        try
        {
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            // Reads events until the end of the document. When a tag repeats, its later text
            // overwrites the earlier value.
            for (;eventType != XmlPullParser.END_DOCUMENT;eventType = parser.next())
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if(FieldEnums.AD_STOP.getVal().equals(tagName))
                        {
                            mPauseADUrl = parser.nextText();
                        }else if(FieldEnums.AD_RIGHT.getVal().equals(tagName))
                        {
                            mRightADUrl = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception ex)
        {
            // A parse error is logged and swallowed, so any URLs read before it are kept and the
            // constructor still completes.
            ex.printStackTrace();
        }finally {
            try {
                // The stream is closed in finally, so it is closed on both success and error.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getmPauseADUrl() {
        return mPauseADUrl;
    }

    public void setmPauseADUrl(String mPauseADUrl) {
        this.mPauseADUrl = mPauseADUrl;
    }

    public String getmRightADUrl() {
        return mRightADUrl;
    }

    public void setmRightADUrl(String mRightADUrl) {
        this.mRightADUrl = mRightADUrl;
    }

    public static PlayPauseADData parser(String xmlStr)
    {
        PlayPauseADData adData = null;
        if(xmlStr !=null && xmlStr.length()!=0)
            adData = new PlayPauseADData(xmlStr);
        return adData;
    }

}
