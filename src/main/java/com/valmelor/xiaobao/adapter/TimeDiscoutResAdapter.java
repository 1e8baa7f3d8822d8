/*
 * Lists nearby restaurants, each row showing the head name joined to the restaurant name, plus the
 * distance. Tapping a row opens CustomerWebViewActivity with a web app name and a JSON-encoded
 * XiaoBaoParam as extras. The choice of page reads the shared static
 * MyAppCommon.duringTimerInfoDto. When a timer has started for this same restaurant, the
 * processing discount list opens. Otherwise the start-timer page opens, flagged with
 * hasExistingOrder when a logged-in user already has a timer running for another restaurant.
 */
package com.valmelor.xiaobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.activity.CustomerWebViewActivity;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.NearbyRestListData;
import com.valmelor.xiaobao.dto.webparam.XiaoBaoParam;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.LayoutInflaterUtil;
import com.norvevik.webapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeDiscoutResAdapter extends BaseAdapter {
    
    /**
     * Starts empty so that getCount works before setList is first called.
     */
    private List<NearbyRestListData> list = new ArrayList<NearbyRestListData>();
    private Context context;
    
    public TimeDiscoutResAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Keeps the given list itself, not a copy, and clears the one held before unless it is the
     * same list. It must not be null, because getCount reads its size.
     */
    public void setList(List<NearbyRestListData> list){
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
    public NearbyRestListData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflaterUtil.inflate(context, R.layout.activity_timer_list_item);
            holder.tvResName = (TextView) convertView.findViewById(R.id.tv_res_name);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
        }else {
            holder = (Holder) convertView.getTag();
        }
        
        final NearbyRestListData dto = this.getItem(position);
        
        // The two names are joined with no separator between them.
        holder.tvResName.setText(dto.headName+dto.restName);
        holder.tvDistance.setText(dto.distance);
        
        // A new listener is set on every bind so that it captures this position's dto; otherwise a
        // recycled row would open the restaurant it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 200);
                Intent intent = new Intent(context, CustomerWebViewActivity.class);
                XiaoBaoParam param = new XiaoBaoParam();    
             //先看有没有进行中的用餐信息
              if (MyAppCommon.duringTimerInfoDto != null && MyAppCommon.duringTimerInfoDto.startTime > 0 && dto.restId.equals(MyAppCommon.duringTimerInfoDto.resId)) {
                  // Reached only when a timer has started (startTime above zero) and its resId
                  // equals this row's restId; restId must not be null, because equals is called on
                  // it.
                  param.eleType = "getDiscountListProcessing";
                  param.resId = dto.restId;
                  intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "timing");
                  intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(param));
                  context.startActivity(intent);
              }else {
                  param.eleType = "Timer";
                  param.resId = dto.restId;
                  // At this point any timer with startTime above zero belongs to another
                  // restaurant, so hasExistingOrder is set to 1 only for a logged-in user who has
                  // such a timer.
                  if(MySession.getInstance_2().isUserLogin(context)){
                      //需要添加hasExistingOrder字段
                    if (MyAppCommon.duringTimerInfoDto != null && MyAppCommon.duringTimerInfoDto.startTime > 0) {
                      param.hasExistingOrder = "1";
                    }
                  }
                  intent.putExtra("BUNDLE_KEY_WEB_APP_NAMEL", "startTimer");
                    intent.putExtra("BUNDLE_KEY_WEB_APP_PARAM", JsonUtils.toJson(param));
                    context.startActivity(intent);
              }
            }
        });
        
        // Stores the holder so that the else branch above can recover it when this view is
        // recycled.
        convertView.setTag(holder);
        return convertView;
    }
    class Holder {
        public TextView tvResName,tvDistance;
    }
}
