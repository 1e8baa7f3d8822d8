/*
 * Logs the user in either by phone number and SMS code or through WeChat. Once either succeeds it
 * fetches timer info, stores it in MySession and MyAppCommon's static fields, and closes the page.
 * After a code request succeeds, a Timer posts a message each second to a Handler that counts down
 * and shows the seconds left. isVerify, count and timer are shared by the code button, the request
 * callbacks and the handler. After a login, only the timer-info task's success finishes the page.
 */
package com.valmelor.xiaobao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelor.xiaobao.R;
import com.valmelor.xiaobao.app.MyAppCommon;
import com.valmelor.xiaobao.app.MySession;
import com.valmelor.xiaobao.dto.TimerInfoDto;
import com.valmelor.xiaobao.http.task.GetTimerInfoTask;
import com.valmelor.xiaobao.http.task.SendVerifyCodeToTelTask;
import com.valmelor.xiaobao.http.task.VerifyTelCodeTask;
import com.valmelor.xiaobao.wxapi.WXEntryActivity;
import com.norvevik.webapp.analytics.OpenPageDataTracer;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.dto.SimpleData;
import com.norvevik.webapp.login.util.LoginUtil;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.ViewUtils;
import com.norvevik.webapp.view.MyProgressDialog;
import com.norvevik.webapp.wxapi.WeiXinListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面布局
 */
