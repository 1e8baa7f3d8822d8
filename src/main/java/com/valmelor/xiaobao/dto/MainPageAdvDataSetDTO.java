/*
 * Serializable holder for an ad list and two display flags; the flags default to false and advList
 * starts empty rather than null.
 */
package com.valmelor.xiaobao.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//首页广告数据集合
public class MainPageAdvDataSetDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	//是否是第一次显示，true=第一次，false=不是
	public boolean isShownAdvAtFirstRunTag;
	//是否显示广告，true=显示，false=不显示
	public boolean isShownAdvTag;
	//广告列表
	public List<MainPageAdvData> advList = new ArrayList<MainPageAdvData>();
}
