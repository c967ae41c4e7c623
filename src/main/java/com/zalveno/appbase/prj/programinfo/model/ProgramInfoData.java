/*
 * Turns a program-detail JSON response into one program record, its tags with their playable
 * sources, and a list of recommendations. The outer from reads the "data" object and hands its
 * "program" object, "tag" array and "recommend" array to the nested classes' own from methods.
 * Each tag parses its "source" array into Source objects the same way. After parsing, each child
 * gets a back-link to its owner; recommendations are the exception. Program can also round-trip
 * through a database row: prepareFieldDefs declares the columns, writeFieldValues fills
 * ContentValues and readFieldValues reads a Cursor, all keyed by the same Fields names used for
 * JSON.
 */
package com.zalveno.appbase.prj.programinfo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.programinfo.protocol.ProgramInfoProtocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramInfoData extends ModelBase {
	/**
	 * Each Fields constant serves both as the JSON key in from and as the column name in the three
	 * database methods, so renaming one changes both the JSON key read and the column written.
	 */
	public static class Program extends Model {
		public interface Fields extends Model.Fields {
			final static String ACTOR = "actor";
			final static String CLICKNUM = "clickNum";
			final static String CPCODE = "cpCode";
			final static String DESCRIPTION = "description";
			final static String DIRECTOR = "director";
			final static String ENGNAME = "engname";
			final static String ID = "id";
			final static String ISFREE = "isFree";
			final static String LANGUAGE = "language";
			final static String MODULE = "module";
			final static String NAME = "name";
			final static String NODEID = "nodeId";
			final static String PICURL = "picUrl";
			final static String PUBTIME = "pubtime";
			final static String RATETYPE = "rateType";
			final static String REGION = "region";
			final static String SHOWTYPE = "showType";
			final static String TOTALSERVAL = "totalServal";
			final static String VIEWPOINT = "viewPoint";
			final static String YEAR = "year";
		}
		
		public final static int SHOWTYPE_MOVIE = 1;
		public final static int SHOWTYPE_TV = 3;
		
		public final static int SHOWTYPE_EITHER_MOVIE_NOR_TV = 0;

		/**
		 * These defaults hold only until from or readFieldValues runs. After from, a missing key
		 * gives 0 for int fields rather than -1, and "" for string fields, because optInt and
		 * optString fall back to those values.
		 */
		private String actor = "";
		private int clickNum = -1;
		private String cpCode = "";
		private String description = "";
		private String director = "";
		private String engname = "";
		private int id = -1;
		private int isFree = -1;
		private String language = "";
		private int module = -1;
		private String name = "";
		private int nodeId = -1;
		private String picUrl = "";
		private String pubtime = "";
		private int rateType = -1;
		private String region = "";
		private int showType = -1;
		private int totalServal = -1;
		private String viewPoint = "";
		private String year = "";
		
		/**
		 * Set by ProgramInfoData.from after parsing. It is not written by writeFieldValues, not
		 * read back by readFieldValues and not copied by the copy constructor.
		 */
		private ProgramInfoData parent = null;

		public Program() {
		}

		public Program(Model parent) {
		}

		/**
		 * Copies every data field one by one; the parent link stays null in the copy.
		 */
		public Program(Program src) {
			actor = src.actor;
			clickNum = src.clickNum;
			cpCode = src.cpCode;
			description = src.description;
			director = src.director;
			engname = src.engname;
			id = src.id;
			isFree = src.isFree;
			language = src.language;
			module = src.module;
			name = src.name;
			nodeId = src.nodeId;
			picUrl = src.picUrl;
			pubtime = src.pubtime;
			rateType = src.rateType;
			region = src.region;
			showType = src.showType;
			totalServal = src.totalServal;
			viewPoint = src.viewPoint;
			year = src.year;
		}
		
		@Override
		public boolean from(JSONObject object) {
			// Fields are filled only when the base class's from succeeds. A missing key, or an int
			// key whose value can't be converted, yields 0 for int fields; a missing string key
			// yields "".
			if (super.from(object)) {
				actor = object.optString(Fields.ACTOR);
				clickNum = object.optInt(Fields.CLICKNUM);
				cpCode = object.optString(Fields.CPCODE);
				description = object.optString(Fields.DESCRIPTION);
				director = object.optString(Fields.DIRECTOR);
				engname = object.optString(Fields.ENGNAME);
				id = object.optInt(Fields.ID);
				isFree = object.optInt(Fields.ISFREE);
				language = object.optString(Fields.LANGUAGE);
				module = object.optInt(Fields.MODULE);
				name = object.optString(Fields.NAME);
				nodeId = object.optInt(Fields.NODEID);
				picUrl = object.optString(Fields.PICURL);
				pubtime = object.optString(Fields.PUBTIME);
				rateType = object.optInt(Fields.RATETYPE);
				region = object.optString(Fields.REGION);
				showType = object.optInt(Fields.SHOWTYPE);
				totalServal = object.optInt(Fields.TOTALSERVAL);
				viewPoint = object.optString(Fields.VIEWPOINT);
				year = object.optString(Fields.YEAR);
				
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void prepareFieldDefs(ArrayList<String> fieldDefs) {
			// The base columns are added first. Each column added here must have a matching put in
			// writeFieldValues and a matching read in readFieldValues under the same name, or the
			// table and the row data drift apart.
			super.prepareFieldDefs(fieldDefs);
			fieldDefs.add(Fields.ACTOR + " TEXT");
			fieldDefs.add(Fields.CLICKNUM + " NUMERIC");
			fieldDefs.add(Fields.CPCODE + " TEXT");
			fieldDefs.add(Fields.DESCRIPTION + " TEXT");
			fieldDefs.add(Fields.DIRECTOR + " TEXT");
			fieldDefs.add(Fields.ENGNAME + " TEXT");
			fieldDefs.add(Fields.ID + " NUMERIC");
			fieldDefs.add(Fields.ISFREE + " NUMERIC");
			fieldDefs.add(Fields.LANGUAGE + " TEXT");
			fieldDefs.add(Fields.MODULE + " NUMERIC");
			fieldDefs.add(Fields.NAME + " TEXT");
			fieldDefs.add(Fields.NODEID + " NUMERIC");
			fieldDefs.add(Fields.PICURL + " TEXT");
			fieldDefs.add(Fields.PUBTIME + " TEXT");
			fieldDefs.add(Fields.RATETYPE + " NUMERIC");
			fieldDefs.add(Fields.REGION + " TEXT");
			fieldDefs.add(Fields.SHOWTYPE + " NUMERIC");
			fieldDefs.add(Fields.TOTALSERVAL + " NUMERIC");
			fieldDefs.add(Fields.VIEWPOINT + " TEXT");
			fieldDefs.add(Fields.YEAR + " TEXT");
		}
		
		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.ACTOR, actor);
			values.put(Fields.CLICKNUM, clickNum);
			values.put(Fields.CPCODE, cpCode);
			values.put(Fields.DESCRIPTION, description);
			values.put(Fields.DIRECTOR, director);
			values.put(Fields.ENGNAME, engname);
			values.put(Fields.ID, id);
			values.put(Fields.ISFREE, isFree);
			values.put(Fields.LANGUAGE, language);
			values.put(Fields.MODULE, module);
			values.put(Fields.NAME, name);
			values.put(Fields.NODEID, nodeId);
			values.put(Fields.PICURL, picUrl);
			values.put(Fields.PUBTIME, pubtime);
			values.put(Fields.RATETYPE, rateType);
			values.put(Fields.REGION, region);
			values.put(Fields.SHOWTYPE, showType);
			values.put(Fields.TOTALSERVAL, totalServal);
			values.put(Fields.VIEWPOINT, viewPoint);
			values.put(Fields.YEAR, year);
		}
		
		@Override
		public void readFieldValues(Cursor c) {
			// Values are looked up by column name, not by position, so the cursor must come from a
			// table built with prepareFieldDefs. For a column it lacks, getColumnIndex returns -1.
			super.readFieldValues(c);
			actor = c.getString(c.getColumnIndex(Fields.ACTOR));
			clickNum = c.getInt(c.getColumnIndex(Fields.CLICKNUM));
			cpCode = c.getString(c.getColumnIndex(Fields.CPCODE));
			description = c.getString(c.getColumnIndex(Fields.DESCRIPTION));
			director = c.getString(c.getColumnIndex(Fields.DIRECTOR));
			engname = c.getString(c.getColumnIndex(Fields.ENGNAME));
			id = c.getInt(c.getColumnIndex(Fields.ID));
			isFree = c.getInt(c.getColumnIndex(Fields.ISFREE));
			language = c.getString(c.getColumnIndex(Fields.LANGUAGE));
			module = c.getInt(c.getColumnIndex(Fields.MODULE));
			name = c.getString(c.getColumnIndex(Fields.NAME));
			nodeId = c.getInt(c.getColumnIndex(Fields.NODEID));
			picUrl = c.getString(c.getColumnIndex(Fields.PICURL));
			pubtime = c.getString(c.getColumnIndex(Fields.PUBTIME));
			rateType = c.getInt(c.getColumnIndex(Fields.RATETYPE));
			region = c.getString(c.getColumnIndex(Fields.REGION));
			showType = c.getInt(c.getColumnIndex(Fields.SHOWTYPE));
			totalServal = c.getInt(c.getColumnIndex(Fields.TOTALSERVAL));
			viewPoint = c.getString(c.getColumnIndex(Fields.VIEWPOINT));
			year = c.getString(c.getColumnIndex(Fields.YEAR));
		}

		public String getActor() {
			return actor;
		}

		public void setActor(String actor) {
			this.actor = actor;
		}

		public int getClickNum() {
			return clickNum;
		}

		public void setClickNum(int clickNum) {
			this.clickNum = clickNum;
		}

		public String getCpCode() {
			return cpCode;
		}

		public void setCpCode(String cpCode) {
			this.cpCode = cpCode;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDirector() {
			return director;
		}

		public void setDirector(String director) {
			this.director = director;
		}

		public String getEngname() {
			return engname;
		}

		public void setEngname(String engname) {
			this.engname = engname;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getIsFree() {
			return isFree;
		}

		public void setIsFree(int isFree) {
			this.isFree = isFree;
		}

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public int getModule() {
			return module;
		}

		public void setModule(int module) {
			this.module = module;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getNodeId() {
			return nodeId;
		}

		public void setNodeId(int nodeId) {
			this.nodeId = nodeId;
		}

		public String getPicUrl() {
			return picUrl;
		}
		
		/**
		 * Appends a size suffix to the stored URL. For example, picUrl "img/p.jpg" with 200 and
		 * 300 gives "img/p.jpg!t200x300.jpg". Unlike Recommend, this URL is not passed through
		 * ensureDomain.
		 */
		public String getPicUrl(int width, int height) {
			return picUrl + "!t" + width + "x" + height + ".jpg";
		}
		
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getPubtime() {
			return pubtime;
		}

		public void setPubtime(String pubtime) {
			this.pubtime = pubtime;
		}

		public int getRateType() {
			return rateType;
		}

		public void setRateType(int rateType) {
			this.rateType = rateType;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public int getShowType() {
			return showType;
		}

		public void setShowType(int showType) {
			this.showType = showType;
		}

		public int getTotalServal() {
			return totalServal;
		}

		public void setTotalServal(int totalServal) {
			this.totalServal = totalServal;
		}

		public String getViewPoint() {
			return viewPoint;
		}

		public void setViewPoint(String viewPoint) {
			this.viewPoint = viewPoint;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}
		
		public ProgramInfoData getParent() {
			return parent;
		}
		
		public void setParent(ProgramInfoData parent) {
			this.parent = parent;
		}
	}

	/**
	 * One entry of the "tag" array. Its parent is set by ProgramInfoData.from, and it owns the
	 * Source list parsed from its own "source" array.
	 */
	public static class Tag extends ModelBase {
		
		public static class Source extends ModelBase {
			private Tag parent;
			private String fileName = "";
			private String cdn = "";
			private int length = 0;
			private int size = 0;
			private int fileId = 0;
			private int startTime = 0;
			private int endTime = 0;
			
			private int ppvId = 0;

			@Override
			public boolean from(JSONObject object) {
				// Reads keys straight from string literals, with no Fields interface. Missing keys
				// fall back to 0 for ints and "" for strings. The parent is not set here; Tag.from
				// sets it after this call.
				if (super.from(object)) {
					fileName = object.optString("fileName");
					cdn = object.optString("cdn");
					length = object.optInt("length");
					size = object.optInt("size");
					fileId = object.optInt("fileId");
					startTime = object.optInt("startTime");
					endTime = object.optInt("endTime");
					ppvId = object.optInt("ppvId");
					
					return true;
				} else {
					return false;
				}
			}

			public String getFileName() {
				return fileName;
			}

			public String getCdn() {
				return cdn;
			}

			public int getLength() {
				return length;
			}

			public int getSize() {
				return size;
			}

			public int getFileId() {
				return fileId;
			}

			public int getStartTime() {
				return startTime;
			}

			public int getEndTime() {
				return endTime;
			}

			public int getPpvId() {
				return ppvId;
			}

			public Tag getParent() {
				return parent;
			}

			public void setParent(Tag parent) {
				this.parent = parent;
			}
		}
		
		/**
		 * Compared by ProgramInfoData.getHighestRateTag to choose a tag.
		 */
		private int rate = 0;
		private String tag = "";
		private ProgramInfoData programInfo = null;
		/**
		 * Not read from JSON; it stays 0 unless setPrice is called.
		 */
		private double price = 0;

		public void setParent(ProgramInfoData programInfo) {
			this.programInfo = programInfo;
		}
		
		public ProgramInfoData getParent() {
			return programInfo;
		}
		
		/**
		 * Filled only by from, which appends, so a second from call adds to the existing sources.
		 */
		private ArrayList<Source> sources = new ArrayList<Source>();

		@Override
		public boolean from(JSONObject object) {
			if (super.from(object)) {
				rate = object.optInt("rate");
				tag = object.optString("tag");

				// An absent or non-array "source" leaves the list unchanged. The return value of
				// each Source.from is ignored, so every array slot adds a Source, even one that
				// failed to parse.
				JSONArray items = object.optJSONArray("source");
				if (items != null) {
					Source item = null;
					for (int i = 0; i < items.length(); ++i) {
						item = new Source();
						item.from(items.optJSONObject(i));
						item.setParent(this);
						sources.add(item);
					}
				}
				return true;
			} else {
				return false;
			}
		}
		
		public int getRate() {
			return rate;
		}

		public String getTag() {
			return tag;
		}

		public ArrayList<Source> getSources() {
			return sources;
		}

		public double getPrice() {
			return price;
		}
		
		public void setPrice(double price) {
			this.price = price;
		}
	}
	
	/**
	 * One entry of the "recommend" array. Its id is derived from jsonUrl on each getId call and is
	 * not stored.
	 */
	public static class Recommend extends ModelBase {
		private String jsonUrl = "";
		private String name = "";
		private String picUrl = "";
		private String viewPoint = "";

		@Override
		public boolean from(JSONObject object) {
			if (super.from(object)) {
				jsonUrl = object.optString("jsonurl");
				name = object.optString("name");
				// Only this picUrl goes through ensureDomain, so relative paths become absolute
				// here.
				picUrl = ensureDomain(object.optString("picUrl"));
				viewPoint = object.optString("viewPoint");
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Returns 0 for an empty or null path, or when "assetId=" is absent. Otherwise it parses
		 * everything after the marker, so the id must end the string. For "page?assetId=123" it
		 * returns 123, while "page?assetId=123&x=1" makes Integer.valueOf throw
		 * NumberFormatException.
		 */
		private int getIdFromPath(String path) {
			if (!TextUtils.isEmpty(path)) {
				int idx = path.indexOf("assetId=");
				if (idx < 0) {
					return 0;
				}
				// The 8 skips the length of "assetId=" itself.
				String idString = path.substring(idx + 8);
				int id = Integer.valueOf(idString);
				return id;
			} else {
				return 0;
			}
		}
		
		public int getId() {
			return getIdFromPath(jsonUrl);
		}

		public String getJsonUrl() {
			return jsonUrl;
		}

		public String getName() {
			return name;
		}

		public String getPicUrl() {
			return picUrl;
		}
		
		public String getPicUrl(int width, int height) {
			return picUrl + "!t" + width + "x" + height + ".jpg";
		}

		public String getViewPoint() {
			return viewPoint;
		}
	}

	/**
	 * Created up front, so getProgram never returns null, even before from runs or when from
	 * fails.
	 */
	private Program program = new Program();
	private ArrayList<Tag> tags = new ArrayList<Tag>();
	private ArrayList<Recommend> recommends = new ArrayList<Recommend>();
	
	@Override
	public boolean from(JSONObject object) {
		// Returns false when the base class rejects the object or when there is no "data" object.
		// In that case the program, tags and recommends are left untouched. Tags and recommends
		// are appended, so a repeated call adds to the earlier entries.
		if (super.from(object)) {
			JSONObject data = object.optJSONObject("data");
			if (data == null) {
				return false;
			}
			
			program.from(data.optJSONObject("program"));
			// The parent is linked after parsing, so Program.from itself never sees it.
			program.setParent(this);

			JSONArray items = data.optJSONArray("tag");
			if (items != null) {
				Tag item = null;
				for (int i = 0; i < items.length(); ++i) {
					item = new Tag();
					item.from(items.optJSONObject(i));
					item.setParent(this);
					tags.add(item);
				}
			}
			
			// Recommendations get no parent link, unlike the program and the tags.
			items = data.optJSONArray("recommend");
			if (items != null) {
				Recommend item = null;
				for (int i = 0; i < items.length(); ++i) {
					item = new Recommend();
					item.from(items.optJSONObject(i));
					recommends.add(item);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	public Program getProgram() {
		return program;
	}

	public ArrayList<Tag> getTags() {
		return tags;
	}
	
	/**
	 * Returns null when there are no tags. Because the comparison is strictly greater, a tie keeps
	 * the earliest tag: for rates 2, 5, 5 the first tag with rate 5 is returned.
	 */
	public Tag getHighestRateTag() {
		Tag tag = null;
		for (Tag t : tags) {
			if (tag == null) {
				tag = t;
			} else if (t.getRate() > tag.getRate()) {
				tag = t;
			}
		}
		return tag;
	}

	public ArrayList<Recommend> getRecommends() {
		return recommends;
	}
	
	private final static String HTTP = "http://";
	// Prefixes relative URLs with the protocol's domain.
	private static String ensureDomain(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (!url.contains(HTTP) && !url.contains("https://")) {
				url = HTTP + ProgramInfoProtocol.domain + url;
			}
		}
		return url;
	}
}
