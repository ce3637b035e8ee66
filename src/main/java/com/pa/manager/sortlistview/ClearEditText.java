/*
 * An EditText with a clear button in its right-hand compound drawable slot. The icon is shown by
 * putting it into that slot and hidden by nulling the slot. Text changes and focus changes decide
 * which applies. Lifting a finger over the icon empties the field.
 */
package com.pa.manager.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pa.manager.social.R;

public class ClearEditText extends EditText
    implements TextWatcher, View.OnFocusChangeListener
{

    private Drawable clearIcon;

    public ClearEditText(Context context)
    {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        initView();
    }

    private void initView()
    {
        // Index 2 is the right drawable, so an icon set in the layout XML is used if present.
        // Otherwise a bundled cancel icon is loaded.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null)
            clearIcon = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onFocusChange(View view, boolean flag)
    {
        // Gaining focus shows the icon only if the field has text, and losing focus always hides
        // it.
        if(flag)
        {
            boolean flag1;
            if(getText().length() > 0)
                flag1 = true;
            else
                flag1 = false;
            setClearIconVisible(flag1);
            return;
        } else
        {
            setClearIconVisible(false);
            return;
        }
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        boolean flag;
        // This runs regardless of focus, so typing, or setText with content, shows the icon even
        // in an unfocused field.
        if(charsequence.length() > 0)
            flag = true;
        else
            flag = false;
        setClearIconVisible(flag);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean flag = true;
        // A non-null right drawable means the icon is currently visible, because
        // setClearIconVisible nulls that slot to hide it.
        if(getCompoundDrawables()[2] != null)
        {
            int i;
            if(motionevent.getAction() == MotionEvent.ACTION_UP)
                i = 1;
            else
                i = 0;
            // clear the text when the finger is lifted over the clear icon
            if(!(i != 0 ? motionevent.getX() > (float)(getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && motionevent.getX() < (float)(getWidth() - getPaddingRight()) : false))
                flag = false;
            // The hit zone spans the icon's width and ends at the right padding. With width 400,
            // paddingRight 10 and a 40px icon, an ACTION_UP with x strictly between 350 and 390
            // clears the text.
            if(flag)
                setText("");
        }
        // After clearing, the event still goes to EditText, so the normal cursor and focus
        // handling also runs.
        return super.onTouchEvent(motionevent);
    }

    protected void setClearIconVisible(boolean flag)
    {
        Drawable obj;
        Drawable drawable;
        if(flag)
            obj = clearIcon;
        else
            obj = null;
        drawable = obj;
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }
}
