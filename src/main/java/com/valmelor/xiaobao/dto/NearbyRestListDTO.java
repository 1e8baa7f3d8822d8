/*
 * List wrapper cached as JSON by MySession under the key NearbyRestListDTO.
 */
package com.valmelor.xiaobao.dto;

import com.norvevik.webapp.dto.BaseDTO;

import java.util.List;

public class NearbyRestListDTO extends BaseDTO {
	public List<NearbyRestListData> list;
}