public class LoginActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView tvGetCode;
    private FrameLayout flWxLogin;
    private Button btnLogin;
    private EditText etInputPhone;
    private EditText etInputPwd;
    /**
     * Static references to the page and the WeChat progress dialog. activity is set in onCreate
     * and used by the click handlers and the timer-info task; dialog is replaced on each WeChat
     * tap and closed through closeDialog.
     */
    private static Activity activity;
    public static MyProgressDialog dialog;

    private Timer timer;
    /**
     * Set back to 60 when a countdown ends, so each new countdown covers the same range.
     */
    private int count = 60;  //重新获取验证码前的倒计时秒数
    /**
     * True from the code request until the countdown ends, or until the request fails. It blocks
     * new code requests.
     */
    private boolean isVerify = false;
    /**
     * Failed timer-info requests of this page: after the first the request is sent once more.
     */
    private int timerInfoFailures = 0;

    /**
     * 功能描述：获取验证码后的倒计时
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Timer ticks arrive here as message 100. The no-argument Handler is bound to the
            // thread that constructs the page, the main thread, so the TextView is changed there
            // rather than on the Timer's background thread.
            if (msg.what == 100) {

                // Trace: the first tick fires at once and shows 59s, and sixty ticks bring count
                // to 0 and show 0s. The sixty-first tick, about 60 s after the request succeeded,
                // cancels the timer, clears isVerify, restores the button text and resets count.
                if (count > 0) {
                    isVerify = true;
                    count--;
                    tvGetCode.setText("请稍等:" + count + "s");
                } else {
                    timer.cancel();
                    isVerify = false;
                    tvGetCode.setText("重新获取验证码");
                    count = 60;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ActivityUtil.setTranslucentStatusBar((Activity) context, R.drawable.bg_login_gray);
        // Kept in a static field so the click handlers and excuteGetTimerInfoTask can reach this
        // page.
        activity = this;
        initViews();
        setViewListener();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * 初始化布局文件中的控件
     */
    private void initViews() {
        etInputPhone = (EditText) findViewById(R.id.et_input_phone);
        etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        flWxLogin = (FrameLayout) findViewById(R.id.fl_wx_login);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    /**
     * 功能描述：设置控件监听事件，
     */

    private void setViewListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPageDataTracer.getInstance().addEvent("返回按钮");
                ViewUtils.preventViewMultipleClick(v, 500);
                activity.finish();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPageDataTracer.getInstance().addEvent("获取验证码按钮");
                ViewUtils.preventViewMultipleClick(v, 500);

                String phoneStr = etInputPhone.getText().toString();

                // While isVerify is true a tap does nothing at all, not even the phone-number
                // checks.
                if (!isVerify) {
                    if (CheckUtil.isEmpty(phoneStr)) {
                        DialogUtil.showToastShort(context, "手机号码不可以为空!");
                    } else if (!CheckUtil.isPhone(phoneStr)) {
                        DialogUtil.showToastShort(context, "请输入正确的11位手机号码!");
                    } else {
                        // Set now, so a tap before the server's reply sends no second request.
                        isVerify = true;
                        new SendVerifyCodeToTelTask(
                                context, new BaseTask.HttpRequestListener() {
                            @Override
                            public void onRequestTimeOut() {
                                // Timeout, failure and disconnect each clear the flag so the
                                // button works again at once; no countdown starts in these cases.
                                isVerify = false;
                            }

                            @Override
                            public void onRequestSuccess(JsonPack jsonPack) {
                                // Only success starts the countdown. The server's message is shown
                                // whatever it says, and a new Timer runs with no delay and a
                                // one-second period, so the first tick lands immediately.
                                SimpleData simpleData = JsonUtils.fromJson(jsonPack.value.toString(),
                                                                           SimpleData.class);

                                DialogUtil.showToastShort(context, simpleData.getMsg());
                                //开始进行计时
                                timer = new Timer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(100);
                                    }
                                }, 0, 1000);

                            }

                            @Override
                            public void onRequestFailure(String errorMsg) {
                                isVerify = false;
                            }

                            @Override
                            public void onNetWorkDisconnect() {
                                isVerify = false;
                            }
                        }, phoneStr, 1).execute();
                    }
                }
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OpenPageDataTracer.getInstance().addEvent("登录按钮");
                ViewUtils.preventViewMultipleClick(v, 500);

                String phoneStr = etInputPhone.getText().toString();
                String pwdStr = etInputPwd.getText().toString();

                // Empty phone, empty code and phone format are checked in that order, so only the
                // first problem is reported.
                if (CheckUtil.isEmpty(phoneStr)) {
                    DialogUtil.showToastShort(context, "请输入手机号");
                } else if (CheckUtil.isEmpty(pwdStr)) {
                    DialogUtil.showToastShort(context, "请输入验证码");
                } else if (!CheckUtil.isPhone(phoneStr)) {
                    DialogUtil.showToastShort(context, "请输入正确的11位手机号码!");
                } else {
                    new VerifyTelCodeTask(
                            context, new BaseTask.HttpRequestListener() {
                        @Override
                        public void onRequestTimeOut() {
                            // Timeout and disconnect are forwarded to onRequestFailure with a
                            // message, and that method takes no action here, so in all three cases
                            // the page stays open for another try.
                            onRequestFailure("连接超时");
                        }

                        @Override
                        public void onRequestSuccess(JsonPack jsonPack) {
                            // A verified code does not close the page by itself; the page closes
                            // only when the timer-info request succeeds.
                            excuteGetTimerInfoTask();
                        }

                        @Override
                        public void onRequestFailure(String errorMsg) {
                        }

                        @Override
                        public void onNetWorkDisconnect() {
                            onRequestFailure("连接已断开");
                        }
                    }, phoneStr, pwdStr, 1).execute();
                }
            }
        });

        flWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPageDataTracer.getInstance().addEvent("微信登录按钮");
                ViewUtils.preventViewMultipleClick(v, 500);
                // A new progress dialog is shown for each tap and closed by either WeChat callback
                // or by onDestroy. The listener is registered before the login call so it is
                // already in place when the result arrives.
                dialog = new MyProgressDialog(context);
                dialog.show();
                WXEntryActivity.setWeiXinListener(new WeiXinListener() {
                    @Override
                    public void onSuccess() {
                        closeDialog();
                        excuteGetTimerInfoTask();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        closeDialog();
                    }
                });
                LoginUtil.loginByWeiXin(activity);
            }
        });
    }

    /**
     * Fetches timer info after a login. On success the parsed DTO is saved as JSON through
     * MySession and kept with the server's current time in MyAppCommon. isShowTimer is then set to
     * true and the page closes. Timeout and disconnect do nothing, leaving the page open.
     */
    private void excuteGetTimerInfoTask() {
        new GetTimerInfoTask(activity, new BaseTask.HttpRequestListener() {
            @Override
            public void onRequestTimeOut() {
            }

            @Override
            public void onRequestSuccess(JsonPack jsonPack) {
                TimerInfoDto dto = JsonUtils.fromJson(jsonPack.value.toString(),
                                                      TimerInfoDto.class);
                MySession.getInstance_2().saveDuringTimerInfoDto(context,
                                                               JsonUtils.toJson(dto));
                MyAppCommon.duringTimerInfoDto = dto;
                MyAppCommon.currTimerTime = jsonPack.currTime;
                MyAppCommon.isShowTimer = true;
                activity.finish();
            }

            @Override
            public void onRequestFailure(String errorMsg) {
                // On a first failure the request is sent again at once; after a second one the
                // page stays open with the failure's toast.
                if (++timerInfoFailures < 2) {
                    excuteGetTimerInfoTask();
                }
            }

            @Override
            public void onNetWorkDisconnect() {
            }
        }, "请稍后...").execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeDialog checks for a null or hidden dialog, so it can run here even when no WeChat
        // login was tried.
        closeDialog();
        // A countdown still running ends with the page.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
