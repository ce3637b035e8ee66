/*
 * Holds one row of the sortable contact list. It stores the contact's id and target, a display
 * name and pinyin, and the sort letter that PinyinComparator orders by and ContactAdapter groups
 * by. It also carries the checked and selectable flags that ContactAdapter reads in selection
 * mode.
 */
package com.pa.manager.sortlistview;

import com.pa.manager.social.LabeledTarget;

public class ContactItem
{

    private LabeledTarget contact;
    /**
     * ContactAdapter uses this id to look up the session's Friend, which supplies the row's name
     * and avatar.
     */
    private long contactId;
    private String displayName;
    private String pinyin;
    private String sortLetter;
    private boolean checked;
    private boolean selectable;

    public ContactItem()
    {
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setContactId(long l)
    {
        contactId = l;
    }

    public void setContact(LabeledTarget labeledtarget)
    {
        contact = labeledtarget;
    }

    public void setDisplayName(String s)
    {
        displayName = s;
    }

    public void setChecked(boolean flag)
    {
        checked = flag;
    }

    public void setPinyin(String s)
    {
        pinyin = s;
    }

    public void setSelectable(boolean flag)
    {
        selectable = flag;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public LabeledTarget getContact()
    {
        return contact;
    }

    public void setSortLetter(String s)
    {
        sortLetter = s;
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    public long getContactId()
    {
        return contactId;
    }

    public String getPinyin()
    {
        return pinyin;
    }

    public String getSortLetter()
    {
        return sortLetter;
    }
}
