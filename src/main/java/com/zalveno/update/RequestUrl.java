/*
 * Maps each KeyEnums key to its server URL through ServerSetting.url; keys without a case get an
 * empty string.
 */
package com.zalveno.update;

import com.zalveno.appbase.utils.ServerSetting;

public class RequestUrl
{
    public static String get(KeyEnums key)
    {
        String url = "";
        switch (key)
        {
        	case TVCheckUpdate:
	    	{
				url = ServerSetting.url("http://service.example/updateservice/action.do");
	    		break;
	    	}
			default:
				break;
		}
		return url;
	}
}
