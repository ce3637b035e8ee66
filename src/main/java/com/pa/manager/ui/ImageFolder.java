/*
 * Describes one picture folder for SelectPictureActivity: a display name, a path, and the list of
 * ImageItem entries that PictureAdapter reads.
 */
package com.pa.manager.ui;

import java.util.ArrayList;
import java.util.List;

/** 一个目录相当于一个Folder */
class ImageFolder {
	private String name;
	private String path;
	private String fileName; //path从最后一个"/"开始的部分
	public List images;

    final SelectPictureActivity activity;

    ImageFolder(SelectPictureActivity activity) {
        this.activity = activity;
        images = new ArrayList();
    }

    public String getName() {
        return name;
    }

    public void setPath(String s) {
        path = s;
        // The separator is kept. For "/sdcard/DCIM", lastIndexOf gives 7 and fileName is "/DCIM".
        // A path without "/" gives -1, and substring then throws.
        int i = path.lastIndexOf("/");
        fileName = path.substring(i);
    }

    public String getFileName() {
        return fileName;
    }

    public void setName(String s) {
        name = s;
    }
}
