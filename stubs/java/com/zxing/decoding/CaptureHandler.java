// Stand-in for the zxing Android client's CaptureActivityHandler (com.zxing.decoding), which can't be had here: runs the decode thread on the (stand-in) camera's preview frames and hands a decoded code to the capture activity.
package com.zxing.decoding;

import java.util.Vector;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pa.manager.social.MipcaActivityCapture;
import com.zxing.camera.CameraManager;

public final class CaptureHandler extends Handler {

	static final int MSG_DECODE = 1;
	static final int MSG_DECODE_SUCCEEDED = 2;
	static final int MSG_DECODE_FAILED = 3;
	static final int MSG_QUIT = 4;
	static final int MSG_RESTART_PREVIEW = 5;

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		state = State.SUCCESS;
		// Start ourselves capturing previews and decoding.
		CameraManager.getInstance().startPreview();
		restartScan();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case MSG_RESTART_PREVIEW:
			restartScan();
			break;
		case MSG_DECODE_SUCCEEDED:
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
			activity.handleDecodeResult((Result) message.obj, barcode);
			break;
		case MSG_DECODE_FAILED:
			// We're decoding as fast as possible, so when one decode fails, start another.
			if (state == State.PREVIEW) {
				CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
			}
			break;
		default:
			break;
		}
	}

	/** Stops decoding and the preview, and ends the decode thread. */
	public void stop() {
		state = State.DONE;
		CameraManager.getInstance().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), MSG_QUIT);
		quit.sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Be absolutely sure we don't send any queued up messages
		removeMessages(MSG_DECODE_SUCCEEDED);
		removeMessages(MSG_DECODE_FAILED);
	}

	/** Scans again after a code was handled: asks for the next frame and redraws the viewfinder. */
	public void restartScan() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
			activity.drawViewfinder();
		}
	}
}
