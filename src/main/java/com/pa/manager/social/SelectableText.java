/*
 * Serializable holder for a title and content plus a checked flag that starts false and is changed
 * through setChecked.
 */
package com.pa.manager.social;

import java.io.Serializable;

public class SelectableText implements Serializable
{

    private String title;

    private String content;

    private boolean checked = false;

    /**
     * The no-argument constructor leaves title and content null.
     */
    public SelectableText() {
    }

    public SelectableText(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

 
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

}
