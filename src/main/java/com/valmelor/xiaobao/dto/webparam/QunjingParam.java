/*
 * Carries an element type, a resource id and a table id as public strings; without a constructor
 * of its own, each one starts as null.
 */
package com.valmelor.xiaobao.dto.webparam;

public class QunjingParam {
	public String eleType;
	public String resId;
	public String tableId;
}
