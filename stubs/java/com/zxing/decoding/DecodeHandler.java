// Stand-in for the zxing Android client's DecodeHandler (com.zxing.decoding), which can't be had here: reads a code from one camera frame with zxing core and answers CaptureHandler.FOUND or CaptureHandler.MISSED.
package com.zxing.decoding;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

final class DecodeHandler extends Handler {

	/** A frame as the camera hands it out: obj its brightness plane, arg1 its width, arg2 its height. */
	static final int FRAME = 1;

	private final Handler answerTo;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	/** With no formats given, every kind of code zxing core knows is looked for. */
	DecodeHandler(Looper looper, Handler answerTo, Vector<BarcodeFormat> formats, String characterSet) {
		super(looper);
		this.answerTo = answerTo;
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	@Override
	public void handleMessage(Message frame) {
		byte[] plane = (byte[]) frame.obj;
		int width = frame.arg1;
		int height = frame.arg2;
		// The whole frame is read here. zxing's own handler reads only the viewfinder's rectangle,
		// so here a code outside the square is still found.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(plane, width, height, 0, 0, width, height, false);
		Result result;
		try {
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (ReaderException e) {
			answerTo.sendEmptyMessage(CaptureHandler.MISSED);
			return;
		}
		answerTo.obtainMessage(CaptureHandler.FOUND, Pair.create(result, picture(plane, width, height))).sendToTarget();
	}

	/** The frame as a gray picture: the code as the camera saw it. */
	private static Bitmap picture(byte[] plane, int width, int height) {
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++) {
			argb[i] = 0xff000000 | (plane[i] & 0xff) * 0x010101;
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}
}
