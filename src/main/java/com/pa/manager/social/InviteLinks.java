/*
 * Builds and reads invite links and draws them as QR codes. Each build method puts an
 * InviteOperation ordinal under "op" and one id into a map, serializes it to JSON, Base64-encodes
 * it and appends it as the _rcbparam query parameter of the QR scan URL. parse reverses those
 * steps, or accepts a short "f?id=" form for friend invites, and wraps the resulting map in
 * InviteParams. showQrCode renders any non-empty string into an ImageView.
 */
package com.pa.manager.social;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pa.manager.application.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteLinks {
    /**
     * Group 1 captures the _rcbparam value up to the next &. The name must follow one of the
     * characters ?, | or &, since the brackets form a character class.
     */
    private static final Pattern rcbParamPattern = Pattern.compile("[\\?|&]_rcbparam=([^&]+)");

    public static InviteParams parse(String content) {
        Map map = null;
        if (content.startsWith("f?id="))
        {
            // Everything after the prefix must be a decimal long: "f?id=42" gives user 42. Any
            // other text throws NumberFormatException to the caller.
            long userId = Long.parseLong(content.substring("f?id=".length()));
            map = com.google.common.collect.Maps.newHashMap();
            map.put("op", InviteOperation.ADD_FRIEND.ordinal());
            map.put("user_id", userId);
        } else {
            // find searches anywhere in the text, so a full URL works, and only the first match is
            // used.
            Matcher matcher = rcbParamPattern.matcher(content);
            if(matcher.find()) {
                try {
                    // Undoes the build steps in reverse: URL decoding, then Base64, then JSON
                    // parsing into a map.
                    String param = URLDecoder.decode(matcher.group(1), "UTF-8");
                    map = JsonUtil.parseJsonMap(new String(Base64Util.decode(param)));
                } catch (UnsupportedEncodingException e) {
                    AppLog.logThrowable(e);
                }
            }
        }
        // When neither form matches, map stays null and InviteParams reports UNKNOW with zero ids.
        return new InviteParams(map);
    }

    public static String buildFriendLink() {
        Map params = com.google.common.collect.Maps.newHashMap();
        params.put("op", InviteOperation.ADD_FRIEND.ordinal());
        params.put("user_id", UserSession.getInstance().id);
        String encoded = Base64Util.encode( JsonUtil.toJsonString(params).getBytes());
        // Links store the enum ordinal, so reordering InviteOperation constants changes what links
        // already handed out mean.
        return UrlUtils.appendParam(AppConfig.getQrScanUrl(), "_rcbparam", encoded);
    }

    public static String buildGroupLink(long groupId) {
        Map params = com.google.common.collect.Maps.newHashMap();
        params.put("op", InviteOperation.ADD_GROUP.ordinal());
        params.put("group_id", groupId);
        String encoded = Base64Util.encode(JsonUtil.toJsonString(params).getBytes());
        return UrlUtils.appendParam(AppConfig.getQrScanUrl(), "_rcbparam", encoded);
    }

    public static void showQrCode(ImageView imageView, String content, int width, int height) {
        try {
            // Null or empty content returns early and leaves the ImageView unchanged.
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }

            // 生成二维码
            Hashtable<EncodeHintType, String> parameters = new Hashtable<>();
            parameters.put(EncodeHintType.CHARACTER_SET, "utf-8");
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, width,
                    height, parameters);

            // Copies the matrix into ARGB pixels row by row at index y * width + x: set modules
            // become opaque black, all others opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public static String buildAppointmentLink(long aptId) {
        Map params = com.google.common.collect.Maps.newHashMap();
        params.put("op", InviteOperation.ADD_APPOINTMENT.ordinal());
        params.put("invitation_id", aptId);
        String encoded = Base64Util.encode(JsonUtil.toJsonString(params).getBytes());
        return UrlUtils.appendParam(AppConfig.getQrScanUrl(), "_rcbparam", encoded);
    }
}
