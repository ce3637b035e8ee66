/*
 * Bitmap helpers for decoding, rotating, encoding and displaying images. decodeSampledBitmap
 * decodes a file in two passes: the first reads only its bounds, calculateInSampleSize then picks
 * a downsampling factor, and the second pass decodes the smaller bitmap. AppHelper.loadImageBytes
 * combines this with readExifRotation and rotateBitmap. displayImage turns a bare path into a file
 * URI and loads it through the shared Universal Image Loader with defaultDisplayOptions.
 */
package com.pa.manager.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/**
	 * The result is the rounded ratio, not a power of two. Example: a bitmap 3000 wide and 4000
	 * high, with a requested 480x800, gives heightRatio round(5.0) = 5 and widthRatio round(6.25)
	 * = 6, so the result is 5. When the image is already within bounds, the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// 计算高度和宽度上的缩放倍数
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// 取两者中较小的倍数
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap; the input is not recycled here. The filter flag smooths the
		// rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap decodeSampledBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
		// no pixels.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(filePath, options);
		int width = 480;
		int height = 800;
		options.inSampleSize = calculateInSampleSize(options, width, height);
		// Must be cleared before the second decode, or no bitmap is returned.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static DisplayImageOptions defaultDisplayOptions() {
		// The same placeholder drawable is shown while loading, for an empty URI, and on failure;
		// EXIF orientation is applied by the loader.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures).showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures).build();
	}

	public static void displayImage(String path, ImageView imageView) {
		DisplayImageOptions options = defaultDisplayOptions();
		AppLog.logInfo("BitmapUtil-->Path:" + path);
		String imagePath = "";
		// 没有协议前缀的按本地文件路径处理
		if (path.trim().toString().startsWith("https://")||path.trim().toString().startsWith("http://")||path.trim().toString().startsWith("file://")) {
			imagePath = path.trim().toString();
		} else {
			imagePath = "file://" + path.trim().toString();
		}
		
		ImageLoader.getInstance().displayImage(imagePath, imageView, options);
		AppLog.logInfo("BitmapUtil-->imagePath:" + imagePath);
	}

	/**
	 * Encodes as JPEG quality 90; null input gives null.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * Returns 90, 180 or 270 for the matching orientation tag. A missing tag, flip orientations,
	 * other values, and IOException all give 0.
	 */
	public static int readExifRotation(String fileName) {
		int ret = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(fileName);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				ret = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				ret = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				ret = 270;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
				ret = 0;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			AppLog.logWarn("旋转图片异常");
		}
		return ret;
	}

	/**
	 * Puts the picture on a white background, so that transparent parts stay white in a JPEG.
	 * Null stays null.
	 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		if (bitmap == null || !bitmap.hasAlpha()) {
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// The input bitmap is recycled, so the caller must switch to the returned one.
		bitmap.recycle();
		return result;
	}
}
