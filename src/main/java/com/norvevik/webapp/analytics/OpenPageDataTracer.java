/*
 * Collects named events in memory, grouped into one entry per page in a pack, and hands the pack
 * to UploadPageStatsTask once enough events are kept. All state changes happen under the
 * instance's lock: addEvent holds it while it may start upload, and the request callbacks take it
 * before touching the counters. Only one upload runs at a time; events keep arriving meanwhile,
 * and a failed pack is merged back ahead of them.
 */
package com.norvevik.webapp.analytics;

import com.norvevik.webapp.AppCommon;
import com.norvevik.webapp.analytics.dto.PageEventData;
import com.norvevik.webapp.analytics.dto.PageStatsData;
import com.norvevik.webapp.analytics.dto.PageStatsPackData;
import com.norvevik.webapp.service.dto.JsonPack;
import com.norvevik.webapp.service.task.BaseTask;
import com.norvevik.webapp.service.task.UploadPageStatsTask;
import com.norvevik.webapp.util.ContextUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * 页面统计: keeps the events it is given, grouped by the page (AppCommon.CURRENT_PAGE) they
 * happened on. Once UPLOAD_EVENT_COUNT events are kept, they are posted as JSON to the server
 * (UploadPageStatsTask); on a failed upload they are kept again for the next one.
 */
public class OpenPageDataTracer {

	/** 上传前保存的事件数 */
	private static final int UPLOAD_EVENT_COUNT = 20;

	private static OpenPageDataTracer instance;

	private PageStatsPackData pack = new PageStatsPackData();
	/** The page the last event was kept under; a new one starts when the current page changes. */
	private PageStatsData page;
	/**
	 * Counts the events kept since the last upload started, plus any put back after a failure;
	 * this count, not the pack's size, triggers an upload.
	 */
	private int eventCount = 0;
	/**
	 * True while a request is in flight. It holds back further uploads, so the count can grow past
	 * UPLOAD_EVENT_COUNT meanwhile.
	 */
	private boolean uploading = false;

	public static synchronized OpenPageDataTracer getInstance() {
		if (instance == null) {
			instance = new OpenPageDataTracer();
		}
		return instance;
	}

	/**
	 * 记录事件, e.g. a button name.
	 */
	public void addEvent(String name) {
		addEvent(name, null);
	}

	/**
	 * 记录事件 with a detail (a time, a URL, ...) kept as its method text.
	 */
	public synchronized void addEvent(String name, String detail) {
		String now = String.valueOf(System.currentTimeMillis());
		// A new page entry opens whenever the current page differs from the last event's page, so
		// visiting A, then B, then A again gives three entries.
		if (page == null || !page.n.equals(AppCommon.CURRENT_PAGE)) {
			page = new PageStatsData();
			page.n = AppCommon.CURRENT_PAGE;
			page.et = now;
			pack.list.add(page);
		}
		PageEventData event = new PageEventData();
		event.n = name;
		event.st = now;
		event.et = now;
		event.me = detail;
		page.el.add(event);
		eventCount++;
		if (eventCount >= UPLOAD_EVENT_COUNT && !uploading) {
			upload();
		}
	}

	/**
	 * 页面访问, kept as an event "pageView" with the page name.
	 */
	public void trackPageView(String pageName) {
		addEvent("pageView", pageName);
	}

	/**
	 * 操作事件, kept as an event named by the category with "action:label:value".
	 */
	public void trackEvent(String category, String action, String label, int value) {
		// Example: trackEvent("share", "click", "top", 1) keeps an event named "share" with the
		// detail "click:top:1".
		addEvent(category, action + ":" + label + ":" + value);
	}

	/**
	 * Posts the kept stats and starts keeping anew; a failed upload puts them back in front.
	 */
	private void upload() {
		final PageStatsPackData sent = pack;
		final int sentCount = eventCount;
		pack = new PageStatsPackData();
		// Cleared so the next event opens a page in the new pack instead of adding to one already
		// handed to the request.
		page = null;
		eventCount = 0;
		uploading = true;
		byte[] body = sent.toString().getBytes(StandardCharsets.UTF_8);
		BaseTask.HttpRequestListener listener = new BaseTask.HttpRequestListener() {

			@Override
			public void onRequestSuccess(JsonPack result) {
				synchronized (OpenPageDataTracer.this) {
					uploading = false;
				}
			}

			@Override
			public void onRequestTimeOut() {
				keepAgain();
			}

			@Override
			public void onNetWorkDisconnect() {
				keepAgain();
			}

			@Override
			public void onRequestFailure(String message) {
				keepAgain();
			}

			private void keepAgain() {
				synchronized (OpenPageDataTracer.this) {
					// Put at index 0 so the older events stay first. Example: 20 are sent and 5
					// are added during the request; after a failure the count is 25, and the next
					// addEvent uploads all 26.
					pack.list.addAll(0, sent.list);
					eventCount += sentCount;
					uploading = false;
				}
			}
		};
		// A background upload: a failure shows no message to the user.
		new UploadPageStatsTask(ContextUtil.getContext(), new ByteArrayInputStream(body), listener) {
			{
				setShowMsgTip(false);
			}
		}.execute();
	}
}
