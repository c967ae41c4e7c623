/*
 * Parses a weather JSON reply. code comes from the status object. For each entry of data.city, the
 * parser reads its info id and name and its days.day array, whose elements are copied field by
 * field into WeaterDayEnity objects. The JSONException catch logs and returns, keeping any fields
 * already set.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeaterEnity {
	public static final String TAG = WeaterEnity.class.getName();
	public String id;
	public String code;
	public String city;
	public List<WeaterDayEnity> days = null;
	public WeaterEnity(String jsonString) {
		try {
			JSONObject jsonObj; 
				jsonObj = new JSONObject(jsonString);
			 JSONObject jsonStatus = jsonObj.getJSONObject("status");
			     code = jsonStatus.optString("code");
			JSONObject jsonData = jsonObj.getJSONObject("data");
			 JSONArray  cityArray = jsonData.optJSONArray("city");
			 // With several cities the fields are overwritten on each pass. id and city end with
			 // the last city's info, and days with the last city that had a day array; e.g. with
			 // cities A (with days) and B (without), id is B's but days are A's.
			 if(cityArray != null){
				 for (int i = 0; i < cityArray.length(); i++) {
					 JSONObject cityObject = cityArray.getJSONObject(i);
					 id = cityObject.getJSONObject("info").optString("id");
					 city = cityObject.getJSONObject("info").optString("name");
					 JSONArray daysArray = cityObject.getJSONObject("days").optJSONArray("day"); 
					 if(daysArray != null){
							 days = new ArrayList<WeaterDayEnity>();
						 for (int m = 0; m < daysArray.length(); m++) {
							 JSONObject daysObject = daysArray.getJSONObject(m);
							 WeaterDayEnity d = new WeaterDayEnity();
							 d.s1 = daysObject.optString("s1");
							 d.s2 = daysObject.optString("s2");
							 d.f1 = daysObject.optString("f1");
							 d.f2 = daysObject.optString("f2");
							 d.t1 = daysObject.optString("t1");
							 d.t2 = daysObject.optString("t2");
							 d.p1 = daysObject.optString("p1");
							 d.p2 = daysObject.optString("p2");
							 d.d1 = daysObject.optString("d1");
							 d.d2 = daysObject.optString("d2");
							 days.add(d);
						}
					 }
				}
			 }
		} catch (JSONException e) {
				MyLog.e(TAG, "login XMPPException :", e);
		}

	}
	
	public static WeaterEnity parser(String jsonString) {
		return new WeaterEnity(jsonString);
	}
}
