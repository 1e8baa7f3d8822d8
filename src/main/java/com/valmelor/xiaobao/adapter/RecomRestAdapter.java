/*
 * Shows recommended restaurants as full-width cards with a photo, chain and branch names,
 * distance, up to three feature badges and a short discount description with its time range. The
 * list passed to the constructor is the one the adapter keeps: setList clears and appends to that
 * same object and getList hands it back, so the caller and adapter see each other's changes.
 * getView sizes each card to the screen width, falls back to a bundled drawable when a restaurant
 * has no picture, and delegates the badge row to setFeatureData. Images load through Fresco's
 * SimpleDraweeView from URIs.
 */
package com.valmelor.xiaobao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.dto.RestListData;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.FontUtil;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class RecomRestAdapter extends BaseAdapter {
	/**
	 * The initializer is replaced by the constructor argument, so a null list passed there makes
	 * getCount and setList throw.
	 */
	private List<RestListData> restList = new ArrayList<RestListData>();
	private Context context;
	
	public RecomRestAdapter(Context context, List<RestListData> restList) {
		this.context = context;
		this.restList = restList;
	}
	
	/**
	 * Returns the live held list, not a copy; changes made through it show after the next
	 * notifyDataSetChanged.
	 */
	public List<RestListData> getList() {
		return restList;
	}

	/**
	 * Appends list to the held list, first emptying it when needClear is true: with 10 held items
	 * and 5 new ones, false leaves 15 and true leaves 5. list must not be null because addAll is
	 * called on it.
	 */
	public void setList(List<RestListData> list, boolean needClear) {
		if(needClear) {
			restList.clear();
		}
		this.restList.addAll(list);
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
		// Ids are positions, so an item's id changes when items are cleared or inserted ahead of
		// it.
		return position;
	}

	/**
	 * Caches the twelve child views of one card so recycled rows skip findViewById.
	 */
	class ViewHolder {
		SimpleDraweeView sdvRestImage;
		TextView tvRestName;
		TextView tvBranchName;
		TextView tvRestDistance;
		SimpleDraweeView sdvFeatureFirstImage;
		TextView tvFeatureFirstMsg;
		SimpleDraweeView sdvFeatureSecondImage;
		TextView tvFeatureSecondMsg;
		SimpleDraweeView sdvFeatureThirdImage;
		TextView tvFeaturThirdMsg;
		TextView tvDiscShortDesc;
		TextView tvDisShortTimeRange;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflaterUtil.inflate(context, R.layout.activity_main_list_item);
			holder.sdvRestImage = (SimpleDraweeView) view.findViewById(R.id.sdvRestImage);
			holder.tvRestName = (TextView) view.findViewById(R.id.tvRestName);
			holder.tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
			holder.tvRestDistance = (TextView) view.findViewById(R.id.tvRestDistance);
			holder.sdvFeatureFirstImage = (SimpleDraweeView) view.findViewById(R.id.sdvFeatureFirstImage);
			holder.tvFeatureFirstMsg = (TextView) view.findViewById(R.id.tvFeatureFirstMsg);
			holder.sdvFeatureSecondImage = (SimpleDraweeView) view.findViewById(R.id.sdvFeatureSecondImage);
			holder.tvFeatureSecondMsg = (TextView) view.findViewById(R.id.tvFeatureSecondMsg);
			holder.sdvFeatureThirdImage = (SimpleDraweeView) view.findViewById(R.id.sdvFeatureThirdImage);
			holder.tvFeaturThirdMsg = (TextView) view.findViewById(R.id.tvFeaturThirdMsg);
			holder.tvDiscShortDesc = (TextView) view.findViewById(R.id.tvDiscShortDesc);
			holder.tvDisShortTimeRange = (TextView) view.findViewById(R.id.tvDisShortTimeRange);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RestListData restListData = getItem(position);
		
		// Card size is recomputed on every bind: both widths come from the screen in pixels, and
		// the heights are 220 and 340 converted by UnitUtil.dip2px.
		int screenW = UnitUtil.getScreenWidthPixels(context);
		
		// RelativeLayout.LayoutParams only take effect if the photo's parent in the layout is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW, UnitUtil.dip2px(context, 220));
		holder.sdvRestImage.setLayoutParams(params);
		// AbsListView.LayoutParams is the type a list row's params must have; setting them here
		// overrides the size the inflated layout declared.
		AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(screenW, UnitUtil.dip2px(context, 340));
		view.setLayoutParams(listParams);
		
		if(!CheckUtil.isEmpty(restListData.picUrl)) {
			holder.sdvRestImage.setImageURI(Uri.parse(restListData.picUrl));
		} else {
			Uri defaultUri = Uri.parse("res://com.valmelor.xiaobao/" + R.drawable.default_image);
			holder.sdvRestImage.setImageURI(defaultUri);
		}
		
		// hqName goes to the bold title line and restName to the branch line.
		holder.tvRestName.setText(restListData.hqName);
		FontUtil.getTypeface(context);
		holder.tvRestName.setTypeface(Typeface.DEFAULT_BOLD);
		holder.tvBranchName.setText(restListData.restName);
		holder.tvRestDistance.setText(restListData.distance);
		
		// Badges are filled before the discount texts; setFeatureData resets every slot's image
		// itself, so a recycled card does not keep an earlier restaurant's icons.
		setFeatureData(holder, restListData);
		
		holder.tvDiscShortDesc.setText(restListData.discountShortDescription);
		FontUtil.getTypeface(context);
		holder.tvRestName.setTypeface(Typeface.DEFAULT_BOLD);
		holder.tvDisShortTimeRange.setText(restListData.discountShortTimeRange);
		
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Fills up to three feature slots in order and hides unused ones. A null or empty list hides
	 * all three. More than three features fill the three slots with the first three.
	 */
	private void setFeatureData(ViewHolder holder, RestListData restListData) {
		// Images are cleared first because rows are recycled: a slot whose feature has an empty
		// iconUrl would otherwise keep the previous restaurant's icon.
		holder.sdvFeatureFirstImage.setImageURI((Uri) null);
		holder.sdvFeatureSecondImage.setImageURI((Uri) null);
		holder.sdvFeatureThirdImage.setImageURI((Uri) null);
		if(null == restListData.features || restListData.features.size() == 0)
		{
			// INVISIBLE rather than GONE keeps the empty slots' space, so the card's layout does
			// not shift with the number of badges.
			holder.sdvFeatureFirstImage.setVisibility(View.INVISIBLE);
			holder.tvFeatureFirstMsg.setVisibility(View.INVISIBLE);
			holder.sdvFeatureSecondImage.setVisibility(View.INVISIBLE);
			holder.tvFeatureSecondMsg.setVisibility(View.INVISIBLE);
			holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
			holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
		}
		else 
		{
			// Sizes above three are capped, so five features take case 3 and only the first three
			// show; a size of two takes case 2 and hides the third slot.
			switch(Math.min(restListData.features.size(), 3))
			{
			case 1:
				if (restListData.features.get(0) != null)
				{
					// An empty iconUrl leaves the slot without an image, cleared above.
					if(!CheckUtil.isEmpty(restListData.features.get(0).iconUrl)) {
						holder.sdvFeatureFirstImage.setImageURI(Uri.parse(restListData.features.get(0).iconUrl));
					}
					holder.tvFeatureFirstMsg.setText(restListData.features.get(0).detail);
				}
				
				// Slots up to the feature count are made visible and the rest hidden, one case per
				// count.
				holder.sdvFeatureFirstImage.setVisibility(View.VISIBLE);
				holder.tvFeatureFirstMsg.setVisibility(View.VISIBLE);		
				holder.sdvFeatureSecondImage.setVisibility(View.INVISIBLE);
				holder.tvFeatureSecondMsg.setVisibility(View.INVISIBLE);
				holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
				holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
				break;
			case 2:
				if (restListData.features.get(0) != null)
				{
					if(!CheckUtil.isEmpty(restListData.features.get(0).iconUrl)) {
						holder.sdvFeatureFirstImage.setImageURI(Uri.parse(restListData.features.get(0).iconUrl));
					}
					holder.tvFeatureFirstMsg.setText(restListData.features.get(0).detail);
				}
							
				if (restListData.features.get(1) != null)
				{

					if(!CheckUtil.isEmpty(restListData.features.get(1).iconUrl)) {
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
				if (restListData.features.get(0) != null)
				{
					if(!CheckUtil.isEmpty(restListData.features.get(0).iconUrl)) {
						holder.sdvFeatureFirstImage.setImageURI(Uri.parse(restListData.features.get(0).iconUrl));
					}
					holder.tvFeatureFirstMsg.setText(restListData.features.get(0).detail);
				}
							
				if (restListData.features.get(1) != null)
				{
					if(!CheckUtil.isEmpty(restListData.features.get(1).iconUrl)) {
						holder.sdvFeatureSecondImage.setImageURI(Uri.parse(restListData.features.get(1).iconUrl));
					}
					holder.tvFeatureSecondMsg.setText(restListData.features.get(1).detail);
				}
				
				if (restListData.features.get(2) != null)
				{
					if(!CheckUtil.isEmpty(restListData.features.get(2).iconUrl)) {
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
			case 0:
				holder.sdvFeatureFirstImage.setVisibility(View.INVISIBLE);
				holder.tvFeatureFirstMsg.setVisibility(View.INVISIBLE);
				holder.sdvFeatureSecondImage.setVisibility(View.INVISIBLE);
				holder.tvFeatureSecondMsg.setVisibility(View.INVISIBLE);
				holder.sdvFeatureThirdImage.setVisibility(View.INVISIBLE);
				holder.tvFeaturThirdMsg.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
