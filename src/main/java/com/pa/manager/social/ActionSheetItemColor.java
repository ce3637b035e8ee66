/*
 * Row text colors as hex strings for Color.parseColor. ActionSheet uses Blue when an item has no
 * color.
 */
package com.pa.manager.social;

public enum ActionSheetItemColor
{
    /**
     * 蓝色
     */
    Blue("#037BFF"),
    /**
     * 红色
     */
    Red("#FD4A2E");

    private String hexColor;

    ActionSheetItemColor(String hexColor)
    {
        this.hexColor = hexColor;
    }

    /**
     * 获取16进制颜色
     */
    public String getHexColor()
    {
        return hexColor;
    }
}
