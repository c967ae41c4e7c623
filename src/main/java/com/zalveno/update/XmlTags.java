/*
 * Holds the tag and key names shared by the update code. CheckUpdateData reads the JSON reply
 * through RESPONSE, HEADER, Result, Code, BODY, ClientInfo and the update keys, and SystemInfo
 * uses the CheckUpdate group as its JSON keys. JSON lookups are case-sensitive, so each value must
 * match the server's spelling exactly. Renaming one changes what is sent or read, not just the
 * code.
 */
package com.zalveno.update;

public class XmlTags {
	public static final String REQUEST = "request";
	/**
	 * Top-level key of the reply. getJSONObject throws if the reply lacks it, so nothing after it
	 * is parsed.
	 */
	public final static String RESPONSE = "response";
	public static final String HEADER = "header";
	public static final String BODY = "body";
	
	public static final String UTF8 = "utf-8";
	public final static String KEY = "key";
	
	public final static String Code = "code";
	public static final String ClientVersion = "client-version";
	public static final String UserAgent = "useragent";
	public static final String Plat = "plat";
	public final static String Result = "result";
	public final static String ServerVersion = "serverversion";
	public final static String SUCCESS = "success";
	public static final String Format = "format";
	public static final String PhoneNumber = "phonenumber";
	public static final String UploadInfo = "uploadInfo";
	public static final String Mac = "mac";
	
	//update 
	public static final String ClientInfo = "clientinfo";
	/**
	 * Keys read from the clientinfo object; CheckUpdateData reads a missing one as 0 or an empty
	 * string.
	 */
	public static final String NeedUpdate = "needupdate";
	public static final String UpdateUrl = "updateurl";
	public static final String UpdateVersion = "updateversion";
	public static final String UpdateInfo = "updateinfo";
	
	
	public final static String PROPERTY = "property";
	public final static String MODULE = "module";
	public final static String NUMBER = "Number";
	public static final String INFOLIST = "InfoList";
	public final static String INFO = "Info";
	public final static String VALUE = "value";
	public final static String ROOT = "root";
	public final static String TEMPLATE = "template";
	
	public final static String PLACEID = "PlaceID";
	public final static String VERID = "VerID";
	public final static String VERSRC = "VerSRC";
	public final static String PVURL = "PvURL";
	public final static String STARTTIME = "StartTime";
	public final static String PLAYTIME = "PlayTime";
	public final static String TIMETYPE = "TimeType";
	public final static String TIMEURL = "TimeURL";
	public static final String Desc = "desc";
	public static final String ADLIST = "AdList";
	public static final String AD = "Ad";
	public static final String ID = "ID";
	
	public static final String Width = "width";
	public static final String Height = "height";
	public static final String Duration = "duration";
	public static final String Channels = "channels";
	public static final String Sample_Rate = "sample-rate";
	public static final String Sample_Size = "sample-size";
	public static final String Frame_Rate = "frame-rate";
	public static final String Audio = "audio";
	public static final String Video = "video";
	public static final String Codec = "codec";
	
	//CheckUpdate
	public static final String RequestProtocol_CheckUpdate = "CheckUpdate";
	/**
	 * Keys of the device JSON built by SystemInfo.toString. SoftVersionNum and AccountId have
	 * fields there but are not put into that JSON.
	 */
	public static final String DeviceId = "deviceId";
	public static final String Company = "company";
	public static final String ChipModelNum = "chipModelNum";
	public static final String SoftVersionNum = "softVersionNum";
	public static final String SystemVersion = "systemVersion";
	public static final String StartTime = "startTime";
	public static final String LastCloseTime = "lastCloseTime";
	public static final String OnlineDuration = "onlineDuration";
	public static final String ConnectionType = "connectionType";
	public static final String ConnectionMode = "connectionMode";
	public final static String AccountId = "accountId";
	
	/**
	 * Its value is the screen size written as width*height, for example 1280*720.
	 */
	public final static String TVResolutionFactor = "TVResolutionFactor";
}
