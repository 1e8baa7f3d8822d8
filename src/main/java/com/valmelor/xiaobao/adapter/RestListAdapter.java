/*
 * Binds a list of restaurant records to list rows. getView inflates the row layout only when no
 * recycled view is given, and caches the row's child views in a ViewHolder stored as the view's
 * tag. It then writes the current record's picture, names, distance, discount badge, rating,
 * price, region, cuisine tags and up to three features into those views. setList either appends to
 * or replaces the held records and tells the list view to redraw. Visibility and styling are set
 * in every branch because a recycled row still shows whatever the previous record left in it.
 */
package com.valmelor.xiaobao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.utils.LogUtil;
import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.dto.RestListData;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class RestListAdapter extends BaseAdapter {
	
	private Context context;
	private List<RestListData> restList = new ArrayList<RestListData>();
	
	public RestListAdapter(Context context, List<RestListData> restList) {
		this.context = context;
		// The list passed in is kept by reference, not copied, so setList's clear and addAll
		// change the caller's list too; it must be a mutable list.
		this.restList = restList;
	}
	
	public List<RestListData> getList() {
		return restList;
	}
	
	/**
	 * 
	 * @param needClear true: 清空List再set
	 */
	public void setList(List<RestListData> list, boolean needClear) {
		// With needClear false the new records are appended after the current ones; with true the
		// list ends up holding only the given records.
		if (needClear) {
			restList.clear();
		}
		restList.addAll(list);
		// Makes the attached list view ask getCount and getView again, so the new records appear.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return restList.size();
	}

	@Override
	public RestListData getItem(int position) {
		return restList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not a record, and changes meaning
		// after setList clears or reorders the list.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A null view means no row is available for reuse, so the layout is inflated and every
		// child looked up once; otherwise the holder saved by setTag below is reused and no
		// findViewById runs.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflaterUtil.inflate(context, R.layout.fragment_restlist_item_layout);
			holder.sdvRestImage = (SimpleDraweeView) view.findViewById(R.id.sdvRestImage);
			holder.tvRestName = (TextView) view.findViewById(R.id.tvRestName);
			holder.tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
			holder.tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
			holder.ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			holder.tvPerPrice = (TextView) view.findViewById(R.id.tvPerPrice);
			holder.tvBusinessDistrict = (TextView) view.findViewById(R.id.tvBusinessDistrict);
			holder.tvDishStyles = (TextView) view.findViewById(R.id.tvDishStyles);
			holder.tvRestDistance = (TextView) view.findViewById(R.id.tvRestDistance);
			
			holder.sdvFeatureFirstImage = (SimpleDraweeView) view.findViewById(R.id.sdvFeatureFirstImage);
			holder.tvFeatureFirstMsg = (TextView) view.findViewById(R.id.tvFeatureFirstMsg);
			holder.sdvFeatureSecondImage = (SimpleDraweeView) view.findViewById(R.id.sdvFeatureSecondImage);
			holder.tvFeatureSecondMsg = (TextView) view.findViewById(R.id.tvFeatureSecondMsg);
			holder.sdvFeatureThirdImage = (SimpleDraweeView) view.findViewById(R.id.sdvFeatureThirdImage);
			holder.tvFeaturThirdMsg = (TextView) view.findViewById(R.id.tvFeaturThirdMsg);
			
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		final RestListData restListData = this.getItem(position);
		
		// When picUrl is empty the bundled image is loaded instead, so a recycled row never keeps
		// the previous restaurant's picture.
		if (!CheckUtil.isEmpty(restListData.picUrl)) {
			holder.sdvRestImage.setImageURI(Uri.parse(restListData.picUrl));
		}else {
			// default image when no picture URL is given
			Uri defaultUri = Uri.parse("res://com.valmelor.xiaobao/" + R.drawable.default_image_vertial);
			holder.sdvRestImage.setImageURI(defaultUri);
		}
		holder.tvRestName.setText(restListData.hqName);
		holder.tvBranchName.setText(restListData.restName);
		holder.tvRestDistance.setText(restListData.distance);
		// There are three cases: a description containing 折 is shown as is, on a transparent
		// background aligned to the bottom; any other non-empty description is replaced by the
		// fixed label 菜 on the badge drawable, centred; an empty one hides the badge with
		// INVISIBLE so the row keeps its layout. Both visible branches set background and gravity
		// because a recycled row may still carry the other style.
		if (!CheckUtil.isEmpty(restListData.discountShortDescription)) {
			holder.tvDiscount.setVisibility(View.VISIBLE);
			if (restListData.discountShortDescription.contains("折")) {
				holder.tvDiscount.setText(restListData.discountShortDescription);
				holder.tvDiscount.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				holder.tvDiscount.setGravity(Gravity.BOTTOM);
			}else {
				holder.tvDiscount.setText("菜");
				holder.tvDiscount.setBackgroundResource(R.drawable.res_discount_bg);
				holder.tvDiscount.setGravity(Gravity.CENTER);
			}
		}else {
			holder.tvDiscount.setVisibility(View.INVISIBLE);
		}
		// resScore is divided by 20.0 in double and then cast to float, so a score of 90 gives 4.5
		// stars and 100 gives 5.
		holder.ratingbar.setRating((float) (restListData.resScore/20.0));
		// String concatenation turns perPrice into text before it is passed to setText.
		holder.tvPerPrice.setText("" + restListData.perPrice);
		holder.tvBusinessDistrict.setText(restListData.region);
		holder.tvDishStyles.setText(restListData.cookTag);
		setFeatureData(holder,restListData);
		
		
				
		// This runs on every call, but only the first call for a new view matters, so that the
		// else branch above can recover the holder when the view is recycled.
		view.setTag(holder);
		
		return view;
	}
	
	/**
	 * Fills one slot per feature in list order and hides the remaining slots; more than three
	 * features fill the three slots with the first three. A null or empty list hides all three.
	 * Hidden slots use INVISIBLE, so the row keeps its height. A feature without an icon shows
	 * none, not the icon of the row's previous restaurant.
	 */
	private void setFeatureData(ViewHolder holder,RestListData restListData) {
		holder.sdvFeatureFirstImage.setImageURI((Uri) null);
		holder.sdvFeatureSecondImage.setImageURI((Uri) null);
		holder.sdvFeatureThirdImage.setImageURI((Uri) null);
		
		if (restListData.features != null && restListData.features.size() == 3) {
			LogUtil.d("", "");
		}
			
		if (restListData.features != null && restListData.features.size() > 0) {
			switch (Math.min(restListData.features.size(), 3)) {
			case 0:
				holder.sdvFeatureFirstImage.setVisibility(View.INVISIBLE);
				holder.tvFeatureFirstMsg.setVisibility(View.INVISIBLE);
				holder.sdvFeatureSecondImage.setVisibility(View.INVISIBLE);
				holder.tvFeatureSecondMsg.setVisibility(View.INVISIBLE);
				holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
				holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
				break;
			case 1:
				if (restListData.features.get(0) != null) {
					if (!CheckUtil.isEmpty(restListData.features.get(0).iconUrl)) {
						holder.sdvFeatureFirstImage.setImageURI(Uri.parse(restListData.features.get(0).iconUrl));
					}
					// The text comes from detail even when no icon URL was given, so such a slot
					// shows its text beside an empty icon.
					holder.tvFeatureFirstMsg.setText(restListData.features.get(0).detail);
				}
				// Visibility is set after the content for all six views, so a recycled row that
				// showed more features hides the extra slots.
				holder.sdvFeatureFirstImage.setVisibility(View.VISIBLE);
				holder.tvFeatureFirstMsg.setVisibility(View.VISIBLE);
				holder.sdvFeatureSecondImage.setVisibility(View.INVISIBLE);
				holder.tvFeatureSecondMsg.setVisibility(View.INVISIBLE);
				holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
				holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
				break;
			case 2:
				if (restListData.features.get(0) != null) {
					if (!CheckUtil.isEmpty(restListData.features.get(0).iconUrl)) {
						holder.sdvFeatureFirstImage.setImageURI(Uri.parse(restListData.features.get(0).iconUrl));
					}
					holder.tvFeatureFirstMsg.setText(restListData.features.get(0).detail);
				}
				if (restListData.features.get(1) != null) {
					if (!CheckUtil.isEmpty(restListData.features.get(1).iconUrl)) {
						holder.sdvFeatureSecondImage.setImageURI(Uri.parse(restListData.features.get(1).iconUrl));
					}
					holder.tvFeatureSecondMsg.setText(restListData.features.get(1).detail);
				}
				
				holder.sdvFeatureFirstImage.setVisibility(View.VISIBLE);
				holder.tvFeatureFirstMsg.setVisibility(View.VISIBLE);
				holder.sdvFeatureSecondImage.setVisibility(View.VISIBLE);
				holder.tvFeatureSecondMsg.setVisibility(View.VISIBLE);
				holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
				holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
				break;
			case 3:
				if (restListData.features.get(0) != null) {
					if (!CheckUtil.isEmpty(restListData.features.get(0).iconUrl)) {
						holder.sdvFeatureFirstImage.setImageURI(Uri.parse(restListData.features.get(0).iconUrl));
					}
					holder.tvFeatureFirstMsg.setText(restListData.features.get(0).detail);
				}
				if (restListData.features.get(1) != null) {
					if (!CheckUtil.isEmpty(restListData.features.get(1).iconUrl)) {
						holder.sdvFeatureSecondImage.setImageURI(Uri.parse(restListData.features.get(1).iconUrl));
					}
					holder.tvFeatureSecondMsg.setText(restListData.features.get(1).detail);
				}
				if (restListData.features.get(2) != null) {
					if (!CheckUtil.isEmpty(restListData.features.get(2).iconUrl)) {
						holder.sdvFeatureThirdImage.setImageURI(Uri.parse(restListData.features.get(2).iconUrl));
					}
					holder.tvFeaturThirdMsg.setText(restListData.features.get(2).detail);
				}
				holder.sdvFeatureFirstImage.setVisibility(View.VISIBLE);
				holder.tvFeatureFirstMsg.setVisibility(View.VISIBLE);
				holder.sdvFeatureSecondImage.setVisibility(View.VISIBLE);
				holder.tvFeatureSecondMsg.setVisibility(View.VISIBLE);
				holder.sdvFeatureThirdImage.setVisibility(View.VISIBLE);
				holder.tvFeaturThirdMsg.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}else {
			holder.sdvFeatureFirstImage.setVisibility(View.INVISIBLE);
			holder.tvFeatureFirstMsg.setVisibility(View.INVISIBLE);
			holder.sdvFeatureSecondImage.setVisibility(View.INVISIBLE);
			holder.tvFeatureSecondMsg.setVisibility(View.INVISIBLE);
			holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
			holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
		}
		
		
	}
	
	/**
	 * Holds one row's child views so that getView looks them up once per inflated row instead of
	 * each time it binds a record.
	 */
	class ViewHolder {
		SimpleDraweeView sdvRestImage;
		TextView tvRestName;
		TextView tvBranchName;
		TextView tvDiscount;
		RatingBar ratingbar;
		TextView tvPerPrice;
		TextView tvBusinessDistrict;
		TextView tvDishStyles;
		TextView tvRestDistance;
		
		SimpleDraweeView sdvFeatureFirstImage;
		TextView tvFeatureFirstMsg;
		SimpleDraweeView sdvFeatureSecondImage;
		TextView tvFeatureSecondMsg;
		SimpleDraweeView sdvFeatureThirdImage;
		TextView tvFeaturThirdMsg;
	}

}
