/*
 * Android UI helpers for density-based unit conversion, display size, coloring the first match of
 * a substring, showing and hiding the soft keyboard, and simple alert dialogs with one fixed
 * title. Every method is static and takes the Context, Activity or View it needs, so nothing is
 * kept between calls.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting, so the result grows when the system
        // font is made larger.
        return (int) (spValue * fontScale + 0.5f);
    }


    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        // Reads the height in pixels directly from the default Display rather than through
        // DisplayMetrics.
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    public static SpannableString highlightText(String sourceText, String target, int highlightColor, Context con) {
        if(highlightColor == 0) {
            // The zero fallback is a color resource id, so highlightColor is always treated as a
            // resource id and resolved through getColor, never as a raw ARGB value.
            highlightColor = R.color.blue;
        }
        // Only the first occurrence is colored. When target is absent, indexOf returns -1 and the
        // text comes back without styling.
        int start = sourceText.indexOf(target);
        int end = start + target.length();
        SpannableString spannableString = new SpannableString(sourceText);
        if(start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(con.getResources().getColor(highlightColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's view has been created; in that case there
        // is no window token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * The single button is attached as the negative button and calls listener. The dialog stays
     * cancelable by default.
     */
    public static void showAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("确定",listener)
                .show();
    }

    /**
     * Builds the same dialog as showAlert, with flag deciding whether the user can cancel it
     * without pressing the button.
     */
    public static void showAlertCancelable(Context context, String message, DialogInterface.OnClickListener listener, boolean flag) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setCancelable(flag)
                .setMessage(message)
                .setNegativeButton("确定",listener)
                .show();
    }

    /**
     * Builds the same dialog as showAlertCancelable, with the parameters in a different order.
     */
    public static void showAlertWithCancel(Context context, String message, boolean flag, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)//指定上下文
                .setTitle("提示")//设置对话框标题
                .setMessage(message)//设置显示的内容
                .setNegativeButton("确定", listener)//设置按钮和监听事件
                .setCancelable(flag)//设置是否可取消
                .show();
    }


    public static void showInputMethod(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Requests the keyboard for view, then forces it visible through toggleSoftInput. Any
            // failure is logged and not thrown.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            AppLog.logWarnFormat("ShowInputMethod", "failed:" + e.getMessage());
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputMethod(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder binder = view.getWindowToken();
            // Hides the keyboard only when the view is attached to a window and is the view the
            // input method is currently serving.
            if (binder != null && imm.isActive(view)) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        } catch (Exception e) {
            AppLog.logWarnFormat("HideInputMethod", "failed:" + e.getMessage());
        }
    }

    /**
     * Both buttons call the same listener: the first label is on the negative button and the
     * second on the positive, so the listener has to tell them apart by the which argument.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("确定", listener)
                .setPositiveButton("取消", listener)
                .show();
    }
}
