/*
 * Holds process-wide settings as static fields: keys for stored preferences, login-page options,
 * server base URLs and cache directories read from manifest metadata through AppSetUtil, and
 * mutable global state such as the current page and the device id. The URL and directory values
 * are computed once, when the class is first loaded, so the metadata must be readable by then. The
 * two getters read DEBUG on every call to choose the test or the production URL. Whatever DEBUG
 * holds when a request builds its URL decides which host that request uses.
 */
package com.norvevik.webapp;

import android.os.Environment;

import com.norvevik.webapp.app.activity.WebviewActivity;
import com.norvevik.webapp.dto.VersionChkDTO;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.AppSetUtil;

import java.io.File;

/**
 * 跟服务器交互开关
 */
public class AppCommon {
    public static final String REST_EC_NAME = "Restecname";
    public static final String BUILD_VERSION = "build-1";//版本号
    public static final String LOCAL_VERSION = "localVersion";//本地版本码
    public static final String UPDATE_VERSION = "updateVersion";//版本码
    public static final String IS_FRIST_USE = "isFirstUse";//是否本机第一次使用
    public static final String IS_AUTO_SHOW_UPDATE_DIALOG = "isAutoShowUpdateDailog";//是否在主页面自动检查更新（只检测一次）

    // 调试
    public static String TAG = AppCommon.class.getName();
    /**
     * Read by getApiBaseUrl and getWapBaseUrl on every call; true selects the test URLs, false the
     * production ones.
     */
    public static boolean DEBUG = false;

    // Login页面处理
    public static Class<?> loginActivity = null;     //自定义登录页
    public static int loginType = 99;    //登录框展示类型
    public static String loginWebAppName = "";      //标注应用登录的webapp名称 用于多应用登录
    public static Boolean loginIsCanExit = false;          //登录界面是否具备返回按钮，true为具备

    // 默认推送配置
    public static int pushIconId = R.drawable.push;  //推送图标

    // 是否使用应用内字体
    public static boolean applyFont = true;
    public static String webappMainName = ""; //默认进入app首页
    public static boolean useTalkingData = false;
    // webapp web显示的 view
    public static Class<?> customerWebView = WebviewActivity.class;

    // 全局配置
    public static final StringBuffer REQUEST_LOG = new StringBuffer(2048);  //请求日志
    public static String CURRENT_PAGE = "";                                 //当前页
    public static String SELL_CHANNEL_NUM = "1";                            //销售商编号
    public static long TIME_DIFF;                                           //服务器时间误差
    public static String ASS_PATH = "";                                     //assert路径 默认应用启动初始化文件路径
    /**
     * Volatile, so a device id written by one thread is visible to other threads without locking.
     */
    public static volatile String DEV_ID = "";                              //设备id，
    public static String appName = "xms";                                   //应用类型
    public static String VERSION_NAME = "";                                 //如"5.1.6"
    public static VersionChkDTO versionChkDto = null;                       //升级判断数据
    public static double lastServiceTime = 0;                               //上次服务的时间

    /**
     * 应用平台API接口
     */
    public final static String APP_API_BASE_URL_OFFICE = AppSetUtil.getMetaData("META_DATA_APP_API_BASE_URL").trim();
    public final static String APP_API_BASE_URL_TEST = AppSetUtil.getMetaData("META_DATA_APP_API_BASE_URL_TEST").trim();

    /**
     * WAP请求URL
     */
    public static String APP_WAP_BASE_URL_OFFICE = AppSetUtil.getMetaData("META_DATA_APP_WAP_BASE_URL").trim();
    public static String APP_WAP_BASE_URL_TEST = AppSetUtil.getMetaData("META_DATA_APP_WAP_BASE_URL_TEST").trim();

    /**
     * APP CACHE DIR
     */
    public static final String APP_CACHE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppSetUtil.getMetaData("META_DATA_APP_CACHE_DIRECTORY").trim();
    public final static String CAMERA_CACHE_DIRECTORY = APP_CACHE_DIRECTORY + File.separator + "Cache" + File.separator;
    public final static String IMAGE_DOWNLOAD_DIRECTORY = APP_CACHE_DIRECTORY + File.separator + "ImageDownload" + File.separator;

    /**
     * APP jar ZIP assert包中名称
     */
    public static final String zipAssertsName = "webApp.zip";
    /**
     * Appended directly to APP_CACHE_DIRECTORY without a separator, so it carries its own leading
     * slash. With configName, Webappmgr forms <cache>/webApp/config.xs.
     */
    public final static String zipPackageName = "/webApp";

    public final static String configName = "/config.xs";

    /**
     * 测试用的版本升级参数
     */
    private static VersionChkDTO getVersionChkDTO() {
        // Builds a new DTO on each call with fixed values that announce an optional, non-forced
        // update.
        final VersionChkDTO versionChkDto = new VersionChkDTO();
        versionChkDto.haveNewVersionTag = true;
        versionChkDto.needForceUpdateTag = false;
        versionChkDto.newVersion = "1.1.2";
        versionChkDto.info = "_测试用";
        versionChkDto.downloadUrl = "http://download.example/m/a/app_V5.1.5_b.apk";
        return versionChkDto;
    }

    /**
     * 获取API地址：调试版Build或正式版Build
     *
     * @return String
     */
    public static String getApiBaseUrl() {
        // The flag is checked per call rather than cached, so changing DEBUG at run time switches
        // later requests between the test host and the production host.
        if (DEBUG) {
            return APP_API_BASE_URL_TEST;
        } else {
            return APP_API_BASE_URL_OFFICE;
        }
    }

    /**
     * 获取WAP地址：调试版Build或正式版Build
     *
     * @return String
     */
    public static String getWapBaseUrl() {
        if (DEBUG) {
            return APP_WAP_BASE_URL_TEST;
        } else {
            return APP_WAP_BASE_URL_OFFICE;
        }
    }
}
