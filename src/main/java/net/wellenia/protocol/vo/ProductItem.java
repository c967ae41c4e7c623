/*
 * Mutable holder for one product's protocol, id, operation type, fee and name. Every field is a
 * String with a plain getter and setter, with no validation or conversion, and any field never set
 * reads back as null.
 */
package net.wellenia.protocol.vo;

/**产品信息
 */
public class ProductItem {
	private String protocol;
	private String product_id;
	private String optype;
	/**
	 * The fee is text, so this class does no numeric parsing or range checking.
	 */
	private String product_fee;
	private String product_name;
	
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_fee() {
		return product_fee;
	}
	public void setProduct_fee(String product_fee) {
		this.product_fee = product_fee;
	}
	public String getOptype() {
		return optype;
	}
	public void setOptype(String optype) {
		this.optype = optype;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	
	
}
