/*
 * Checks the update flow from start to end. UpdateAppUtil.checkAppVersion shows a dialog built
 * from a VersionChkDTO, and accepting it starts UpdateService. The service downloads from the
 * local server, shows progress in notification 100, then starts the install screen for the file.
 * version builds the DTO for the dialog tests, and runService starts the service and reads its
 * notification's first text.
 */
package com.valmelor.xiaobao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvevik.webapp.app.service.UpdateService;
import com.norvevik.webapp.dto.VersionChkDTO;
import com.norvevik.webapp.util.UpdateAppUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version dialog and the service that downloads and hands over the new package. */
public class AppUpdateTest extends HostTest {

	static VersionChkDTO version(String newVersion, boolean forced) {
		VersionChkDTO v = new VersionChkDTO();
		v.haveNewVersionTag = true;
		v.needForceUpdateTag = forced;
		v.newVersion = newVersion;
		v.info = "修复问题";
		// The URL names the version on the local server: 2.0.0 gives a path ending in
		// app-2.0.0.apk.
		v.downloadUrl = "http://127.0.0.1:18080/download/app-" + newVersion + ".apk";
		return v;
	}

	/** Runs the service for the intent and returns the progress text of its notification, as first shown. */
	static String runService(UpdateService service, Intent intent) {
		// Flags 0 and start id 1, as for a single first start.
		service.onStartCommand(intent, 0, 1);
		Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals(R.layout.app_download_notification, n.contentView.getLayoutId());
		// The text is read by inflating the notification's remote views and finding the progress
		// view.
		return ((TextView) n.contentView.apply(service, null).findViewById(R.id.tv_download_notification_content)).getText().toString();
	}

	@Test
	public void theHomeOffersTheNewVersionAndTheServiceDownloadsAndInstallsIt() throws Exception {
		Activity home = LoginTest.home().get();
		// The home checks the version by itself, and the test waits for the dialog that check
		// shows.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.1.0,新增限时优惠计时，修复已知问题，是否更新？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();

		// Accepting starts the service, which the test then builds and drives by hand.
		Intent start = shadowOf(home).getNextStartedService();
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
		assertEquals("0%", runService(service, start));
		waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file holds exactly what the server serves for version 1.1.0.
		assertEquals("placeholder package, version 1.1.0", WebAppPackageTest.read(new File(install.getData().getPath())));
		// Notification 100 is gone once the install screen has started.
		assertNull(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100));
	}

	@Test
	public void aFailedDownloadSaysSoInTheNotification() throws Exception {
		// A version the server has no package for, so the download fails.
		Intent start = new Intent(app, UpdateService.class).putExtra("downloadUrl", "http://127.0.0.1:18080/download/app-9.apk");
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
		runService(service, start);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service stops itself after the failure. By then the notification shows the failure
		// text and no install screen has started.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		View shown = shadowOf(nm).getNotification(100).contentView.apply(service, null);
		assertEquals("下载失败", ((TextView) shown.findViewById(R.id.tv_download_notification_content)).getText().toString());
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void aForcedUpdateCannotBeDeclinedAndDontShowAgainHoldsForThatVersionOnly() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateAppUtil.checkAppVersion(a, version("2.0.0", true));
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update can be neither cancelled nor declined, because its negative button is
		// hidden.
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		UpdateAppUtil.checkAppVersion(a, version("2.0.0", false));
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(optional).isCancelable());
		// The neutral button is the choice not to show this version again.
		optional.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		UpdateAppUtil.checkAppVersion(a, version("2.0.0", false));
		// The same version shows no new dialog, so the latest dialog is still the earlier one.
		assertSame(optional, ShadowAlertDialog.getLatestAlertDialog());
		UpdateAppUtil.checkAppVersion(a, version("2.0.1", false));
		// A newer version is offered again. The message is built from the new version and the
		// DTO's info, here 2.0.1 and the info set by version.
		assertEquals("发现新版本2.0.1,修复问题，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
