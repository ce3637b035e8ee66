/*
 * Thin helpers over the shared Universal Image Loader disk cache: warm the cache for a URL, or
 * show a cached file at once.
 */
package com.pa.manager.social;

import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageDiskCache {

	public static void  preloadImage(String url){
		if (StringUtils.isEmpty(url))return;
		ImageLoader.getInstance().loadImage(url, (ImageLoadingListener) null);
	}
	
	/**
	 * Shows the image and returns true only when the file is already in the disk cache. Otherwise
	 * it starts a background load with no listener and returns false, so the caller must show
	 * something else now; a later call may then hit the cache.
	 */
	public static boolean loadFromDiskCache(ImageView imageView, String url){
		if (StringUtils.isEmpty(url))return false;
		AppLog.logInfoFormat("ImageDiskCache.load %s", url);
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		if (file != null && file.exists()){
			imageView.setImageURI(Uri.fromFile(file));
			return true;
		}
		ImageLoader.getInstance().loadImage(url, (ImageLoadingListener) null);
		return false;
	}
	
}
