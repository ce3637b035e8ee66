package com.pa.manager.social;

/**
 * An option of the repeat pickers (frequency, count, nth weekday); pickers read it as a
 * ChoiceItem.
 */
public class OptionItem extends ChoiceItem {

    public OptionItem() {
    }

    public OptionItem(String text, String value) {
        super(text, value);
    }
}
