/*
 * Stand-in for the Baidu location SDK's LocationClient, in place of the device's location service:
 * on start() and requestLocation() it reads the last known position of the platform LocationManager
 * (GPS when the option opens it, then the network provider) and hands it to the registered listeners
 * as a BDLocation on the main thread; with no position there is nothing to hand on.
 * While started, each new fix the LocationManager reports (scan span as the minimum interval) is
 * handed on the same way, as the SDK reports fixes every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			report(fix);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0, platformListener, Looper.getMainLooper());
		if (option.openGps) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, platformListener, Looper.getMainLooper());
		}
		report();
	}

	public void stop() {
		started = false;
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
	}

	public void requestLocation() {
		report();
	}

	private void report() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		if (option.openGps) {
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		report(last);
	}

	private void report(Location last) {
		if (last == null) {
			return;
		}
		final BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeGpsLocation);
		location.setLatitude(last.getLatitude());
		location.setLongitude(last.getLongitude());
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last.getTime())));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
