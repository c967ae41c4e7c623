/*
 * Turns a JSON location reply into a raw location string and a city name taken from it. The
 * constructor reads "status" and, only when it is "0", takes the first element of the "data"
 * array, stores its "location" and passes it to parseCity. A JSONException is logged, leaving any
 * fields not yet set null.
 */
package net.wellenia.protocol;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationData {
	
	public static final String TAG = LocationData.class.getName();
	public String location;
    public String city;	
	
	public LocationData(String jsonStr){
		String status;
		try {
            JSONObject jsonObj = new JSONObject(jsonStr);  
            status = jsonObj.getString("status");  
            if ("0".equals(status)) {
            	JSONArray datas = jsonObj.getJSONArray("data"); 
            	if ((datas != null) && (datas.length() >= 1)) {
            		JSONObject data = datas.getJSONObject(0);
            		this.location = data.getString("location");
            		this.city = this.parseCity(this.location);
            	}
            }
		} catch (JSONException e) {
			MyLog.e(TAG, "getLocation exception :", e);
		}
	}
	
	public static LocationData parser(String jsonStr) {
		return new LocationData(jsonStr);
	}
	
	private String parseCity(String location) {
		String city = "";
		String pattern = "";	
		
		// Checks the field rather than the parameter; the constructor passes the field itself, so
		// both are the same value.
		if ((this.location == null) || ("".equals(this.location))) {
			return city;
		}
		
		if (location.contains("香港")) {
			city = "香港";
		} else if (location.contains("澳门")) {
			city = "澳门";
		} else {
			if (location.contains("自治区")) {
				pattern += "自治区";
			} else if (location.contains("省")){
				pattern += "省";
			}
			try {
				// Example: "广东省深圳市南山区" gives the regex "省(.+?)市", and the lazy group captures
				// "深圳"; with no marker, the group runs from the string's start.
				Pattern pt = Pattern.compile(pattern + "(.+?)市");  
				Matcher mh = pt.matcher(location);  
				// If nothing matches, group throws IllegalStateException, which is caught, so city
				// stays "".
				mh.find();
				city = mh.group(1);				
			} catch (Exception e) {

			}
		}

		return city;
	}
	
	
}
