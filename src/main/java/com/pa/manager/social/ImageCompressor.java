/*
 * Decodes an image from a content Uri, downsampled toward the screen's longer side, then either
 * just checks that it decodes or saves it as a quality-80 JPEG. compressAsync hands the work to
 * CompressTask, which calls compressToFile on a background thread. canDecode and compressToFile
 * both go through the synchronized decodeSampled, so only one decode runs at a time across the
 * class. Each decoded bitmap is recycled in a finally block once it has been used.
 */
package com.pa.manager.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressor extends BitmapUtil {
    private final static String logTag = ImageCompressor.class.getName();

    /**
     * Returns the larger of the display's pixel height and width, which decodeSampled uses as its
     * target size.
     */
    private static int getScreenMaxSide(Context context) {
        //得到当前屏幕的像素尺寸
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * 在后台压缩图片并保存，成功后通过 resultHandler 发送保存路径
     */
    public static void compressAsync(Context context, Uri uri, String saveFilePath, Handler resultHandler) {
        CompressTask compressTask = new CompressTask(context, uri, saveFilePath, resultHandler);
        compressTask.execute();
    }

    /**
     * Decodes in two passes over two separately opened streams: a bounds-only pass that reads the
     * size, then a real decode with a sample factor. Returns null when the size could not be read.
     */
    private static synchronized Bitmap decodeSampled(Context context, Uri uri) throws IOException {
        // 首先不加载图片,仅获取图片尺寸
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时返回的bitmap为null
        BitmapFactory.decodeStream(input, null, options);
        // 关闭流
        input.close();
        // 计算宽高中的最大值
        int maxSide = options.outWidth;
        if (options.outHeight > maxSide) {
            maxSide = options.outHeight;
        }

        Bitmap bitmap = null;
        // BitmapFactory leaves outWidth and outHeight at -1 when the bounds pass could not read
        // the image; the null result then tells callers the decode failed.
        if (options.outWidth != -1 && options.outHeight != -1) {
            int scaledSize = getScreenMaxSide(context);
            int sampleSize = 1;
            // Integer division gives the factor: a 4000-pixel side on a 1920-pixel screen gives
            // 4000 / 1920 = 2, halving each side. An image no larger than the screen keeps factor
            // 1.
            if (maxSide > scaledSize) {
                sampleSize = maxSide / scaledSize;
            }
            // 设置缩放比例
            options.inSampleSize = sampleSize;
            // Bounds-only mode must be switched off, or this decode would again return null. A new
            // stream is opened because the first one was read and closed.
            options.inJustDecodeBounds = false;
            // 重新读入图片，注意这次options参数是设置为false的,不然还是获取尺寸
            input = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
        }

        return bitmap;
    }

    /**
     * Whether the uri decodes to a bitmap at all; checked before a picked image is compressed.
     */
    public static boolean canDecode(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeSampled(context, uri);
            return bitmap != null;
        } catch (IOException e) {
            return false;
        } finally {
            recycleBitmap(bitmap);
        }
    }

    /**
     * Skips null and already recycled bitmaps, so callers can call it unconditionally from finally
     * blocks.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 将图片按 JPEG 格式压缩保存到文件
     */
    static boolean compressToFile(Context context, Uri srcUri, String saveFilePath) {
        // The resolved path is used only inside this method; the caller's copy is unchanged.
        saveFilePath = FileUtils.getFilePath(context, saveFilePath);
        boolean succeed = true;
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        File file = new File(saveFilePath);
        try {
            bitmap = processBitmap(decodeSampled(context, srcUri));
            fos = new FileOutputStream(file);
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
        } catch (Exception e) {
            // Any exception, from decoding, processing or opening the output, deletes the file and
            // makes the method return false.
            file.delete();
            e.printStackTrace();
            succeed = false;
        }finally {
            // Recycling comes before closing the stream; compress has already finished writing by
            // this point.
            recycleBitmap(bitmap);
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return succeed;
    }
}
