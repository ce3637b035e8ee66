// Stand-in for the zxing Android client's BitmapLuminanceSource (com.zxing.decoding), which can't be had here: a picture's brightness, one byte a pixel, for zxing core to read a code from.
package com.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

	/** Brightness of every pixel, row after row. */
	private final byte[] gray;

	public BitmapLuminanceSource(Bitmap picture) {
		super(picture.getWidth(), picture.getHeight());
		int[] argb = new int[getWidth() * getHeight()];
		picture.getPixels(argb, 0, getWidth(), 0, 0, getWidth(), getHeight());
		gray = new byte[argb.length];
		for (int i = 0; i < argb.length; i++) {
			int red = (argb[i] >> 16) & 0xff;
			int green = (argb[i] >> 8) & 0xff;
			int blue = argb[i] & 0xff;
			// Weights of 0.299, 0.587 and 0.114, scaled to 256.
			gray[i] = (byte) ((77 * red + 150 * green + 29 * blue) >> 8);
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		// y is not checked. A row outside the picture fails in arraycopy, unlike zxing's own
		// luminance sources, which throw IllegalArgumentException.
		byte[] out = row != null && row.length >= getWidth() ? row : new byte[getWidth()];
		System.arraycopy(gray, y * getWidth(), out, 0, getWidth());
		return out;
	}

	@Override
	public byte[] getMatrix() {
		return gray;
	}
}
