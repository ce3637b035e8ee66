/*
 * Holds an option's display text next to the label and value from Labeled. setName keeps text and
 * label equal.
 */
package com.pa.manager.social;

/**
 * One pickable option: the shown text (also its label and name) and its value.
 */
public class ChoiceItem extends Labeled {

    /**
     * Starts empty rather than null, so a default item's getName returns "" until a name is set.
     */
    public String text = "";

    public ChoiceItem() {
    }

    public ChoiceItem(String text, String value) {
        super(text, value);
        this.text = text;
    }

    public String getName() {
        return text;
    }

    public void setName(String name) {
        this.text = name;
        setLabel(name);
    }

    /**
     * The value read as a number, e.g. "3" for "3天".
     */
    public String getNumber() {
        return value;
    }

    /**
     * The value read as an ordinal, e.g. "2" for "第二个".
     */
    public String getIndex() {
        return value;
    }
}
