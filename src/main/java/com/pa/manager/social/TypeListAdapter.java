/*
 * Lists type names and marks the one equal to the selected type. typeGroup chooses between two
 * modes. The "分类" group shows a category icon per type and a categoryChecked mark. Every other
 * group shows checkedIcon, and its "自定义" row shows the selected text when no earlier row matched.
 * Each row view is inflated once and its children cached in a TypeItemHolder.
 */
package com.pa.manager.social;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TypeListAdapter extends BaseAdapter {
    private Context context;
    private String[] types;
    /**
     * equals is called on it for each row, so it must not be null.
     */
    private String selectedType;
    /**
     * Also compared with equals on each bind, so it must not be null.
     */
    private String typeGroup;
    /**
     * Set once a row matches selectedType and never reset, so the result depends on the order rows
     * are bound. For types A, B, "自定义" with selected "X", the custom row shows "X" with a check.
     * With selected "A", row A sets the flag first and the custom row shows nothing.
     */
    private boolean customMatched;

    public TypeListAdapter(Context context, String[] types, String selected, String group) {
        this.context = context;
        this.types = types;
        this.selectedType = selected;
        this.typeGroup = group;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.add_type_layout_item, null);
            holder = new TypeItemHolder(this);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.img_checked);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_add_type_item);
            holder.container = (LinearLayout) convertView.findViewById(R.id.rl_add_type_item);
            holder.customText = (TextView) convertView.findViewById(R.id.ZDY_text);
            holder.categoryChecked = (ImageView) convertView.findViewById(R.id.feilei_checked);
            
            convertView.setTag(holder);
        } else {
            holder = (TypeItemHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(selectedType)) {
            if (selectedType.equals(types[position])) {
            }
        }

        // Every mark and icon starts as GONE because holders are reused across rows.
        holder.categoryChecked.setVisibility(View.GONE);
        holder.checkedIcon.setVisibility(View.GONE);
        holder.customText.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);

        // Only the exact group "分类" uses category mode.
        if (!typeGroup.equals("分类")) {
            if (selectedType.equals(types[position])) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                this.customMatched = true;
            } else {
            	// Rows that are not selected get the clearcolor background.
            	holder.container.setBackgroundColor(context.getResources().getColor(R.color.clearcolor));
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }

            if (types[position].equals("自定义") && !this.customMatched) {
                holder.customText.setText(selectedType);
                holder.customText.setVisibility(View.VISIBLE);
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.customText.setVisibility(View.GONE);
            }
        } else {
            // In category mode the selection mark is categoryChecked, and checkedIcon always stays
            // hidden.
            if (selectedType.equals(types[position])) {
            	holder.categoryChecked.setVisibility(View.VISIBLE);
            } else {
            	holder.container.setBackgroundColor(context.getResources().getColor(R.color.clearcolor));
                holder.categoryChecked.setVisibility(View.INVISIBLE);
            }
            holder.checkedIcon.setVisibility(View.GONE);
            // The icon resource is looked up by type name through CategoryIcons.getDetailIconRes.
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(CategoryIcons.getDetailIconRes(types[position]));
        }

        holder.label.setText(types[position]);
        return convertView;
    }
}
