/*
 * Shows local images in a grid and keeps each image's selection flag in its UploadImageSelectMode.
 * addAll appends items and redraws the grid. changeSelection flips one item's flag within the
 * uploadNum limit and updates both that cell and the caller's button. getView draws the selection
 * mark only in multi-pick mode.
 */
package com.norvevik.webapp.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.norvevik.webapp.dto.UploadImageSelectMode;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.ImageLoaderUtil;
import com.norvevik.webapp.util.LayoutInflaterUtil;

import java.util.ArrayList;

/**
 * 本地图片选择的GridView Adapter
 */
public class UploadImageSelectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only ever grows: addAll appends, and nothing here removes items.
	 */
	private ArrayList<UploadImageSelectMode> data = new ArrayList<UploadImageSelectMode>();
	/**
	 * Multi-pick shows a selection mark on every cell; single pick shows none.
	 */
	private boolean isActionMultiplePick;

	public UploadImageSelectAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public UploadImageSelectMode getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	public void addAll(ArrayList<UploadImageSelectMode> files) {
		data.addAll(files);
		notifyDataSetChanged();
	}

	/**
	 * 获取已选择的图片
	 */
	public ArrayList<UploadImageSelectMode> getSelected() {
		ArrayList<UploadImageSelectMode> selected = new ArrayList<UploadImageSelectMode>();
		for (UploadImageSelectMode mode : data) {
			if (mode.isSeleted) {
				selected.add(mode);
			}
		}
		return selected;
	}

	/**
	 * 切换图片的选择状态，最多选择uploadNum张，并在按钮上显示已选数量，如"完成(2/9)"
	 */
	public void changeSelection(View v, int position, int uploadNum, Button okBtn) {
		UploadImageSelectMode mode = data.get(position);
		// Once uploadNum images are picked, only unpicking is possible.
		if (!mode.isSeleted && getSelected().size() >= uploadNum) {
			return;
		}
		mode.isSeleted = !mode.isSeleted;
		((ViewHolder) v.getTag()).imgQueueMultiSelected.setSelected(mode.isSeleted);
		okBtn.setText("完成" + "(" + getSelected().size() + "/" + uploadNum + ")");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflaterUtil.inflate(context, R.layout.upload_image_select_item);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
			holder.imgQueueMultiSelected = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UploadImageSelectMode mode = data.get(position);
		if (isActionMultiplePick) {
			holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
			// Set from the item on every bind, because a recycled cell still carries the mark of
			// the image it showed before.
			holder.imgQueueMultiSelected.setSelected(mode.isSeleted);
		} else {
			holder.imgQueueMultiSelected.setVisibility(View.GONE);
		}
		ImageLoaderUtil.getInstance(context).displayImage("file://" + mode.sdcardPath, holder.imgQueue);
		return convertView;
	}

	class ViewHolder {
		ImageView imgQueue;
		ImageView imgQueueMultiSelected;
	}
}
