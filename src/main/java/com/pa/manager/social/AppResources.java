/*
 * Caches the package name and Resources once through init, so static helpers like setTextColorRes
 * can resolve resources without a Context.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

public class AppResources
{
    private static String packageName;
    private static Resources resources;
    public static void init(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }

    /**
     * Needs init to have run first; the color argument is a color resource id.
     */
    public static void setTextColorRes(TextView textView, int color) {
        textView.setTextColor(resources.getColorStateList(color));
    }
}
