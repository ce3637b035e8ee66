/*
 * Fixed list of six category labels; anything not in the list, null included, resolves to the last
 * entry 其它. The label and non-label methods return identical values, and because indexOfCategory
 * resolves first, it never returns -1.
 */
package com.pa.manager.social;

import java.util.Arrays;
import java.util.List;

public class EventCategory {

    private static final String[] CATEGORIES = {"工作", "学习", "娱乐", "理财", "健康", "其它"};
    private static final List CATEGORY_LIST = Arrays.asList(CATEGORIES);

    public static String resolveCategory(String category) {
        return fallbackCategory(category);
    }

    /**
     * Returns the backing array itself, which CATEGORY_LIST also wraps, so writing into it changes
     * what every method here accepts.
     */
    public static String[] getCategories() {
        return CATEGORIES;
    }

    public static String resolveCategoryLabel(String category) {
        return fallbackCategory(category);
    }

    public static String[] getCategoryLabels() {
        return CATEGORIES;
    }

    public static int indexOfCategory(String category) {
        return CATEGORY_LIST.indexOf(fallbackCategory(category));
    }

    private static String fallbackCategory(String category) {
        return !CATEGORY_LIST.contains(category) ? "其它" : category;
    }
}
