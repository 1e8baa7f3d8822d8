/*
 * Icon URL and detail text, both starting as empty strings, not null.
 */
package com.valmelor.xiaobao.dto;

public class RestFeature {
	public String iconUrl = "";
	public String detail = "";
}
