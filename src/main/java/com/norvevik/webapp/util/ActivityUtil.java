/*
 * Static helpers shared by the app's screens: a list of live activities used to close them all,
 * and a count of started activities that tells whether the app is in the foreground. It also holds
 * device, version, file, logging and status bar utilities. addActivity must run for at least one
 * activity before isOnForeground means anything, because that first call registers the lifecycle
 * callbacks that keep the count. The other helpers keep no state of their own.
 */
package com.norvevik.webapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.BaseSessionManager;
import com.norvevik.webapp.frame.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 与设备信息工具
 */
public class ActivityUtil {

	private static final String TAG = ActivityUtil.class.getSimpleName();

	/** 已创建、尚未销毁的 Activity (BaseActivity adds and removes them) */
	public static List<Activity> mList = new ArrayList<Activity>();

	/** 测试设备的设备号; the request log is shown on these only */
	private static final String[] TEST_DEVICE_IDS = {};

	/** Tag of the view that colours the status bar (setTranslucentStatusBar) */
	private static final String STATUS_BAR_TAG = "translucentStatusBar";

	/** Activities of this app now started (between onStart and onStop), counted for countedApp */
	private static int startedCount = 0;
	/**
	 * The application whose callbacks are registered; a different application object in a later
	 * call gets fresh callbacks and a reset count.
	 */
	private static Application countedApp = null;

	/**
	 * 保存 Activity. The first call (for an application) also starts counting the app's started
	 * activities, which isOnForeground reads.
	 */
	public static void addActivity(Activity activity) {
		mList.add(activity);
		// Comparing by identity registers the callbacks once per application object, so repeated
		// adds do not count each start twice.
		if (activity.getApplication() != countedApp) {
			countedApp = activity.getApplication();
			// The count restarts at zero because activities started before registration were never
			// counted; the activity being added is counted if it starts after this call.
			startedCount = 0;
			countedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStarted(Activity a) {
					// Each start is paired with a stop, so the count is the number of activities
					// between onStart and onStop. For example, opening B from A gives 1, then 2,
					// then 1 once A stops.
					startedCount++;
				}

				@Override
				public void onActivityStopped(Activity a) {
					startedCount--;
				}

				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
				}
			});
		}
	}

	/**
	 * 退出应用: finishes every activity kept in mList.
	 */
	public static void exit() {
		// The loop walks a copy so that changes to mList while activities finish do not disturb
		// it; the list is then emptied at once.
		for (Activity activity : new ArrayList<Activity>(mList)) {
			activity.finish();
		}
		mList.clear();
	}

	/**
	 * 设备号: the id kept by BaseSessionManager.getUUID (a generated UUID kept in the preferences and
	 * on the SD card), the same on every call.
	 */
	public static String getDeviceId(Context context) {
		return BaseSessionManager.getInstance().getUUID(context);
	}

	/**
	 * 设备型号
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getVersionName(Context context) {
		try {
			// Failing to find the app's own package gives "" here and 0 in getVersionCode.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Display getWindowDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * 状态栏高度(px)
	 */
	public static int getStatusHeight(Activity activity) {
		// Looks up the platform's status_bar_height dimension by name and returns 0 when the
		// platform does not define it.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 应用是否在前台: whether one of the app's activities is started.
	 */
	public static boolean isOnForeground() {
		return startedCount > 0;
	}

	/**
	 * 应用是否在后台: the app's process is not a foreground process.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// Any importance other than foreground, such as visible or service, counts as
					// background; the fall-through below also counts as background when the
					// process is absent or the list is null.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * 是否测试设备
	 */
	public static boolean isTestDev(Context context) {
		for (String id : TEST_DEVICE_IDS) {
			// The stored device id is fetched again for each entry compared.
			if (id.equals(getDeviceId(context))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 跳转到 Activity with the bundle as extras and the given intent flags.
	 */
	public static void jump(Context context, Class<?> cls, int flags, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// putExtras copies the bundle's entries, so a later change to bundle does not reach the
		// intent.
		intent.putExtras(bundle);
		intent.addFlags(flags);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context, such as the application, requires
			// a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 读取应用缓存目录中的文件; "" when the file does not exist.
	 */
	public static String readFileFromSD(Context context, String fileName) throws IOException {
		File file = new File(AppCommon.APP_CACHE_DIRECTORY, fileName);
		if (!file.exists()) {
			return "";
		}
		InputStream in = new FileInputStream(file);
		try {
			// The buffer is sized from the file length. The loop repeats because one read may
			// return fewer bytes than asked, and only the bytes actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 写入应用缓存目录中的文件, replacing its content.
	 */
	public static void writeFileToSD(Context context, String content, String fileName) throws IOException {
		File dir = new File(AppCommon.APP_CACHE_DIRECTORY);
		// The result of mkdirs is not checked; if the directory cannot be made, the
		// FileOutputStream below throws.
		dir.mkdirs();
		// FileOutputStream truncates an existing file, so the old content is replaced, not
		// appended to.
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 记录异常
	 */
	public static void saveException(Exception e, String msg) {
		// Writes to the Android log under this class's tag, with the stack trace.
		Log.e(TAG, msg, e);
	}

	/**
	 * 记录内存溢出
	 */
	public static void saveOutOfMemoryError(OutOfMemoryError error) {
		Log.e(TAG, "OutOfMemoryError", error);
	}

	/**
	 * 透明状态栏: the status bar becomes translucent and is coloured by the given colour or drawable
	 * resource, through a view of the status bar's height at the top of the window. The content
	 * keeps clear of the status bar.
	 */
	public static void setTranslucentStatusBar(Activity activity, int resId) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup decor = (ViewGroup) window.getDecorView();
		// The tag lets repeated calls find the bar added earlier, so later calls only change its
		// background and the content padding is applied once.
		View bar = decor.findViewWithTag(STATUS_BAR_TAG);
		if (bar == null) {
			bar = new View(activity);
			bar.setTag(STATUS_BAR_TAG);
			decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getStatusHeight(activity), Gravity.TOP));
			// Padding the content by the same height keeps it from drawing under the translucent
			// bar.
			activity.findViewById(android.R.id.content).setPadding(0, getStatusHeight(activity), 0, 0);
		}
		// resId may name a colour or a drawable, since setBackgroundResource accepts both.
		bar.setBackgroundResource(resId);
	}

	/**
	 * 网页的透明状态栏, coloured like the framework's own screens.
	 */
	public static void setWebTranslucentStatusBar(Activity activity) {
		setTranslucentStatusBar(activity, R.color.background_color_black);
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
