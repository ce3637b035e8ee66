// Stand-in for the zxing Android client's CameraManager (com.zxing.camera), which can't be had here: there is no camera, so what the lens sees is a picture a test puts before it with setPicture(Bitmap); a frame asked for while nothing is in view comes once a picture is.
package com.zxing.camera;

import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.zxing.decoding.BitmapLuminanceSource;

/** The one camera of the device. Used from the main thread only. */
public final class CameraManager {

	/** A frame is handed out this long after it is asked for, as a camera showing some ten frames a second would. */
	private static final long FRAME_TIME_MS = 100;

	private static CameraManager camera;

	/** What is in view, as the brightness plane of a preview frame; null while nothing is. */
	private static byte[] view;
	private static int viewWidth;
	private static int viewHeight;

	private boolean open;
	/** Where a frame asked for while nothing was in view is to go. */
	private Handler waitingTarget;
	private int waitingWhat;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (camera == null) {
			camera = new CameraManager();
		}
	}

	public static CameraManager getInstance() {
		return camera;
	}

	/** Puts a picture before the lens, or takes it away with null. */
	public static void setPicture(Bitmap picture) {
		// This holds only the brightness plane, width times height bytes. A real preview frame in
		// Android's default NV21 format carries its colour after that plane, one and a half times
		// as many bytes in all.
		view = picture == null ? null : new BitmapLuminanceSource(picture).getMatrix();
		viewWidth = picture == null ? 0 : picture.getWidth();
		viewHeight = picture == null ? 0 : picture.getHeight();
		if (camera != null && camera.waitingTarget != null && view != null) {
			Handler target = camera.waitingTarget;
			camera.waitingTarget = null;
			camera.requestFrame(target, camera.waitingWhat);
		}
	}

	/** Opens the camera with its preview shown on the holder's surface. */
	public void openCamera(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("no surface to show the preview on");
		}
		// The holder is only checked for null: nothing is ever drawn on its surface here. zxing's
		// CameraManager opens the hardware camera at this point and throws IOException when that
		// fails.
		open = true;
	}

	public void closeCamera() {
		open = false;
		waitingTarget = null;
	}

	/**
	 * Sends the next preview frame to the target as message what: obj is its brightness plane
	 * (one byte a pixel, row after row), arg1 its width and arg2 its height.
	 */
	public void requestFrame(Handler target, int what) {
		if (!open) {
			return;
		}
		if (view == null) {
			waitingTarget = target;
			waitingWhat = what;
			return;
		}
		target.sendMessageDelayed(target.obtainMessage(what, viewWidth, viewHeight, view), FRAME_TIME_MS);
	}
}
