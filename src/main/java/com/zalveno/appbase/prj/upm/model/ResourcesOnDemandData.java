/*
 * Holds six values, a QR code URL string, three identifier strings and two double prices, and
 * moves them between a JSON object, a list of column definitions, ContentValues and a Cursor row.
 * Each override lets ModelBase handle its own part first and then appends or reads the six fields
 * here. The names in Fields are the single key shared by JSON parsing, column definitions, writing
 * and reading. The entries for this class therefore always come after the superclass's, in the
 * same order in every method.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResourcesOnDemandData extends ModelBase {

	/**
	 * These keys name both the JSON properties and the columns, so renaming one changes the parsed
	 * key and the stored column together.
	 */
	public interface Fields extends ModelBase.Fields {
		String QRCODEURL = "qrcodeUrl";
		String SUBSCRIBEBIZID = "subscribeBizId";
		String PAYID = "payId";
		String CLIENTSUBSCRIBEBIZID = "clientSubscribeBizId";
		String ORIGINALPRICE = "originalPrice";
		String FACTUREPRICE = "facturePrice";
	}

	private String qrcodeUrl = "";
	private String subscribeBizId = "";
	private String payId = "";
	private String clientSubscribeBizId = "";
	/**
	 * -1 stays only until a setter or from() replaces it; from() stores NaN, not -1, when the
	 * price key is absent.
	 */
	private double originalPrice = -1;
	private double facturePrice = -1;

	

	/**
	 * Only superclass state is taken from rhs; the six fields here keep their defaults of "" and
	 * -1.
	 */
	public ResourcesOnDemandData(Model rhs) {
		super(rhs);
	}

	public ResourcesOnDemandData() {
		super();
	}

	/**
	 * Copies the superclass state and then each of the six fields, so the new object reads the
	 * same as rhs.
	 */
	public ResourcesOnDemandData(ResourcesOnDemandData rhs) {
		super(rhs);
		qrcodeUrl = rhs.qrcodeUrl;
		subscribeBizId = rhs.subscribeBizId;
		payId = rhs.payId;
		clientSubscribeBizId = rhs.clientSubscribeBizId;
		originalPrice = rhs.originalPrice;
		facturePrice = rhs.facturePrice;
	}

	@Override
	public boolean from(JSONObject jsonObject) {
		// The own fields are parsed only when the superclass accepts the object; on false all six
		// keep their previous values and the false is passed on.
		boolean ret = super.from(jsonObject);
		if (ret) {
			// optString yields "" for a missing key, so an absent qrcodeUrl becomes "" rather than
			// null.
			qrcodeUrl = jsonObject.optString(Fields.QRCODEURL);
			subscribeBizId = jsonObject.optString(Fields.SUBSCRIBEBIZID);
			payId = jsonObject.optString(Fields.PAYID);
			clientSubscribeBizId = jsonObject
					.optString(Fields.CLIENTSUBSCRIBEBIZID);
			// optDouble yields NaN for a missing or non-numeric value, e.g. {"facturePrice": 9.9}
			// with no originalPrice gives originalPrice NaN and facturePrice 9.9.
			originalPrice = jsonObject.optDouble(Fields.ORIGINALPRICE);
			facturePrice = jsonObject.optDouble(Fields.FACTUREPRICE);
		}
		return ret;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		// Each entry is "name TYPE"; the two prices use NUMERIC to hold the doubles put in
		// writeFieldValues, the rest are TEXT.
		fieldDefs.add(Fields.QRCODEURL + " TEXT");
		fieldDefs.add(Fields.SUBSCRIBEBIZID + " TEXT");
		fieldDefs.add(Fields.PAYID + " TEXT");
		fieldDefs.add(Fields.CLIENTSUBSCRIBEBIZID + " TEXT");
		fieldDefs.add(Fields.ORIGINALPRICE + " NUMERIC");
		fieldDefs.add(Fields.FACTUREPRICE + " NUMERIC");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.QRCODEURL, qrcodeUrl);
		values.put(Fields.SUBSCRIBEBIZID, subscribeBizId);
		values.put(Fields.PAYID, payId);
		values.put(Fields.CLIENTSUBSCRIBEBIZID, clientSubscribeBizId);
		values.put(Fields.ORIGINALPRICE, originalPrice);
		values.put(Fields.FACTUREPRICE, facturePrice);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		// Each column is looked up by name, so the cursor needs all six columns that
		// prepareFieldDefs declares.
		qrcodeUrl = cursor.getString(cursor.getColumnIndex(Fields.QRCODEURL));
		subscribeBizId = cursor.getString(cursor
				.getColumnIndex(Fields.SUBSCRIBEBIZID));
		payId = cursor.getString(cursor.getColumnIndex(Fields.PAYID));
		clientSubscribeBizId = cursor.getString(cursor
				.getColumnIndex(Fields.CLIENTSUBSCRIBEBIZID));
		originalPrice = cursor.getDouble(cursor
				.getColumnIndex(Fields.ORIGINALPRICE));
		facturePrice = cursor
				.getDouble(cursor.getColumnIndex(Fields.FACTUREPRICE));
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public String getSubscribeBizId() {
		return subscribeBizId;
	}

	public void setSubscribeBizId(String subscribeBizId) {
		this.subscribeBizId = subscribeBizId;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getClientSubscribeBizId() {
		return clientSubscribeBizId;
	}

	public void setClientSubscribeBizId(String clientSubscribeBizId) {
		this.clientSubscribeBizId = clientSubscribeBizId;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getFacturePrice() {
		return facturePrice;
	}

	public void setFacturePrice(double facturePrice) {
		this.facturePrice = facturePrice;
	}

	

}
