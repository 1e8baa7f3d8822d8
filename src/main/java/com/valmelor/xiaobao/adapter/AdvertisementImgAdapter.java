/*
 * Binds a capped list of advertisement entries to rows that show either a picture or a title,
 * chosen once per adapter by the isUseText constructor flag. getView inflates or recycles a row,
 * keeps its two views in a ViewHolder stored as the view tag, binds picture and title, and
 * attaches a click handler. Tapping an entry whose typeTag is 5 and whose advUrl has the in-app
 * prefix opens CustomerWebViewActivity with an app name and a JSON parameter object, then finishes
 * the hosting Activity.
 */
package com.valmelor.xiaobao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.dto.MainPageAdvData;
import com.valmelor.xiaobao.dto.webparam.RestTableParam;
import com.norvevik.webapp.util.ImageLoaderUtil;
import com.norvevik.webapp.util.JsonUtils;

import java.util.List;

public class AdvertisementImgAdapter extends BaseAdapter{

	private static final String TAG="AdvertisementImgAdapter";

	private List<MainPageAdvData> list;
	private LayoutInflater mInflater;

	private Context context;

	/**
	 * Upper bound on shown rows, applied in getCount; entries past it are never displayed.
	 */
	private int maxShowingCount=20;

	private boolean isUseText=false;

	public AdvertisementImgAdapter(Context ctx,List<MainPageAdvData> list){
		this.list=list;
		context=ctx;
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public AdvertisementImgAdapter(Context ctx,List<MainPageAdvData> list,boolean isUseText){
		this.list=list;
		this.isUseText=isUseText;
		context=ctx;
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null list gives 0; otherwise the smaller of size and maxShowingCount, so 25 entries
		// show 20 and 7 show 7.
		return list==null?0:list.size()>maxShowingCount?maxShowingCount:list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.list_item_adv_img,null);
			holder.advimg=(ImageView) convertView.findViewById(R.id.advertisement_image_view);
			holder.advertisement_text_view=(TextView) convertView.findViewById(R.id.advertisement_text_view);
			// Visibility is set only when a row is first inflated; isUseText never changes after
			// construction, so recycled rows already have the right mode.
			if(isUseText){
				holder.advimg.setVisibility(View.GONE);
				holder.advertisement_text_view.setVisibility(View.VISIBLE);
			}else{
				holder.advimg.setVisibility(View.VISIBLE);
				holder.advertisement_text_view.setVisibility(View.GONE);
			}

		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		final MainPageAdvData data=list.get(position);
		// Picture and title are both bound on every row whatever the mode; only the visibility set
		// at inflation decides which one shows.
		ImageLoaderUtil.getInstance(context).displayImage(data.picUrl, holder.advimg);
		holder.advertisement_text_view.setText(data.title);


		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(data.typeTag){
					case 5:
						// in-app web page link: xb://webApp/<name>/<...>/<eleType>
						if(data.advUrl.startsWith("xb://webApp/")&&data.advUrl.length()>=12){
							String urlPart[]=data.advUrl.substring(12).split("/");
							Intent intent=new Intent(context,CustomerWebViewActivity.class);
							RestTableParam restTableParam=new RestTableParam();

							if(urlPart.length>2){
								restTableParam.eleType=urlPart[2];
							}
							intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL",urlPart[0]);
							intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(restTableParam));
							context.startActivity(intent);
							((Activity)context).finish();

						}
						break;
					default:
						break;
				}
			}
		});


		convertView.setTag(holder);
		return convertView;
	}

	public static class ViewHolder{
		public ImageView advimg;
		public TextView advertisement_text_view;
	}
}
