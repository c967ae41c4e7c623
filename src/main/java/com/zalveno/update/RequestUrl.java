package com.zalveno.update;

public class RequestUrl
{
    public static String get(KeyEnums key)
    {
        String url = "";
        switch (key)
        {
        	case TVCheckUpdate:
	    	{
				url = "http://service.example/updateservice/action.do";
	    		break;
	    	}
			default:
				break;
		}
		return url;
	}
}
