/*
 * Parses a consumption-history reply into a total count and a list of ConsumeRecord entries, one
 * per object in the "allset" array. from runs the base parse, reads count, then builds a new
 * ConsumeRecord for each array element and keeps it only if that record's own from returns true.
 * The list is appended to, not replaced, so calling from twice on one object gathers the records
 * of both replies. Neither class overrides the column methods, so this data is only parsed from
 * JSON and held in memory.
 */
package com.zalveno.appbase.prj.upm.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsumeQueryData extends ModelBase {

	/**
	 * Read straight from the reply's "count" key rather than computed, so it need not equal
	 * consumeList.size().
	 */
	private int count;

	/*
	 * 消费记录
	 */
	private List<ConsumeRecord> consumeList = new ArrayList<ConsumeRecord>();

	/**
	 * 消费记录信息
	 *
	 */
	public static class ConsumeRecord extends Model {

		/**
		 * Field names follow the snake_case JSON keys they are read from.
		 */
		private int add_type;
		private long create_time;
		private String id;
		private String userkey;
		private String device_id;
		private String good_key;
		private String order_key;
		private String tvid;
		/*
		 * 点播数
		 */
		private int call_num;
		private String card_no;
		private long change_time;
		/*
		 * 增加点播数
		 */
		private int add_num;
		private int use_num;
		/*
		 * 变更详情
		 */
		private String change_ps;
		private String good_name;
		/*
		 * 产生增加数记录的关联key
		 */
		private String source_key;

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json))
				return false;
			// Missing numeric keys give -1, so -1 marks an absent value while 0 stays a real
			// count; times default to 0 and strings to "".
			add_num = json.optInt("add_num", -1);
			add_type = json.optInt("add_type", -1);
			call_num = json.optInt("call_num", -1);
			card_no = json.optString("card_no", "");
			change_ps = json.optString("change_ps", "");
			change_time = json.optLong("change_time", 0);
			create_time = json.optLong("create_time", 0);
			device_id = json.optString("device_id", "");
			good_key = json.optString("good_key", "");
			good_name = json.optString("good_name", "");
			id = json.optString("id", "");
			order_key = json.optString("order_key", "");
			source_key = json.optString("source_key", "");
			tvid = json.optString("tvid", "");
			use_num = json.optInt("use_num", -1);
			userkey = json.optString("userkey", "");

			return true;
		}

		public int getAdd_num() {
			return add_num;
		}

		public void setAdd_num(int add_num) {
			this.add_num = add_num;
		}

		public int getAdd_type() {
			return add_type;
		}

		public void setAdd_type(int add_type) {
			this.add_type = add_type;
		}

		public int getCall_num() {
			return call_num;
		}

		public void setCall_num(int call_num) {
			this.call_num = call_num;
		}

		public String getCard_no() {
			return card_no;
		}

		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}

		public String getChange_ps() {
			return change_ps;
		}

		public void setChange_ps(String change_ps) {
			this.change_ps = change_ps;
		}

		public long getChange_time() {
			return change_time;
		}

		public void setChange_time(long change_time) {
			this.change_time = change_time;
		}

		public long getCreate_time() {
			return create_time;
		}

		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}

		public String getDevice_id() {
			return device_id;
		}

		public void setDevice_id(String device_id) {
			this.device_id = device_id;
		}

		public String getGood_key() {
			return good_key;
		}

		public void setGood_key(String good_key) {
			this.good_key = good_key;
		}

		public String getGood_name() {
			return good_name;
		}

		public void setGood_name(String good_name) {
			this.good_name = good_name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrder_key() {
			return order_key;
		}

		public void setOrder_key(String order_key) {
			this.order_key = order_key;
		}

		public String getSource_key() {
			return source_key;
		}

		public void setSource_key(String source_key) {
			this.source_key = source_key;
		}

		public String getTvid() {
			return tvid;
		}

		public void setTvid(String tvid) {
			this.tvid = tvid;
		}

		public int getUse_num() {
			return use_num;
		}

		public void setUse_num(int use_num) {
			this.use_num = use_num;
		}

		public String getUserkey() {
			return userkey;
		}

		public void setUserkey(String userkey) {
			this.userkey = userkey;
		}

	}

	public ConsumeQueryData() {
		super();
	}

	/**
	 * The copy takes the same list object, so a record added through either instance shows up in
	 * both.
	 */
	public ConsumeQueryData(ConsumeQueryData data) {
		super(data);
		count = data.count;
		consumeList = data.consumeList;
	}

	/**
	 * Wraps a plain Model; count stays 0 and the list starts empty until from runs.
	 */
	public ConsumeQueryData(Model model) {
		super(model);
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json))
			return false;
		this.count = json.optInt("count");
		JSONArray jsonArr = null;
		if (json != null) {
			jsonArr = json.optJSONArray("allset");
		}
		// An absent or empty "allset" leaves the list as it was, and from still returns true.
		if (jsonArr != null && jsonArr.length() > 0) {
			int len = jsonArr.length();
			for (int i = 0; i < len; i++) {
				// A fresh record per element; elements whose parse returns false are skipped, so 5
				// elements with 1 rejected give 4 added records.
				ConsumeRecord item = new ConsumeRecord();
				if (item.from(jsonArr.optJSONObject(i))) {
					consumeList.add(item);
				}
			}
		}
		return true;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ConsumeRecord> getConsumeList() {
		return consumeList;
	}

	/**
	 * Stores the given list itself, so later from calls append into the caller's list.
	 */
	public void setConsumeList(List<ConsumeRecord> consumeList) {
		this.consumeList = consumeList;
	}
}
