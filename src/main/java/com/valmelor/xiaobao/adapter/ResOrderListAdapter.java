/*
 * Lists a user's restaurant orders, each row showing the discount, restaurant name, order time and
 * a status tag whose background depends on the order's status code. setList swaps in the caller's
 * list and redraws, getView recycles rows through a Holder in the view tag, and tapping a row
 * opens OrderDetailActivity with that order's restaurant and order ids.
 */
package com.valmelor.xiaobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.OrderDetailActivity;
import com.valmelor.xiaobao.dto.FromWebOrderInfo;
import com.valmelor.xiaobao.dto.ResOrderDTO;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class ResOrderListAdapter extends BaseAdapter {
	private List<ResOrderDTO> list = new ArrayList<ResOrderDTO>();
	private Context context;

	public ResOrderListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Clears the previously held list unless the same list is passed again, then holds the new one
	 * by reference without copying. list must not be null, because getCount calls size().
	 */
	public void setList(List<ResOrderDTO> list) {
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
	public ResOrderDTO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflaterUtil.inflate(context, R.layout.activity_res_order_item);
			
			holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.tvDiscountZhe = (TextView) convertView.findViewById(R.id.tv_discount_zhe);
			holder.tvOtherDiscount = (TextView) convertView.findViewById(R.id.tv_other_discount);
			holder.tvResName = (TextView) convertView.findViewById(R.id.tv_res_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final ResOrderDTO dto = getItem(position);
		// A numeric discount is shown as a number beside its suffix label with the alternative
		// discount text hidden; anything else hides the number and shows the alternative text
		// instead.
		if(NumberUtil.isNumeric(dto.discount)) {
			holder.tvDiscount.setText(dto.discount);
			// If the discount is the empty string, both the number and its label are removed from
			// the layout.
			holder.tvDiscount.setVisibility("".equals(dto.discount)?View.GONE:View.VISIBLE);
			holder.tvDiscountZhe.setVisibility("".equals(dto.discount)?View.GONE:View.VISIBLE);
			holder.tvOtherDiscount.setVisibility(View.GONE);
		} else {
			holder.tvDiscount.setVisibility(View.GONE);
			// The label is only made INVISIBLE here, so it keeps its space while the number is
			// GONE.
			holder.tvDiscountZhe.setVisibility(View.INVISIBLE);
			holder.tvOtherDiscount.setVisibility(View.VISIBLE);
		}
		
		holder.tvResName.setText(dto.resName);
		holder.tvTime.setText(dto.orderTime);
		// status tag background by order status code
		switch(dto.orderStatusCode) {
		// Codes 0 and 1 share one tag background; 2, 3 and any unlisted code share
		// state_tag_icon_3; 4, 5 and 6 each have their own. Only the background changes here, and
		// the tag's text is left as the layout set it.
		case 0:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon);
			break;
		case 1:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon);
			break;
		case 2:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon_3);
			break;
		case 3:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon_3);
			break;
		case 4:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon_4);
			break;
		case 5:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon_5);
			break;
		case 6:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon_1);
			break;
		default:
			holder.tvState.setBackgroundResource(R.drawable.state_tag_icon_3);
			break;
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFirstBook false and isFromWeb true are fixed for every tap; only resId and
				// orderId come from the row's order.
				FromWebOrderInfo fromWebOrderInfo = new FromWebOrderInfo();
				fromWebOrderInfo.isFirstBook = false;
				fromWebOrderInfo.isFromWeb = true;
				fromWebOrderInfo.resId = dto.resId;
				fromWebOrderInfo.orderId = dto.orderId;
				Intent intent=new Intent(context,OrderDetailActivity.class);
				// Passing the object as an extra requires FromWebOrderInfo to be Serializable or
				// Parcelable.
				intent.putExtra("fromWebOrderInfo", fromWebOrderInfo);
				context.startActivity(intent);
			}
		});
		
		// Stored on every bind so getTag finds the holder when this row is recycled.
		convertView.setTag(holder);
		return convertView;
	}

	class Holder {
		public TextView tvDiscount;
		public TextView tvDiscountZhe;
		public TextView tvOtherDiscount;
		public TextView tvResName;
		public TextView tvTime;
		public TextView tvState;
	}
}
