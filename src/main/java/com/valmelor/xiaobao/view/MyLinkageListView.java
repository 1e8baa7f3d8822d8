/*
 * Builds a drop-down with two linked lists. The left list holds fifteen sample items, and each of
 * them holds eight child items; the right list shows the children of the chosen left item. The
 * constructor inflates the layout, fills both lists and wires the listeners, in that order,
 * because the data step sets adapters on the lists that the first step finds. Both adapters hold
 * the very lists kept in the fields, so the click handlers edit those lists and then notify. show
 * opens the layout in a popup under an anchor; dismiss, also run by tapping the blank area, closes
 * it and calls the listener.
 */
package com.valmelor.xiaobao.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelor.xiaobao.R;

import java.util.ArrayList;
import java.util.List;

public class MyLinkageListView extends View {
	private Context context = null;
	private ListView leftList = null;
	private ListView rightList = null;
	private View viewBlank = null;
	
	private LinearLayout layout = null;
	
	private PopupWindow popupWindow = null;

	private MyListAdapter leftAdapter = null;
	private MyListAdapter rightAdapter = null;
	
	/**
	 * Set by show and cleared by dismiss, so show cannot open a second popup while one is up.
	 */
	private boolean isShow = false;
	
	
	private List<ItemData> leftDatas = new ArrayList<ItemData>();
	/**
	 * The right adapter keeps this same list object, so the list is refilled in place rather than
	 * replaced; a new list would no longer reach the adapter.
	 */
	private List<ItemData> rightDatas = new ArrayList<ItemData>();

	private DismissListener listener = null;

	public MyLinkageListView(Context context, DismissListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		initView();
		initData();
		setListener();
	}

	private void initView() {
		layout = (LinearLayout) View.inflate(context, R.layout.link_listview_layout, null);
		
		leftList = (ListView) layout.findViewById(R.id.lvLeftList);
		rightList = (ListView) layout.findViewById(R.id.lvRightList);
		viewBlank = layout.findViewById(R.id.viewBlank);
	}
	
	private void initData() {
		//初始化左侧列表数据
		for (int i = 0; i < 15; i++) {
			ItemData itemData = new ItemData();
			itemData.itemId = i+"";
			itemData.itemName = i+"_item";
			leftDatas.add(itemData);
			// This local list hides the field of the same name, so each left item gets its own
			// child list.
			List<ItemData> rightDatas = new ArrayList<ItemData>();
			//初始化右侧列表数据
			for(int j=i*5;j<(i*5+8);j++){
				ItemData rightItemData = new ItemData();
				rightItemData.itemId = j+"";
				rightItemData.itemName = j+"_right_item";
				rightDatas.add(rightItemData);
			}
			itemData.datas = rightDatas;
				
		}
		leftAdapter = new MyListAdapter(leftDatas, true);
		// Until a left item is clicked, the right list shows the children of item 0.
		rightDatas.addAll(leftDatas.get(0).datas);
		rightAdapter = new MyListAdapter(rightDatas, false);
		leftList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
	}
	
	private class MyListAdapter extends BaseAdapter{

		
		List<ItemData> list = new ArrayList<ItemData>();
		boolean isLeftUse = false;
		
		public MyListAdapter(List<ItemData> list,boolean isLeftUse){
			this.list = list;
			this.isLeftUse = isLeftUse;
		}
		
		public void refresh(List<ItemData> datas){
		    list.clear();
		    list.addAll(datas);
		    notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ItemData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder = null;
			if(convertView == null){
				viewholder = new Viewholder();
				convertView = View.inflate(context, R.layout.link_listview_item, null);
				viewholder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
			}else{
				viewholder = (Viewholder) convertView.getTag();
			}
			ItemData itemData = getItem(position);
			viewholder.tvItemName.setText(itemData.itemName);
			// Left rows are white when selected and grey otherwise; right rows are always white.
			if (isLeftUse) {
				if(itemData.isSelect){
					viewholder.tvItemName.setBackgroundResource(R.color.color_ffffff);
				}else{
					viewholder.tvItemName.setBackgroundResource(R.color.color_eeeeee);
				}
			} else {
				viewholder.tvItemName.setBackgroundResource(R.color.color_ffffff);
			}
			// The holder is stored on the row, so a recycled row skips the view lookup.
			convertView.setTag(viewholder);
			return convertView;
		}
		
		class Viewholder{
			TextView tvItemName;
		}
		
	}
	private void setListener() {
		viewBlank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rightDatas.clear();
				// Every flag is cleared first, so only the clicked item ends up marked.
				for (ItemData itemData : leftDatas) {
					itemData.isSelect = false;
				}
				leftDatas.get(position).isSelect = true;
				leftAdapter.notifyDataSetChanged();
				rightDatas.addAll(leftDatas.get(position).datas);
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes rightDatas, which is the same list the right adapter shows.
				Toast.makeText(context, rightDatas.get(position).itemName, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public class ItemData{
		public String itemId;
		public String itemName;
		public boolean isSelect;
		public List<ItemData> datas = new ArrayList<ItemData>();
	}

	public void show(View anchor,int width,int height)
	{
		if (!isShow)
		{
			ViewGroup.LayoutParams viewMarginParams = new ViewGroup.LayoutParams(width, height);
			layout.setLayoutParams(viewMarginParams);
			popupWindow = new PopupWindow(layout, width, height);
			// A new popup of the given size opens under the anchor, one pixel lower.
			popupWindow.showAsDropDown(anchor, 0, 1);
			isShow = true;
		}
	}

	public void dismiss()
	{
		if (popupWindow != null && isShow)
		{
			popupWindow.dismiss();
			isShow = false;
		}
		
		// The listener runs on every call, even when no popup was showing.
		if(listener != null){
			listener.onDismiss();
		}
	}

	public boolean isShow()
	{
		return isShow;
	}
	

	public interface DismissListener{
		public void onDismiss();
	}
}
