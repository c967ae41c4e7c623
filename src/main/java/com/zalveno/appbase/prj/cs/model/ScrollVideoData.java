/*
 * Turns a server response into a list of scroll channels, each holding its scroll videos, and maps
 * channels and videos to database rows. ScrollVideoData.from reads the data object's scrollChannel
 * array and hands each element to ScrollChannel.from. That method builds a ScrollVideo for each
 * entry of its own scrollVideo array and points the video back at the channel through setParent.
 * The persistence methods (prepareFieldDefs, writeFieldValues, readFieldValues) each call the
 * superclass first and then handle their own columns, so the names in each Fields interface must
 * stay the same across all three.
 */
package com.zalveno.appbase.prj.cs.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollVideoData extends ModelBase{
	/**
	 * Filled only by from, which appends without clearing, so calling from twice on the same
	 * object leaves the channels of both responses in this list.
	 */
	private List<ScrollChannel> scrollChannel = new ArrayList<ScrollChannel>();
	
	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			JSONObject jData = json.optJSONObject("data");
			// A response without a data object is rejected, but a data object without a
			// scrollChannel array still returns true with no channels added.
			if (jData != null) {
				JSONArray arrChannel = jData.optJSONArray("scrollChannel");
				for (int i = 0; arrChannel != null && i < arrChannel.length(); i++) {
					// Every array slot yields a channel because the result of channel.from is not
					// checked, whereas ScrollVideoRecommendData drops slots that fail to parse.
					ScrollChannel channel = new ScrollChannel();
					channel.from(arrChannel.optJSONObject(i));
					scrollChannel.add(channel);
				}
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the live list, so callers that modify it change this object's state.
	 */
	public List<ScrollChannel> getScrollChannel() {
		return scrollChannel;
	}


	public static class ScrollChannel extends Model {

		private int channelId = -1;
		private String channelName = "";
		private List<ScrollVideo> scrollVideo = new ArrayList<ScrollVideo>();
		
		public ScrollChannel() {
		}

		public ScrollChannel(Model model) {
		}
		
		/**
		 * Copies the id and name but assigns the same scrollVideo list instance, so videos added
		 * through either channel appear in both, and those videos' parent still points at the
		 * source channel.
		 */
		public ScrollChannel(ScrollChannel config) {
			this.channelId = config.channelId;
			this.channelName = config.channelName;
			this.scrollVideo=config.scrollVideo;
		}
	

		@Override
		public boolean from(JSONObject json) {
			if (super.from(json)) {
				// optInt yields 0 when the key is absent or not numeric, so a parsed channel never
				// keeps the -1 default; optString likewise yields an empty string for a missing
				// name.
				this.channelId = json.optInt("channelId");
				this.channelName = json.optString("channelName");
				JSONArray arrVideo = json.optJSONArray("scrollVideo");
				for (int i = 0; arrVideo != null && i < arrVideo.length(); i++) {
					ScrollVideo sv = new ScrollVideo();
					sv.from(arrVideo.optJSONObject(i));
					// Linking each video to this channel lets code holding only a video reach its
					// channel's id and name.
					sv.setParent(this);
					scrollVideo.add(sv);
				}
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void prepareFieldDefs(ArrayList<String> defs) {
			super.prepareFieldDefs(defs);
			defs.add(Fields.CHANNELID + " NUMERIC");
			defs.add(Fields.CHANNELNAME + " TEXT");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.CHANNELID, this.channelId);
			values.put(Fields.CHANNELNAME, this.channelName);
		}

		@Override
		public void readFieldValues(Cursor c) {
			super.readFieldValues(c);
			// Lookups use the same Fields names as prepareFieldDefs and writeFieldValues, so
			// adding or renaming a column means changing all three methods together.
			this.channelId = c.getInt(c.getColumnIndex(Fields.CHANNELID));
			this.channelName = c.getString(c.getColumnIndex(Fields.CHANNELNAME));
		}

		public interface Fields extends Model.Fields {
			String CHANNELID = "channelId";
			String CHANNELNAME = "channelName";
			String SCROLLVIDEO = "scrollVideo";
		};
		
		public int getChannelId() {
			return channelId;
		}

		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}

		public String getChannelName() {
			return channelName;
		}

		public void setChannelName(String channelName) {
			this.channelName = channelName;
		}

		public List<ScrollVideo> getScrollVideo() {
			return scrollVideo;
		}
		
		public static class ScrollVideo extends Model {

			private int id = -1;
			private String jsonUrl = "";
			private String layoutCode = "";
			private String name="";
			private String picUrl="";
			private String videoUrl="";
			/**
			 * Set by ScrollChannel.from for parsed videos; it is not a column, so a video read
			 * from a cursor has no parent until setParent is called.
			 */
			private ScrollChannel parent = null;

			public ScrollVideo() {
			}

			public ScrollVideo(Model model) {
			}

			public ScrollVideo(ScrollVideo video) {
				this.id = video.id;
				this.jsonUrl = video.jsonUrl;
				this.layoutCode = video.layoutCode;
				this.name = video.name;
				this.picUrl = video.picUrl;
				this.videoUrl = video.videoUrl;
				this.parent = video.parent;
			}
			@Override
			public boolean from(JSONObject json) {
				if(super.from(json)){
					// As with the channel id, a missing id becomes 0 rather than the -1 default,
					// and each missing string becomes empty.
					this.id = json.optInt("id");
					this.jsonUrl = json.optString("jsonUrl");
					this.layoutCode = json.optString("layoutCode");
					this.name=json.optString("name");
					this.picUrl=json.optString("picUrl");
					this.videoUrl=json.optString("videoUrl");
					return true;
				}else{
					return false;
				}
			}
			
			@Override
			public void prepareFieldDefs(ArrayList<String> defs) {
				super.prepareFieldDefs(defs);
				defs.add(Fields.ID + " NUMERIC");
				defs.add(Fields.JSONURL + " TEXT");
				defs.add(Fields.LAYOUTCODE + " TEXT");
				defs.add(Fields.NAME + " TEXT");
				defs.add(Fields.PICURL + " TEXT");
				defs.add(Fields.VIDEOURL + " TEXT");
			}
			
			@Override
			public void writeFieldValues(ContentValues values) {
				super.writeFieldValues(values);
				values.put(Fields.ID, this.id);
				values.put(Fields.JSONURL, this.jsonUrl);
				values.put(Fields.LAYOUTCODE, this.layoutCode);
				values.put(Fields.NAME, this.name);
				values.put(Fields.PICURL, this.picUrl);
				values.put(Fields.VIDEOURL, this.videoUrl);
			}

			@Override
			public void readFieldValues(Cursor c) {
				super.readFieldValues(c);
				this.id = c.getInt(c.getColumnIndex(Fields.ID));
				this.jsonUrl = c.getString(c.getColumnIndex(Fields.JSONURL));
				this.layoutCode = c.getString(c.getColumnIndex(Fields.LAYOUTCODE));
				this.name = c.getString(c.getColumnIndex(Fields.NAME));
				this.picUrl = c.getString(c.getColumnIndex(Fields.PICURL));
				this.videoUrl = c.getString(c.getColumnIndex(Fields.VIDEOURL));
			}

			public interface Fields extends Model.Fields {
				String ID = "id";
				String JSONURL = "jsonUrl";
				String LAYOUTCODE = "layoutCode";
				String NAME = "name";
				String PICURL = "picUrl";
				String VIDEOURL = "videoUrl";
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getJsonUrl() {
				return jsonUrl;
			}

			public void setJsonUrl(String jsonUrl) {
				this.jsonUrl = jsonUrl;
			}

			public String getLayoutCode() {
				return layoutCode;
			}

			public void setLayoutCode(String layoutCode) {
				this.layoutCode = layoutCode;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getPicUrl() {
				return picUrl;
			}


			public void setPicUrl(String picUrl) {
				this.picUrl = picUrl;
			}

			public String getVideoUrl() {
				return videoUrl;
			}

			public void setVideoUrl(String videoUrl) {
				this.videoUrl = videoUrl;
			}

			public ScrollChannel getParent() {
				return parent;
			}

			public void setParent(ScrollChannel parent) {
				this.parent = parent;
			}

		}

	}
}
