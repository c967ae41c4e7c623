/*
 * Holds the result of a purchase reply: an order key plus cash, point and other amounts, read from
 * JSON after the base code and description. No database column methods are overridden here, so
 * only from, the setters and the copy constructor fill these fields.
 */
package com.zalveno.appbase.prj.upm.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

public class BuyGoodData extends ModelBase {

	public interface Fields extends Model.Fields {
		public static final String ORDER_KEY = "orderKey";
		public static final String USE_CASH = "useCash";
		public static final String REMAIN_CASH = "remainCash";
		public static final String USE_POINT = "usePoint";
		public static final String REMAIN_POINT = "remainPoint";
		public static final String USE_OTHER = "useOther";
	}

	public BuyGoodData() {
		super();
	}

	public BuyGoodData(Model model) {
		super(model);
	}

	/**
	 * Copies the base fields through super first, then each purchase field; orderKey is a String,
	 * so sharing the reference is harmless.
	 */
	public BuyGoodData(BuyGoodData data) {
		super(data);
		this.orderKey = data.orderKey;
		this.useCash = data.useCash;
		this.remainCash = data.remainCash;
		this.usePoint = data.usePoint;
		this.remainPoint = data.remainPoint;
		this.useOther = data.useOther;
	}

	@Override
	public boolean from(JSONObject json) {
		// If the base parse rejects the JSON, this returns false before touching any purchase
		// field, so earlier values stay as they were.
		if (!super.from(json))
			return false;
		// Missing keys give "" for orderKey and 0 for every amount, so a reply without useCash
		// reads as zero cash used, not as unknown.
		this.orderKey = json.optString(Fields.ORDER_KEY, "");
		this.useCash = json.optInt(Fields.USE_CASH);
		this.remainCash = json.optInt(Fields.REMAIN_CASH);
		this.usePoint = json.optInt(Fields.USE_POINT);
		this.remainPoint = json.optInt(Fields.REMAIN_POINT);
		this.useOther = json.optInt(Fields.USE_OTHER);
		return true;
	}

	private String orderKey;
	private int useCash;
	private int remainCash;
	private int usePoint;
	private int remainPoint;
	private int useOther;

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public int getUseCash() {
		return useCash;
	}

	public void setUseCash(int useCash) {
		this.useCash = useCash;
	}

	public int getRemainCash() {
		return remainCash;
	}

	public void setRemainCash(int remainCash) {
		this.remainCash = remainCash;
	}

	public int getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}

	public int getRemainPoint() {
		return remainPoint;
	}

	public void setRemainPoint(int remainPoint) {
		this.remainPoint = remainPoint;
	}

	public int getUseOther() {
		return useOther;
	}

	public void setUseOther(int useOther) {
		this.useOther = useOther;
	}

}
