/*
 * Shows a splash layout with a rotating logo, then posts goOn once with a 1.5 second delay. goOn
 * opens either NewFeaturesActivity or NewMainActivity and finishes the splash. onDestroy removes
 * the pending post.
 */
package com.valmelor.xiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.valmelor.xiaobao.R;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.SharedprefUtil;

/**
 * 启动页：显示片刻后进入新特性页（本版本还没显示过时）或主界面
 */
public class SplashActivity extends BaseActivity {

	private Handler handler = new Handler();

	private Runnable goOn = new Runnable() {
		@Override
		public void run() {
			// NewFeaturesActivity writes the flag false once it has been shown for this version.
			Intent intent;
			// The key ends with the version code, so each new version reads a fresh key, which
			// defaults to true.
			if (SharedprefUtil.getBoolean(context, "isShowNewFeature" + ActivityUtil.getVersionCode(context), true)) {
				intent = new Intent(context, NewFeaturesActivity.class);
			} else {
				intent = new Intent(context, NewMainActivity.class);
			}
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_layout);
		// 转动logo
		findViewById(R.id.iv_user_icon).startAnimation(AnimationUtils.loadAnimation(context, R.anim.splash_logo_ritate));
		handler.postDelayed(goOn, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash with back does not open the next screen.
		handler.removeCallbacks(goOn);
	}
}
