// Stand-in for the zxing Android client's CaptureActivityHandler (com.zxing.decoding), which can't be had here: while the scanner shows the (stand-in) camera's preview, passes its frames one by one to the decode thread until one holds a code, then hands that code to MipcaActivityCapture; restartScan() looks again.
package com.zxing.decoding;

import java.util.Vector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pa.manager.social.MipcaActivityCapture;
import com.zxing.camera.CameraManager;

public final class CaptureHandler extends Handler {

	/** From the decode thread: a code was read; obj is the Result and the frame it was read from. */
	static final int FOUND = 1;
	/** From the decode thread: the frame held no code. */
	static final int MISSED = 2;

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	/** True while frames are being looked at: until a code is found or stop() is called. */
	private boolean scanning;

	/** Starts scanning the open camera's preview at once. */
	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> formats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(this, formats, characterSet);
		restartScan();
	}

	/** Looks at frames again after a found code led nowhere. */
	public void restartScan() {
		if (!scanning) {
			scanning = true;
			activity.drawViewfinder();
			nextFrame();
		}
	}

	private void nextFrame() {
		CameraManager.getInstance().requestFrame(decodeThread.getHandler(), DecodeHandler.FRAME);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		if (!scanning) {
			return;
		}
		if (message.what == MISSED) {
			nextFrame();
		} else if (message.what == FOUND) {
			scanning = false;
			Pair<Result, Bitmap> found = (Pair<Result, Bitmap>) message.obj;
			activity.handleDecodeResult(found.first, found.second);
		}
	}

	/** Stops scanning and ends the decode thread; called before the camera closes. */
	public void stop() {
		scanning = false;
		// This does not wait for the thread to end, unlike zxing's handler, which joins the decode
		// thread in quitSynchronously. An answer from a frame still being read is dropped, because
		// scanning is already false.
		decodeThread.quit();
		removeCallbacksAndMessages(null);
	}
}
