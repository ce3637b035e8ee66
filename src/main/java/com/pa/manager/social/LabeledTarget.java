package com.pa.manager.social;

import java.io.Serializable;

/**
 * 带标签的显示目标
 */
public class LabeledTarget implements Serializable
{
    /** 标签 */
    private String label;

    /** 目标 */
    private PhoneNumber target;

    /**
     * @return {@link #target}
     */
    public PhoneNumber getTarget () {
        // Plain bean; the label and target may be null until they are set.
        return target;
    }

    /**
     * @param target 要设置的 {@link #target}
     */
    public void setTarget (PhoneNumber target) {
        this.target = target;
    }

    /**
     * @param label 要设置的 {@link #label}
     */
    public void setLabel (String label) {
        this.label = label;
    }

    /**
     * @return {@link #label}
     */
    public String getLabel () {
        return label;
    }

}
