package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to GetSaleDetail: body.content, one sale.
 */
public class GetSaleDetailData extends ModelBase {
	private Content content;

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		content = new Content();
		return content.from(getBody().optJSONObject("content"));
	}

	public Content getContent() {
		return content;
	}

	/**
	 * A sale: {contentname, cp_name, sub_cp_name, sales_no, disaccount (the discount in tenths,
	 * "10" or "0" for none), sale_price, post_price, fake_price (the price before the discount),
	 * pay_types [{pay_type, service_hotline}]}.
	 */
	public static class Content extends Model {
		private String contentName = "";
		private String cpName = "";
		private String subCpName = "";
		private String salesNo = "";
		private String disaccount = "10";
		private float salePrice;
		private float postPrice;
		private float fakePrice;
		private final List<PayType> payTypes = new ArrayList<PayType>();

		public Content() {
		}

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			contentName = json.optString("contentname");
			cpName = json.optString("cp_name");
			subCpName = json.optString("sub_cp_name");
			salesNo = json.optString("sales_no");
			disaccount = json.optString("disaccount", "10");
			salePrice = (float) json.optDouble("sale_price", 0);
			postPrice = (float) json.optDouble("post_price", 0);
			fakePrice = (float) json.optDouble("fake_price", 0);
			payTypes.clear();
			JSONArray array = json.optJSONArray("pay_types");
			for (int i = 0; array != null && i < array.length(); i++) {
				PayType payType = new PayType();
				if (payType.from(array.optJSONObject(i))) {
					payTypes.add(payType);
				}
			}
			return true;
		}

		public String getContentName() {
			return contentName;
		}

		public String getCpName() {
			return cpName;
		}

		public String getSubCpName() {
			return subCpName;
		}

		public String getSalesNo() {
			return salesNo;
		}

		public String getDisaccount() {
			return disaccount;
		}

		public float getSalePrice() {
			return salePrice;
		}

		public float getPostPrice() {
			return postPrice;
		}

		public float getFakePrice() {
			return fakePrice;
		}

		public List<PayType> getPayTypes() {
			return payTypes;
		}

		/**
		 * One way to pay; pay type 0 is an order by phone, at the service hotline.
		 */
		public static class PayType extends Model {
			private int payType;
			private String serviceHotline = "";

			@Override
			public boolean from(JSONObject json) {
				if (!super.from(json)) {
					return false;
				}
				payType = json.optInt("pay_type");
				serviceHotline = json.optString("service_hotline");
				return true;
			}

			public int getPayType() {
				return payType;
			}

			public String getServiceHotline() {
				return serviceHotline;
			}
		}
	}
}
