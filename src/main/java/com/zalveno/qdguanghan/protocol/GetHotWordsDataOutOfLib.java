/*
 * Model for the hot-words response. Once ModelBase accepts the JSON, from reads response.body and
 * fills two lists: hot-word entries and recommended content items. Each entry parses itself from
 * its own JSON object.
 */
package com.zalveno.qdguanghan.protocol;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.ModelBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHotWordsDataOutOfLib extends ModelBase{


	/**
	 * Both lists are created once and only appended to, so calling from a second time adds the
	 * entries again; the getters return these same list objects.
	 */
	private ArrayList<ContentHot>                    hotWord_list            = new ArrayList<ContentHot>();
    private ArrayList<GetContentListData.Content>    recommend_list          = new ArrayList<GetContentListData.Content>();

    


	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// A missing hotwords_list or recommend_list array is skipped and leaves that list
			// empty, while from still returns true.
			JSONObject object = json.optJSONObject("response").optJSONObject("body");
			JSONArray jahotwords = object.optJSONArray("hotwords_list");
			if(jahotwords!=null){
			    for(int i=0;i<jahotwords.length();i++){
			        JSONObject jo = jahotwords.optJSONObject(i);
			        ContentHot content = new ContentHot();
			        content.from(jo);
			        hotWord_list.add(content);
			    }
			}
            JSONArray ja = object.optJSONArray("recommend_list");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    GetContentListData.Content content = new GetContentListData.Content();
                    content.from(jo);
                    recommend_list.add(content);
                }
            }
            
			return true;
		}
		return false;
	}
	

    public ArrayList<ContentHot>getHotWordList(){
      return hotWord_list;
    }
	
    
    public ArrayList<GetContentListData.Content> getRecommendList(){
        return recommend_list;
        
    }

    
	public static class ContentHot{
	    
	    
	    private String contentname = "";
	    private String img_url = "";
	    private String mark = "0";
	    private String downloads = "0";
	    
	    /**
	     * optString returns an empty string for a missing key, so after from the defaults of "0"
	     * no longer hold; contentname is read from the hotword key.
	     */
	    public void from(JSONObject json){
	        
	        this.contentname = json.optString("hotword");
	        this.img_url = json.optString("img_url");
	        this.mark = json.optString("mark");
	        this.downloads = json.optString("downloads");
	        
	    }

        public String getContentName() {
            return contentname;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getMark() {
            return mark;
        }

        public String getDownloads() {
            return downloads;
        }
	    
	    
	}

}
