/*
 * A serializable label and value pair with a selection flag. Both strings start empty rather than
 * null, and selected starts false; neither constructor changes it.
 */
package com.pa.manager.social;

import java.io.Serializable;

public class Labeled implements Serializable {
    public String label = "";
    public String value = "";
    private boolean selected = false;

    public Labeled() {

    }

    public Labeled(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }
}
