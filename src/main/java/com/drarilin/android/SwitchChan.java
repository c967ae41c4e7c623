/*
 * Asks the local service on port 9906 to switch channel and reads the ret attribute of its XML
 * reply. run hands the id and fccs to the base task, getCommandUrl turns them into the switch_chan
 * URL, and onCommandResult parses the reply text. getTsUrl builds the matching stream path on its
 * own and needs no task.
 */
package com.drarilin.android;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SwitchChan extends P2pAsyncTask {
	protected static final String p2pUrl = "http://127.0.0.1:9906/#.ts";
	protected static final String p2pSwitchUrl = "http://127.0.0.1:9906/api?func=switch_chan&id=#&link=&userid=&flag=&monitor=&path=&file=&server=";
	private String id;
	private String fccs;
	
	/**
	 * Replaces the # in the template, so id "511" gives the path /511.ts on the same host and
	 * port.
	 */
	public static String getTsUrl(String id){
		return p2pUrl.replace("#", id);
	}

	/**
	 * <result ret="0" id="511" />
	 * 
	 * @param id
	 * @param fccs
	 */
	public static void run(String id, String fccs) {
		SwitchChan p2p = new SwitchChan();
		p2p.execute(id, fccs);
	}
	@Override
	protected String getCommandUrl(String... params){
		this.id = params[0];
		this.fccs = params[1];
		// fccs is appended after the trailing server= of the template, so it becomes the server
		// value; id "5" with fccs "x" gives ...&id=5&...&server=x.
		String url = p2pSwitchUrl.replace("#", id);
		return url + fccs;
	}

	@Override
	protected void onCommandResult(String result) {
		String ret=null;
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(result.getBytes());
		XmlPullParser factory = Xml.newPullParser();
		try {
			factory.setInput(tInputStringStream, "utf-8");
			int event = factory.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = factory.getName();
					if ("result".equals(name)) {
						ret = factory.getAttributeValue(null, "ret");
					}
				}
				event = factory.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// ret stays null when no result tag is found or parsing throws, so only an explicit
		// ret="0" counts as success.
		boolean success = "0".equals(ret);
	}
}
