/*
 * Records the installed version code on each launch, raises a first-use flag after an upgrade, and
 * shows an update dialog when server version info reports a newer build. checkAppVersion stores
 * the app name in a static field that the dialog callbacks read later, then hands the DTO to
 * checkVersion. Stored preferences let a user skip the prompt, but only for one specific version.
 * Forced updates pass true to the dialog with only an accept listener, and optional ones pass
 * false with accept and cancel listeners; accepting starts UpdateService with the download URL.
 */
package com.norvevik.webapp.util;

import android.content.Context;
import android.content.DialogInterface;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.app.service.UpdateService;
import com.norvevik.webapp.dto.VersionChkDTO;
import com.norvevik.webapp.frame.R;

/**
 * @ClassName: UpdateAppUtil.java
 * @Description: 版本检查工具类
 */
public class UpdateAppUtil {

    public final static String LOCAL_VERSION_CODE = "localVersion";
    private final static boolean DEBUG = AppCommon.DEBUG;
    /**
     * Built once, when the class loads, from the cache-directory meta-data value plus a fixed
     * suffix.
     */
    public static String UPDATE_SAVENAME = AppSetUtil.getMetaData(
            "META_DATA_APP_CACHE_DIRECTORY").trim() + "_newVer.apk";
    private static String appName = "";

    /**
     *
     * @param context
     *            上下文对象
     * @param checkVerDTO
     *            待检查的 VersionChkDTO
     */
    public static void checkAppVersion(final Context context,
                                       final VersionChkDTO checkVerDTO) {
        try {
            appName = AppSetUtil.getAppName(context);
            int nowVersionCode = ActivityUtil.getVersionCode(context);
            // Defaults to the current code when nothing is stored, so a fresh install does not set
            // isFirstUse; only an upgrade does, for example stored 5 and now 6.
            int localVersionCode = SharedprefUtil.getInt(context,
                    LOCAL_VERSION_CODE, nowVersionCode);
            if (localVersionCode < nowVersionCode) {
                SharedprefUtil.saveBoolean(context, "isFirstUse", true);
            }
            // Overwritten on every call, so the first-use flag is raised once per upgrade and not
            // on later launches.
            SharedprefUtil.saveInt(context, LOCAL_VERSION_CODE, nowVersionCode);
            // 若有版本信息，则进行以下子功能的处理
            if (checkVerDTO != null) {
                checkVersion(context, checkVerDTO);
            }
        } catch (Exception ex) {
            // Any failure, including one thrown inside checkVersion, is printed and swallowed, so
            // the caller continues.
            ex.printStackTrace();
        }
    }

    /**
     * 检查是否有新版本并弹出更新提示
     */
    private synchronized static void checkVersion(final Context context,
                                                  final VersionChkDTO versionChkDTO) {
        // Also guards direct calls; without the new-version tag nothing is shown.
        if (versionChkDTO == null || !versionChkDTO.haveNewVersionTag) {
            return;
        }

        boolean isAllowUpdate = SharedprefUtil.getBoolean(context,
                "isAutoShowUpdateDailog", true);
        String version = SharedprefUtil.get(context, "updateVersion", "");
        // When auto-show is off, the prompt is suppressed only if the skipped version equals the
        // new one. For example, skipped "2.0" and new "2.1" re-enables auto-show and shows the
        // dialog.
        if (!isAllowUpdate) {
            if (versionChkDTO.newVersion.equals(version)) {
                return;
            } else {
                SharedprefUtil.saveBoolean(context,
                        "isAutoShowUpdateDailog", true);
            }
        }

        // The forced message appends info unchanged, and only an accept listener is given.
        if (versionChkDTO.needForceUpdateTag) {
            String message = DialogUtil.fullMsg(
                    context.getString(R.string.text_dialog_need_update),
                    versionChkDTO.newVersion, versionChkDTO.info);
            DialogUtil.showVerComfire(context, true, versionChkDTO.newVersion,
                    message, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String url = versionChkDTO.downloadUrl;
                            try {
                                // 调用滚动条更新服务
                                UpdateService.actionStart(context, url, appName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed service start only reports through a toast; the dialog
                                // callback does not retry.
                                DialogUtil
                                        .showToastShort(context, "更新出错，请重试");
                            }
                        }
                    });
        } else {
            String message;
            // The optional message prefixes info with a comma only when info is non-empty, so no
            // stray separator appears.
            if (CheckUtil.isEmpty(versionChkDTO.info)) {
                message = DialogUtil.fullMsg(
                        context.getString(R.string.text_dialog_need_update),
                        versionChkDTO.newVersion, "");
            } else {
                message = DialogUtil.fullMsg(
                        context.getString(R.string.text_dialog_need_update),
                        versionChkDTO.newVersion, "," + versionChkDTO.info);
            }
            DialogUtil.showVerComfire(context, false, versionChkDTO.newVersion,
                    message, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                String url = versionChkDTO.downloadUrl;
                                // 调用滚动条更新服务
                                UpdateService.actionStart(context, url, appName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtil
                                        .showToastShort(context, "更新出错，请重试");
                            }
                        }

                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog and leaves the stored skip
                            // preferences unchanged.
                            dialog.cancel();
                        }
                    });
        }
    }

}
