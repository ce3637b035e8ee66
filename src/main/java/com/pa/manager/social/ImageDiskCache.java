package com.pa.manager.social;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class ImageDiskCache {

	public static void  preloadImage(String url){
		if (StringUtils.isEmpty(url))return;
		com.pa.manager.social.ImageLoader.getInstance().loadImage(url, (ImageLoadListener) null);
	}
	
	public static boolean loadFromDiskCache(ImageView imageView, String url){
		if (StringUtils.isEmpty(url))return false;
		AppLog.logInfoFormat("ImageDiskCache.load %s", url);
		File file = com.pa.manager.social.ImageLoader.getInstance().getDiskCache().get(url);
		if (file != null && file.exists()){
			imageView.setImageURI(Uri.fromFile(file));
			return true;
		}
		com.pa.manager.social.ImageLoader.getInstance().loadImage(url, (ImageLoadListener) null);
		return false;
	}
	
}
