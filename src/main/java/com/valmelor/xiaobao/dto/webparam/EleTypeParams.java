/*
 * Holds one element-type string that starts as an empty string rather than null.
 */
package com.valmelor.xiaobao.dto.webparam;

public class EleTypeParams {
	public String eleType;

	public EleTypeParams() {
		super();
		this.eleType = "";
	}

}
