/*
 * Paged list of MyCollectionResDTO, saved and read as JSON by MySession.
 */
package com.valmelor.xiaobao.dto;

import java.util.List;

public class MyCollectionResListDTO {
	public List<MyCollectionResDTO> list;
	public int listCount;
	public int pageNum;
	public int pageIndex = 0;
	public int maxPage;
}
