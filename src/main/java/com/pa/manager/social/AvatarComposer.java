/*
 * Draws up to four avatars into a new ARGB bitmap of the given size. The number of avatars picks
 * the cell layout. Each avatar is cropped to its cell's shape before scaling, so it is not
 * stretched.
 */
package com.pa.manager.social;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * Composes one group avatar from up to four member avatars: one fills the square, two sit side by
 * side, three put the first on the left half and the others stacked on the right, four form a
 * 2x2 grid.
 */
public class AvatarComposer {

    public static Bitmap compose(int width, int height, List<Bitmap> avatars) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With no avatars the result is a blank, fully transparent bitmap, not null.
        if (avatars == null || avatars.isEmpty()) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int halfW = width / 2;
        int halfH = height / 2;
        // Avatars after the fourth are ignored.
        int count = Math.min(avatars.size(), 4);
        Rect[] cells;
        if (count == 1) {
            cells = new Rect[]{new Rect(0, 0, width, height)};
        } else if (count == 2) {
            cells = new Rect[]{new Rect(0, 0, halfW, height), new Rect(halfW, 0, width, height)};
        } else if (count == 3) {
            cells = new Rect[]{new Rect(0, 0, halfW, height), new Rect(halfW, 0, width, halfH),
                    new Rect(halfW, halfH, width, height)};
        } else {
            cells = new Rect[]{new Rect(0, 0, halfW, halfH), new Rect(halfW, 0, width, halfH),
                    new Rect(0, halfH, halfW, height), new Rect(halfW, halfH, width, height)};
        }
        for (int i = 0; i < count; i++) {
            Bitmap avatar = avatars.get(i);
            // A null avatar leaves its cell blank; the others do not move into it.
            if (avatar != null) {
                canvas.drawBitmap(avatar, centerCrop(avatar, cells[i]), cells[i], paint);
            }
        }
        return result;
    }

    /**
     * The largest centred part of the bitmap with the cell's aspect ratio.
     */
    private static Rect centerCrop(Bitmap bitmap, Rect cell) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (cell.width() <= 0 || cell.height() <= 0) {
            return new Rect(0, 0, bw, bh);
        }
        // Compares aspect ratios by cross-multiplying, so the math stays in integers. A wider
        // source is trimmed at the sides and a taller one at top and bottom. E.g. a 200x100 bitmap
        // into a 50x100 cell: 200*100 > 100*50, so w = 100*50/100 = 50 and left = 75, which gives
        // (75,0,125,100).
        if (bw * cell.height() > bh * cell.width()) {
            int w = bh * cell.width() / cell.height();
            int left = (bw - w) / 2;
            return new Rect(left, 0, left + w, bh);
        } else {
            int h = bw * cell.height() / cell.width();
            int top = (bh - h) / 2;
            return new Rect(0, top, bw, top + h);
        }
    }
}
