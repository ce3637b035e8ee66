package com.pa.manager.sortlistview;

import java.util.Comparator;

public class PinyinComparator
    implements Comparator
{

    public PinyinComparator()
    {
    }

    public int compare(Object obj, Object obj1)
    {
        return compareItems((ContactItem)obj, (ContactItem)obj1);
    }

    /**
     * "@" sorts first and "#" sorts last, and other letters compare as strings. Items with
     * the same letter compare as equal.
     */
    public int compareItems(ContactItem contactitem, ContactItem contactitem1)
    {
        if(contactitem.getSortLetter().equals(contactitem1.getSortLetter()))
            return 0;
        if(contactitem.getSortLetter().equals("@") || contactitem1.getSortLetter().equals("#"))
            return -1;
        if(contactitem.getSortLetter().equals("#") || contactitem1.getSortLetter().equals("@"))
            return 1;
        else
            return contactitem.getSortLetter().compareTo(contactitem1.getSortLetter());
    }
}
