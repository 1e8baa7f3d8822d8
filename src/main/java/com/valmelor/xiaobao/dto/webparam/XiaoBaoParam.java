/*
 * Groups an element type, a resource id, an existing-order flag and an order id as public strings.
 * The constructor sets each one to an empty string.
 */
package com.valmelor.xiaobao.dto.webparam;

public class XiaoBaoParam {
	public String eleType;
	public String resId;
	public String hasExistingOrder;
	public String orderId;

	public XiaoBaoParam() {
		super();
		this.eleType = "";
		this.resId = "";
		this.hasExistingOrder = "";
		this.orderId = "";
	}

}
