// Stand-in for the zxing Android client's CameraManager (com.zxing.camera), which can't be had here: there is no camera, so the preview frames come from a picture a test sets with setPicture(Bitmap); with no picture the camera opens but shows nothing.
package com.zxing.camera;

import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

public final class CameraManager {

	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 480;
	private static final int MAX_FRAME_HEIGHT = 360;

	/** Time between two frames of the stand-in camera. */
	private static final long FRAME_INTERVAL_MS = 100;

	private static CameraManager cameraManager;

	private static Bitmap picture;
	private static byte[] pictureLuminance;
	private static int pictureWidth;
	private static int pictureHeight;

	private final Context context;
	private boolean opened;
	private boolean previewing;
	private Rect framingRect;
	private Handler previewHandler;
	private int previewMessage;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Sets the picture the camera sees (null for none). A frame request that is waiting gets the
	 * new picture at once.
	 */
	public static void setPicture(Bitmap bitmap) {
		Handler handler = null;
		int message = 0;
		synchronized (CameraManager.class) {
			picture = bitmap;
			pictureLuminance = null;
			if (bitmap != null) {
				pictureWidth = bitmap.getWidth();
				pictureHeight = bitmap.getHeight();
				int[] pixels = new int[pictureWidth * pictureHeight];
				bitmap.getPixels(pixels, 0, pictureWidth, 0, 0, pictureWidth, pictureHeight);
				pictureLuminance = new byte[pixels.length];
				for (int i = 0; i < pixels.length; i++) {
					int pixel = pixels[i];
					int r = (pixel >> 16) & 0xff;
					int g = (pixel >> 8) & 0xff;
					int b = pixel & 0xff;
					pictureLuminance[i] = (byte) ((r + 2 * g + b) / 4);
				}
			}
			if (cameraManager != null && pictureLuminance != null && cameraManager.previewing
					&& cameraManager.previewHandler != null) {
				handler = cameraManager.previewHandler;
				message = cameraManager.previewMessage;
				cameraManager.previewHandler = null;
			}
		}
		if (handler != null) {
			deliverFrame(handler, message, 0);
		}
	}

	public static synchronized Bitmap getPicture() {
		return picture;
	}

	/** Opens the camera and shows its preview in the holder's surface. */
	public void openCamera(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("No preview surface");
		}
		opened = true;
	}

	public void closeCamera() {
		stopPreview();
		opened = false;
	}

	public boolean isOpen() {
		return opened;
	}

	public void startPreview() {
		if (opened) {
			previewing = true;
		}
	}

	public void stopPreview() {
		synchronized (CameraManager.class) {
			previewing = false;
			previewHandler = null;
		}
	}

	/**
	 * Asks for one preview frame: the handler gets the message with arg1 = width, arg2 = height
	 * and obj = the frame's luminance bytes. The frame waits until a picture is set.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		synchronized (CameraManager.class) {
			if (!previewing) {
				return;
			}
			if (pictureLuminance == null) {
				previewHandler = handler;
				previewMessage = message;
				return;
			}
		}
		deliverFrame(handler, message, FRAME_INTERVAL_MS);
	}

	private static void deliverFrame(Handler handler, int message, long delay) {
		byte[] data;
		int width;
		int height;
		synchronized (CameraManager.class) {
			data = pictureLuminance;
			width = pictureWidth;
			height = pictureHeight;
		}
		if (data == null) {
			return;
		}
		Message m = handler.obtainMessage(message, width, height, data);
		handler.sendMessageDelayed(m, delay);
	}

	/** The part of the screen the viewfinder frames, centred. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
			int width = screen.x * 3 / 4;
			if (width < MIN_FRAME_WIDTH) {
				width = MIN_FRAME_WIDTH;
			} else if (width > MAX_FRAME_WIDTH) {
				width = MAX_FRAME_WIDTH;
			}
			int height = screen.y * 3 / 4;
			if (height < MIN_FRAME_HEIGHT) {
				height = MIN_FRAME_HEIGHT;
			} else if (height > MAX_FRAME_HEIGHT) {
				height = MAX_FRAME_HEIGHT;
			}
			int leftOffset = (screen.x - width) / 2;
			int topOffset = (screen.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
		return framingRect;
	}
}
