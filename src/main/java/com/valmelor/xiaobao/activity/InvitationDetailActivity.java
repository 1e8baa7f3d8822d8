/*
 * Shows a restaurant invitation card built from the page's starting extras, with four wording
 * styles the user can switch between and two ways to send the shown text. onCreate first copies
 * any supplied extras over the field defaults. It then binds views, attaches listeners and builds
 * the four HTML texts in initData, so the texts use the final field values. The style buttons and
 * the send panel share one TextView: whatever it currently shows is what SMS or WeChat sends.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.share.weixin.util.WeixinUtils;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.MyFunctionPanelUtil;
import com.norvevik.webapp.util.TextViewUtil;
import com.norvevik.webapp.util.UnitUtil;

import java.util.ArrayList;

public class InvitationDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvSend;
    private LinearLayout llInvitation;
    private TextView tvInvitationDetatil;
    private TextView tvBusiness;
    private TextView tvLovers;
    private TextView tvFamily;
    private TextView tvFriend;

    /**
     * Defaults used when the intent has no extras or lacks a key. Each key is checked on its own,
     * so a caller may override only some; passing just name keeps the sample restaurant, address,
     * date and seat.
     */
    private String name = "李先生";
    private String restName = "示例餐厅";
    private String address = "示例区示例路1号";
    private String date = "10月27号周二14时30分";
    private String restRoom = "餐位";
    /**
     * Appended unchanged to the end of every template; while empty, each text ends with its
     * closing phrase.
     */
    private String shortUrl = "";

    /**
     * The four finished HTML texts are built once in initData and read only by the style buttons'
     * click handlers.
     */
    private String businessDetail;
    private String loversDetail;
    private String familyDetail;
    private String friendDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_detail);
        ActivityUtil.setTranslucentStatusBar(this, R.drawable.bg_invitation_yellow);


        // getExtras is null when the intent carries no extras, and then all defaults stay. A key
        // present with a null value replaces its default with null, and the string concatenation
        // in initData then prints the word null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("name")) {
                name = bundle.getString("name");
            }
            if (bundle.containsKey("restName")) {
                restName = bundle.getString("restName");
            }
            if (bundle.containsKey("address")) {
                address = bundle.getString("address");
            }
            if (bundle.containsKey("date")) {
                date = bundle.getString("date");
            }
            if (bundle.containsKey("restRoom")) {
                restRoom = bundle.getString("restRoom");
            }
            if (bundle.containsKey("shortUrl")) {
                shortUrl = bundle.getString("shortUrl");
            }
        }
        // Views must be bound before listeners are attached and before initData sizes the card and
        // sets its text. Extras are read above because initData builds its texts from the fields.
        initViews();
        setViewsListener();
        initData();
    }

    /**
     * 功能描述：初始化视图
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSend = (TextView) findViewById(R.id.tv_send);
        llInvitation = (LinearLayout) findViewById(R.id.ll_invitation);

        tvInvitationDetatil = (TextView) findViewById(R.id.tv_invitation_detail);
        tvBusiness = (TextView) findViewById(R.id.tv_business);
        tvLovers = (TextView) findViewById(R.id.tv_lovers);
        tvFamily = (TextView) findViewById(R.id.tv_family);
        tvFriend = (TextView) findViewById(R.id.tv_friend);

    }

    /**
     * 功能描述：设置视图监听器
     */
    private void setViewsListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels and callbacks are built in the same order, SMS first and WeChat second,
                // so adding or reordering an option means changing both lists together.
                ArrayList<String> names = new ArrayList<String>();
                names.add("通过短信邀请");
                names.add("通过微信邀请");
                ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack> callbacks = new ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack>();

                //  添加通过短信邀请
                callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
                    @Override
                    public void doFunction() {
                        // An smsto URI with no number opens the messaging app with no recipient,
                        // leaving the user to pick one; the sms_body extra prefills the message.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                        // getText returns the styled text of whichever style is shown, and
                        // toString drops the colour and underline spans, so the message carries
                        // only plain characters.
                        mIntent.putExtra("sms_body", tvInvitationDetatil.getText().toString());
                        startActivity(mIntent);
                    }
                });
                //  添加通过微信邀请
                callbacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
                    @Override
                    public void doFunction() {

                        // When WeChat is unavailable only an alert is shown, and its button
                        // listener is empty.
                        if (WeixinUtils.isWeixinAvailable()) {
                            WeixinUtils.sendTextToSession(tvInvitationDetatil.getText().toString());
                        } else {
                            DialogUtil.showAlert(InvitationDetailActivity.this, "你的手机没有安装微信!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                });

                MyFunctionPanelUtil.showBottomFunctionPanel(context, names, callbacks, new MyFunctionPanelUtil.FunctionPanelCallBack() {
                    @Override
                    public void doFunction() {
                    }
                });
            }
        });
        tvBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every style button follows one pattern: show its own text, give itself the
                // filled red background with white text, and give the other three the red outline
                // with red text. After any tap exactly one button looks selected, and a new style
                // would need a line in every handler.
                tvInvitationDetatil.setText(Html.fromHtml(businessDetail));
                //文字按钮的背景色
                tvBusiness.setBackgroundResource(R.drawable.bg_invitation_red);
                tvBusiness.setTextColor(getResources().getColor(R.color.background_color_white));

                //文字按钮的背景色
                tvLovers.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvLovers.setTextColor(getResources().getColor(R.color.theme_red));
                //文字按钮的背景色
                tvFamily.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvFamily.setTextColor(getResources().getColor(R.color.theme_red));
                //文字按钮的背景色
                tvFriend.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvFriend.setTextColor(getResources().getColor(R.color.theme_red));

            }
        });
        tvLovers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvInvitationDetatil.setText(Html.fromHtml(loversDetail));
                //文字按钮的背景色
                tvBusiness.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvBusiness.setTextColor(getResources().getColor(R.color.theme_red));

                //文字按钮的背景色
                tvLovers.setBackgroundResource(R.drawable.bg_invitation_red);
                tvLovers.setTextColor(getResources().getColor(R.color.background_color_white));
                //文字按钮的背景色
                tvFamily.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvFamily.setTextColor(getResources().getColor(R.color.theme_red));
                //文字按钮的背景色
                tvFriend.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvFriend.setTextColor(getResources().getColor(R.color.theme_red));
            }
        });
        tvFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvInvitationDetatil.setText(Html.fromHtml(familyDetail));
                //文字按钮的背景色
                tvBusiness.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvBusiness.setTextColor(getResources().getColor(R.color.theme_red));

                //文字按钮的背景色
                tvLovers.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvLovers.setTextColor(getResources().getColor(R.color.theme_red));
                //文字按钮的背景色
                tvFamily.setBackgroundResource(R.drawable.bg_invitation_red);
                tvFamily.setTextColor(getResources().getColor(R.color.background_color_white));
                //文字按钮的背景色
                tvFriend.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvFriend.setTextColor(getResources().getColor(R.color.theme_red));
            }
        });
        tvFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvInvitationDetatil.setText(Html.fromHtml(friendDetail));
                //文字按钮的背景色
                tvBusiness.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvBusiness.setTextColor(getResources().getColor(R.color.theme_red));

                //文字按钮的背景色
                tvLovers.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvLovers.setTextColor(getResources().getColor(R.color.theme_red));
                //文字按钮的背景色
                tvFamily.setBackgroundResource(R.drawable.bg_invitation_red_line);
                tvFamily.setTextColor(getResources().getColor(R.color.theme_red));
                //文字按钮的背景色
                tvFriend.setBackgroundResource(R.drawable.bg_invitation_red);
                tvFriend.setTextColor(getResources().getColor(R.color.background_color_white));
            }
        });
    }


    /**
     * 功能描述：初始化邀请函的尺寸和内容
     */
    private void initData() {

        // The card is the screen width less 60dp, and its height is width/8*11, an 8:11 portrait
        // shape. The integer division happens first, so a width of 1020 px gives 1020/8 = 127,
        // times 11 = 1397 px, a little under the exact 1402.5.
        int width = UnitUtil.getScreenWidthPixels(context) - UnitUtil.dip2px(context, 60.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width/8*11);
        llInvitation.setLayoutParams(params);

        // Each template starts with four tab characters and uses a font tag to colour the place
        // #fe4467 and underline it. It puts the seat type in brackets and ends with shortUrl. This
        // business text reads as a formal invitation from name to the restaurant at the address.
        businessDetail = "\t\t\t\t" + name + "诚邀您莅临"
                                           + "<font color=#fe4467><u>" + address + "的" + restName + "</u></font>"
                                           + "," + date + "(" + restRoom + ")"
                                           + ",恭候尊驾!" + shortUrl;
        businessDetail = TextViewUtil.ToDBC(businessDetail);

        // The lovers text leaves out name and underlines only the address; the restaurant is named
        // in the plain text before the date.
        loversDetail = "\t\t\t\t" + "亲," + restName + "的位子终于搞定,"
                                           + date + "<font color=#fe4467><u>" + address + "</u></font>"
                                           + "(" + restRoom + ")"
                                           + ",等你!" + shortUrl;
        loversDetail = TextViewUtil.ToDBC(loversDetail);

        // The family and friend texts are built in three appends. They lead with the date and the
        // inviter's name respectively, and both underline address and restaurant together.
        familyDetail = "\t\t\t\t" + date + ",";
        familyDetail += name + "在<font color=#fe4467><u>" + address + "的" + restName + "</u></font>" + "(" + restRoom + ")";
        familyDetail += ",和您欢乐一家亲!" + shortUrl;
        familyDetail = TextViewUtil.ToDBC(familyDetail);


        friendDetail = "\t\t\t\t" + name + "已订";
        friendDetail += date + "<font color=#fe4467><u>" + address + "的" + restName + "</u></font>" + "(" + restRoom + ")";
        friendDetail += ",一起happy!" + shortUrl;
        friendDetail = TextViewUtil.ToDBC(friendDetail);

        // The business text is shown first, and the button styles stay as the layout sets them
        // until one is tapped.
        tvInvitationDetatil.setText(Html.fromHtml(businessDetail));

    }
}
