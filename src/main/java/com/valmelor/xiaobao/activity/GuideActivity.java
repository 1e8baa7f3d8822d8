/*
 * Works as a pass-through screen: on creation it opens SplashActivity, records in the session that
 * first use is over, and finishes itself, so it never stays on screen.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valmelor.xiaobao.app.MySession;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.view.BaseWebView;

import java.net.Socket;

public class GuideActivity extends BaseActivity {

    private TextView ivEnter;
    public static final String IP_ADDR = "localhost";//服务器地址
    public static final int PORT = 9090;//服务器端口号
    private BaseWebView webView;
    private Socket socket;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(context, SplashActivity.class);
        startActivity(intent);
        MySession.getInstance_2().saveFirstUse(context, false);
        finish();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

}
