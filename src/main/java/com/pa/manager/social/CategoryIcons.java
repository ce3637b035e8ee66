/*
 * Maps a category label to one of three drawable sets: large, mini and detail icons. The int
 * arrays run parallel to categoryNames. Each lookup finds the label's index with a linear equals
 * scan and reads that slot of its array. Adding or reordering a category means editing all four
 * arrays in the same order.
 */
package com.pa.manager.social;

public class CategoryIcons {

    public static String[] categoryNames = {
           "工作", "学习", "娱乐", "理财", "健康", "其它"
    };

    private static int[] iconImages = {
            R.drawable.work_image, R.drawable.learn_image, R.drawable.entertainment_image, R.drawable.finance_image,
            R.drawable.health, R.drawable.other_image
    };

    private static int[] miniIcons = {
            R.drawable.mini_work, R.drawable.mini_learn, R.drawable.mini_entertainment, R.drawable.mini_finance,
            R.drawable.mini_health, R.drawable.mini_other
    };
    
    private static int[] detailIcons = {
        R.drawable.detail_work_normal, R.drawable.detail_learn_normal, R.drawable.detail_entertainment_normal,
        R.drawable.detail_finance_normal, R.drawable.detail_health_normal, R.drawable.detail_other_normal
    };

    // unknown categories fall back to the first icon
    public static int getDetailIconRes(String category){
        // A null or unmatched category never satisfies equals, so index stays 0. Each icon array
        // must be at least as long as categoryNames, or a later match indexes past its end.
        int index = 0;
        for(int i=0; i<categoryNames.length; i++){
            if(categoryNames[i].equals(category))
                index = i;
        }
        return detailIcons[index];
    }

    public static int getMiniIconRes(String category){
        int index = 0;
        for(int i=0; i<categoryNames.length; i++){
            if(categoryNames[i].equals(category))
                index = i;
        }
        return miniIcons[index];
    }
    public static int getIconRes(String category){
        int index = 0;
        for(int i=0; i<categoryNames.length; i++){
            if(categoryNames[i].equals(category))
                index = i;
        }
        return iconImages[index];
    }
}
