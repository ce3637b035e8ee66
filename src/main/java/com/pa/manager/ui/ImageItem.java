package com.pa.manager.ui;

/** 相册里的一张图片 */
class ImageItem {
	String path;

    final SelectPictureActivity activity;

    public ImageItem(SelectPictureActivity selectpictureactivity, String s) {
        activity = selectpictureactivity;
        path = s;
    }
}
