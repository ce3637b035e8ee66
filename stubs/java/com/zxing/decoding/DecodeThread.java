// Stand-in for the zxing Android client's DecodeThread (com.zxing.decoding), which can't be had here: the thread that reads codes from camera frames, so the screen stays free meanwhile.
package com.zxing.decoding;

import java.util.Vector;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.zxing.BarcodeFormat;

final class DecodeThread extends HandlerThread {

	private final DecodeHandler decoder;

	/** Starts the thread; what it finds in a frame, or that it found nothing, goes to answerTo. */
	DecodeThread(Handler answerTo, Vector<BarcodeFormat> formats, String characterSet) {
		super("decode");
		start();
		decoder = new DecodeHandler(getLooper(), answerTo, formats, characterSet);
	}

	/** Takes frames (DecodeHandler.FRAME) to read on this thread. */
	Handler getHandler() {
		return decoder;
	}
}
