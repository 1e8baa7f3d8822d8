/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

	/** Type codes of a successful fix: from the positioning hardware, the network, offline data. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeOffLineLocation = 66;

	private int locType;
	private double latitude;
	private double longitude;
	private String time;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
