package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's API server: the shape of stubs/stubserver/data.json (read
 * with Gson) and the records the server keeps in memory while it runs.
 */
class StubData {

	int normalRequestTimeout;
	int uploadRequestTimeout;
	int nextQueryInterval;
	boolean showAdvAtFirstRun;
	List<AppVersion> appVersions = new ArrayList<AppVersion>();
	List<City> cities = new ArrayList<City>();
	List<Type> menuTypes = new ArrayList<Type>();
	List<AvgRange> avgRanges = new ArrayList<AvgRange>();
	List<Restaurant> restaurants = new ArrayList<Restaurant>();
	List<Ad> ads = new ArrayList<Ad>();
	List<Carrier> carriers = new ArrayList<Carrier>();
	List<Account> accounts = new ArrayList<Account>();

	static class AppVersion {
		String version;
		String info;
		boolean force;
	}

	/** A city of the app's built-in list, with its centre and its regions (districts in list). */
	static class City {
		String cityId;
		String cityName;
		String pinyin;
		String firstLetter;
		String phone;
		boolean hotTag;
		double lon;
		double lat;
		List<Type> regions = new ArrayList<Type>();
	}

	/** A region with its districts, or a main dish type with its sub types. */
	static class Type {
		String uuid;
		String name;
		List<Type> list = new ArrayList<Type>();
	}

	static class AvgRange {
		String uuid;
		String name;
		int min;
		int max;
	}

	static class Restaurant {
		String id;
		String hqId;
		String hqName;
		String restName;
		String cityId;
		String regionId;
		String districtId;
		String mainMenuId;
		String subMenuId;
		String address;
		double lon;
		double lat;
		int perPrice;
		int score;
		String tableNum;
		/** A number such as "8.5" (a discount rate) or a text; "" for none. */
		String discount = "";
		String discountTimeRange;
		/** Length of the timed discount in minutes; 0 when the restaurant has none. */
		int timerMinutes;
		String pic;
		String keywords;
		String hint;
		String transportation;
		String serviceTime;
		String shortUrl;
		List<Feature> features = new ArrayList<Feature>();
		List<Phone> phones = new ArrayList<Phone>();
	}

	static class Feature {
		String icon;
		String detail;
	}

	static class Phone {
		String branch;
		String cityPrefix;
		String tel;
		boolean canCall;
	}

	static class Ad {
		String uuid;
		String title;
		String pic;
		String advUrl;
		int typeTag;
		/** "" for every city. */
		String cityId;
		long endDate;
	}

	static class Carrier {
		String uuid;
		String name;
		String tel;
		String icon;
		List<String> prefixes = new ArrayList<String>();
	}

	/** A known phone: its profile, and the orders and saved restaurants it gets at first login. */
	static class Account {
		String tel;
		String trueName;
		String nickName;
		String email;
		String pwd;
		String pic;
		List<SeedOrder> orders = new ArrayList<SeedOrder>();
		List<String> saved = new ArrayList<String>();
	}

	/** An order of an account, its time given as days from the first login and a time of day. */
	static class SeedOrder {
		String resId;
		int days;
		int hour;
		int minute;
		int peopleNum;
		String roomType;
		int statusCode;
		String memo;
	}

	// ---- records kept while the server runs ----

	static class User {
		String uuid;
		String token;
		String tel = "";
		String trueName = "";
		String nickName = "";
		String picUrl = "";
		boolean sinaBindTag;
		String sinaAccount = "";
		long sinaBindRemainSecs;
		boolean tencentBindTag;
		String tencentAccount = "";
		long tencentBindRemainSecs;
		boolean weixinBindTag;
		String weixinAccount = "";
		/** In the order they were made; the last one is the latest. */
		List<Order> orders = new ArrayList<Order>();
		List<String> saved = new ArrayList<String>();
		Timer timer;
	}

	static class Order {
		String orderId;
		String resId;
		String userUuid;
		String orderName;
		String orderPhone;
		int statusCode;
		String discount;
		String roomType;
		int peopleNum;
		long orderTime;
		String memo;
	}

	static class Timer {
		long startTime;
		String resId;
		String orderId;
		long maxTimeInMilliSecond;
	}
}
