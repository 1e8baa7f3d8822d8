/*
 * Sets up the Universal Image Loader singleton once with default display options, then hands out
 * that same singleton.
 */
package com.norvevik.webapp.util;

import android.content.Context;

import com.norvevik.webapp.frame.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载 (Universal Image Loader): images are kept in memory and on disk, with a loading picture
 * while they load and a placeholder when there is none.
 */
public class ImageLoaderUtil {

	/**
	 * 初始化; runs first at application start, before ContextUtil and AppCommon are ready, so it
	 * uses nothing but the given context.
	 */
	public static void initImageLoader(Context context) {
		// These become the defaults for every display call that passes no options of its own.
		// image_loading shows while an image is fetched, and nopic shows for an empty URI or a
		// failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.build();
		// The library ignores init on an ImageLoader that is already set up, so only the first
		// configuration takes effect.
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getInstance(Context context) {
		// Returns the shared loader. initImageLoader must have run first, because an ImageLoader
		// that has not been initialised throws when asked to display.
		return ImageLoader.getInstance();
	}
}
