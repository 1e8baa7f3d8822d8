/*
 * Starts picking an upload image from the camera, the album screen, or a bottom panel offering
 * both, then turns the Activity result into a list of file paths. currentPicUuid and
 * cameraFilePath are static and are set when a pick starts, so they can be read back when the
 * result arrives. A second pick started before the first one returns overwrites them.
 */
package com.norvevik.webapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.activity.UploadImageSelectActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传图片的选择：拍照、相册或选择面板. The result comes back to the activity's onActivityResult
 * under one of three request codes:
 * <ul>
 * <li>927 拍照: the camera wrote the picture into a file under AppCommon.CAMERA_CACHE_DIRECTORY;</li>
 * <li>928 相册单选: UploadImageSelectActivity returns one path under "SINGLE_PATH";</li>
 * <li>929 相册多选: UploadImageSelectActivity returns the paths under "ALL_PATH".</li>
 * </ul>
 */
public class UploadImageUtil {

	public static final int REQUEST_CODE_CAMERA = 927;
	public static final int REQUEST_CODE_ALBUM_SINGLE = 928;
	public static final int REQUEST_CODE_ALBUM_MULTI = 929;

	/** 当前上传图片的编号 (the page's uuid), read when the pictures come back */
	public static String currentPicUuid = "";

	/** 拍照保存的文件 */
	private static String cameraFilePath = "";

	/**
	 * 拍照
	 */
	public static void getImageByCamera(Context context, Activity activity, String uuid) {
		currentPicUuid = uuid;
		File dir = new File(AppCommon.CAMERA_CACHE_DIRECTORY);
		dir.mkdirs();
		// Naming the file by the current time in milliseconds gives each capture a new file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		cameraFilePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full picture to this file. The result Intent
		// then carries no path, which is why the path is kept in cameraFilePath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 从相册选择: more than one picture allowed when maxPicNum (digits) is above 1.
	 */
	public static void getImageByLocalSelection(Context context, Activity activity, String maxPicNum, String uuid) {
		currentPicUuid = uuid;
		// Example: "9" selects multiple pictures and request 929, while "1" or an empty text gives
		// 928. Text that is not digits throws NumberFormatException.
		boolean multi = !CheckUtil.isEmpty(maxPicNum) && Integer.parseInt(maxPicNum) > 1;
		Intent intent = new Intent(context, UploadImageSelectActivity.class);
		intent.putExtra("mulitImageUpload", multi);
		intent.putExtra("mulitImageUploadNum", maxPicNum);
		activity.startActivityForResult(intent, multi ? REQUEST_CODE_ALBUM_MULTI : REQUEST_CODE_ALBUM_SINGLE);
	}

	/**
	 * 选择面板：拍照 / 从相册选择 / 取消 (cancelCallBack).
	 */
	public static void showImageBySelectPanel(final Context context, final Activity activity, final String maxPicNum,
			final String uuid, MyFunctionPanelUtil.FunctionPanelCallBack cancelCallBack) {
		ArrayList<String> names = new ArrayList<String>();
		names.add("拍照");
		names.add("从相册选择");
		ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack> callBacks = new ArrayList<MyFunctionPanelUtil.FunctionPanelCallBack>();
		callBacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
			@Override
			public void doFunction() {
				// The panel runs these callbacks from its dismiss listener, so the panel is
				// already closing when the camera or album opens.
				getImageByCamera(context, activity, uuid);
			}
		});
		callBacks.add(new MyFunctionPanelUtil.FunctionPanelCallBack() {
			@Override
			public void doFunction() {
				getImageByLocalSelection(context, activity, maxPicNum, uuid);
			}
		});
		// activity is passed as the panel's context because the panel casts its context to
		// Activity.
		MyFunctionPanelUtil.showBottomFunctionPanel(activity, names, callBacks, cancelCallBack);
	}

	/**
	 * 取得选中的图片路径 for a result of one of the three request codes; empty when nothing was
	 * chosen.
	 */
	public static ArrayList<String> getSelectedUploadImage(int requestCode, int resultCode, Intent data,
			Activity activity, Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		// A cancelled pick returns the empty list, whatever the request code.
		if (resultCode != Activity.RESULT_OK) {
			return paths;
		}
		if (requestCode == REQUEST_CODE_CAMERA) {
			if (new File(cameraFilePath).isFile()) {
				paths.add(cameraFilePath);
			}
		} else if (requestCode == REQUEST_CODE_ALBUM_SINGLE && data != null) {
			String path = data.getStringExtra("SINGLE_PATH");
			if (!CheckUtil.isEmpty(path)) {
				paths.add(path);
			}
		} else if (requestCode == REQUEST_CODE_ALBUM_MULTI && data != null) {
			ArrayList<String> all = data.getStringArrayListExtra("ALL_PATH");
			if (all != null) {
				paths.addAll(all);
			}
		}
		return paths;
	}
}
