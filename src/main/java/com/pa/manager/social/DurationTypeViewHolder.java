/*
 * Holds the views of one reminder-type row and shows or hides its check mark. The constructor
 * picks views by viewType: type 0 hides the feilei_checked view and looks up checkImage and
 * typeText, and type 1 shows it and looks up customText and customCheckImage. It then sets a
 * DurationTypeClickListener on the whole row. setChecked works only on type-0 holders and
 * setCustomChecked only on type-1 holders, because the other type's image field is null.
 */
package com.pa.manager.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Gets the views for one of the two reminder layouts; fields that belong to the other type stay
 * null.
 */
class DurationTypeViewHolder extends RecyclerView.ViewHolder
{

    TextView typeText;

    ImageView checkImage;

    TextView customText;

    ImageView customCheckImage;

    final DurationTypeAdapter adapter;

    public void setCustomChecked(Boolean isChecked)
    {
        // INVISIBLE rather than GONE keeps the image's space, so the row does not shift when
        // checked; a null Boolean throws NullPointerException on unboxing.
        customCheckImage.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

    }

    public void setChecked(Boolean isChecked)
    {
        checkImage.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }

    public DurationTypeViewHolder(DurationTypeAdapter adapter, View view, int viewType)
    {

        // Runs before the listener is attached.
        super(view);
        this.adapter = adapter;
        switch (viewType)
        {
        case 0:
            view.findViewById(R.id.feilei_checked).setVisibility(View.GONE);
            checkImage = (ImageView) view.findViewById(R.id.img_checked);
            typeText = (TextView) view.findViewById(R.id.tv_add_type_item);
            break;
        case 1:
            view.findViewById(R.id.feilei_checked).setVisibility(View.VISIBLE);
            customText = (TextView) view.findViewById(R.id.ZDY_text);
            customCheckImage = (ImageView) view.findViewById(R.id.img_zdychecked);

            break;

        }
        // The view is already used by findViewById above, so this is reached only when it is not
        // null.
        if (view != null)
        {
            view.setOnClickListener(new DurationTypeClickListener(this, adapter));
        }
    }

}
