/*
 * Shows a user's saved restaurants as rows with picture, name, star rating, per-person price,
 * distance and discount, and opens a restaurant's page in CustomerWebViewActivity on tap. The
 * owning screen hands data in through setList, which triggers a redraw; getView recycles rows
 * through a Holder kept in each view's tag.
 */
package com.valmelor.xiaobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.dto.MyCollectionResDTO;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.util.ImageLoaderUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before the first setList; after that it is whatever list the
	 * caller last passed.
	 */
	private List<MyCollectionResDTO> list = new ArrayList<MyCollectionResDTO>();
	private Context context;

	public MyCollectionListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Clears the previously held list, which after the first call is the caller's earlier list,
	 * unless the same list is passed again. It then holds the new list by reference without
	 * copying it, so list must not be null.
	 */
	public void setList(List<MyCollectionResDTO> list) {
		if (this.list != list) {
			this.list.clear();
		}
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyCollectionResDTO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflaterUtil.inflate(context, R.layout.activity_my_collection_item);
			holder.ivResPic = (ImageView) convertView.findViewById(R.id.iv_res_pic);
			holder.tvResName = (TextView) convertView.findViewById(R.id.tv_res_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.tvPerPrice = (TextView) convertView.findViewById(R.id.tv_per_price);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MyCollectionResDTO dto = getItem(position);
		ImageLoaderUtil.getInstance(context).displayImage(dto.headerPic, holder.ivResPic);
		holder.tvResName.setText(dto.resName);
		holder.ratingBar.setMinimumHeight(1);
		// The score is divided by 20 for the star bar, so a resScore of 80 shows 4.0 stars.
		holder.ratingBar.setRating(dto.resScore/20.0f);
		holder.tvPerPrice.setText("人均"+dto.perPrice+"起");
		holder.tvDistance.setText(dto.distance);
		// An empty minDiscount is shown as 10; any other value is shown as it is.
		holder.tvDiscount.setText("".equals(dto.minDiscount)?"10":dto.minDiscount);
		
		// The listener is replaced on every bind, so a recycled row opens the restaurant it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//行为数据统计
				OpenPageDataTracer.getInstance().addEvent("选择行");
				// The web view is told to load the app named item with eleType getResInfo, and the
				// restaurant name and id travel in the JSON-encoded RestTableParam.
				Intent intent=new Intent(context,CustomerWebViewActivity.class);
				RestTableParam restTableParam=new RestTableParam();
				restTableParam.eleType = "getResInfo";
				restTableParam.center = dto.resName;
				restTableParam.resId = dto.resId;
				intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "item");
				intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(restTableParam));
				context.startActivity(intent);
			}
		});
		
		// Storing the holder on every bind keeps getTag valid when this view is later recycled.
		convertView.setTag(holder);
		return convertView;
	}

	class Holder {
		public ImageView ivResPic;
		public TextView tvResName;
		public TextView tvPerPrice;
		public TextView tvDistance;
		public TextView tvDiscount;
		public RatingBar ratingBar;
	}
}
