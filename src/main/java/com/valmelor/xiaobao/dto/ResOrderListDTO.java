/*
 * Paged list of ResOrderDTO, cached as JSON by MySession.
 */
package com.valmelor.xiaobao.dto;

import java.util.List;

public class ResOrderListDTO {
	public List<ResOrderDTO> list;
	public int listCount;
	public int pageNum;
	public int pageIndex;
	public int maxPage;
}
