/*
 * Two integer paging parameters, both zero until assigned.
 */
package com.valmelor.xiaobao.dto;

public class ParamDTO {
	public int pageIndex;
	public int stepNum;
}
