/*
 * Base for these JSON models: from records the object it is given so toString can print it, XML
 * input is declined, and each subclass must say what a click does. CommonItem is a reusable tile
 * holding id, title, type, picture and link, which on click opens an external activity carrying
 * its link.
 */
package com.zalveno.appbase.prj.png.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class ModelBase extends Model {
	
	/**
	 * Null until from is called; toString falls back to Model's text meanwhile.
	 */
	private JSONObject json;
	
	public static class CommonItem extends ModelBase
	{
		private String id;
		private String title;
		private int type;
		private String picUrl;
		private String linkUrl;
		
		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public int getType() {
			return type;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public String getLinkUrl() {
			return linkUrl;
		}
		
		@Override
		public boolean from(JSONObject json)
		{
			if (null == json) return false;
			id = json.optString("id");
			title = json.optString("title");
			type = json.optInt("type");
			picUrl = json.optString("picUrl");
			linkUrl = json.optString("linkUrl");
			return super.from(json);
		}

		@Override
		public void onClick(Context context) {
			try {
				String linkUrl = getLinkUrl();
				// Missing links read as empty strings through optString, so such tiles ignore
				// clicks.
				if (!TextUtils.isEmpty(linkUrl))
				{
					Intent intent = new Intent();
			        ComponentName cn = new ComponentName("cn.com.wasu.main", "cn.com.wasu.main.WelcomeActivity");
			        intent.setComponent(cn);
			        intent.putExtra("WEB_URL", linkUrl);
			        intent.putExtra("from", "widget");
			        context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public boolean from(JSONObject json) {
		this.json = json;
		return super.from(json);
	}

	@Override
	public boolean from(XmlPullParser parser) {
		return false;
	}
	
	@Override
	public String toString() {
		return json != null?json.toString():super.toString();
	}
	
	/**
	 * 处理点击事件
	 */
	public abstract void onClick(Context context);
}
