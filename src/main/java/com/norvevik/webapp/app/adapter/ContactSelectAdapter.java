/*
 * Backs a sticky-header contact picker list. Each row shows a contact name and an on/off tag, and
 * tapping a row toggles the contact in a shared selected list and sets its select flag. In
 * single-select mode the tap also saves the contact to preferences as JSON and finishes the
 * activity with a result code. Header groups come from the first character of each contact's
 * pinyin header string.
 */
package com.norvevik.webapp.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevik.webapp.app.activity.ContactSelectActivity;
import com.norvevik.webapp.dto.ContactSelectListDto;
import com.norvevik.webapp.dto.WaSelectContactData;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.PrefUtils;
import com.norvevik.webapp.util.UnitUtil;
import com.norvevik.webapp.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private Context context;
	private Activity activity;
	private List<WaSelectContactData> contactList = new ArrayList<WaSelectContactData>();
	/**
	 * Holds the tapped contacts in tap order; a row shows "on" only when its item is both in this
	 * list and flagged selected.
	 */
	private List<WaSelectContactData> selectedList = new ArrayList<WaSelectContactData>();
	private boolean multiTag;

	public ContactSelectAdapter(Context context, Activity activity,
			List<WaSelectContactData> contactList, boolean multiTag) {
		this.context = context;
		this.activity = activity;
		// The caller's list is kept by reference, so refresh and later changes act on that same
		// list object.
		this.contactList = contactList;
		this.multiTag = multiTag;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public WaSelectContactData getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates its views once; the holder is attached at the end of getView and read
		// back when the row view is recycled.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflaterUtil.inflate(context,
					R.layout.contact_select_list_item);
			viewHolder.contactName = (TextView) convertView
					.findViewById(R.id.tv_contact_name);
			viewHolder.selectTag = (ImageView) convertView
					.findViewById(R.id.iv_select_tag);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final WaSelectContactData info = getItem(position);

		viewHolder.contactName.setText(info.getName());

		if (selectedList.contains(info) && info.isSelect()) {
			viewHolder.selectTag.setImageResource(R.drawable.contact_select_item_on);
		} else {
			viewHolder.selectTag.setImageResource(R.drawable.contact_select_item_off);
		}

		// The listener is replaced on every bind so it captures this position's item; a recycled
		// view would otherwise toggle the contact it showed before.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Membership is decided by List.contains, so the tap toggles: a second tap removes
				// the item and clears its flag.
				if (selectedList.contains(info)) {
					selectedList.remove(info);
					info.setSelect(false);
				} else {
					selectedList.add(info);
					info.setSelect(true);
				}
				// Redraws every row so the tapped row's tag image reflects the new state.
				notifyDataSetChanged();
				
				// Single-select mode: store the chosen contact and return it to the caller
				if(!multiTag) {
					ContactSelectListDto listDto = new ContactSelectListDto();
					List<WaSelectContactData> l = new ArrayList<WaSelectContactData>();
					l.add(info);
					listDto.list = l;
					// In single-select mode the tapped contact is saved as a one-item list in JSON
					// under "ContactSelect", and the activity returns ACTIVITY_RESULT_CODE.
					PrefUtils.remove(context, "ContactSelect");
					PrefUtils.putString(context, "ContactSelect", JsonUtils.toJson(listDto));
					activity.setResult(ContactSelectActivity.ACTIVITY_RESULT_CODE);
					activity.finish();
				}
			}
		});

		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.color.background_color_gray);
		textView.setTextColor(context.getResources().getColor(
				R.color.text_color_black));

		// Header rows are 20dp tall with 10dp left padding, converted to pixels for the current
		// screen density.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, UnitUtil.dip2px(context, 20.0F));
		textView.setLayoutParams(params);

		textView.setPadding(UnitUtil.dip2px(context, 10.0F), 0, 0, 0);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		// Needs a non-empty header string; only its first character is shown, upper-cased.
		CharSequence header = contactList.get(position).getConNamePinYinHeaderStr()
				.substring(0, 1).toUpperCase();
		textView.setText(header);
		return textView;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the raw character code, e.g. 'A' gives 65, so consecutive rows sharing that
		// first character fall under one header.
		return contactList.get(position).getConNamePinYinHeaderStr()
				.subSequence(0, 1).charAt(0);
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<WaSelectContactData> getList() {
		return contactList;
	}

	public List<WaSelectContactData> getSelectList() {
		return selectedList;
	}

	/**
	 * Clears and refills the existing list in place so the adapter and its owner keep sharing one
	 * object.
	 */
	public void refresh(List<WaSelectContactData> list) {
		contactList.clear();
		contactList.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView contactName;
		ImageView selectTag;
	}

	class HeaderViewHolder {
		TextView text;
	}
}
