/*
 * Backs a grid of toggle buttons, one for each entry of the items list, and casts each entry to
 * Labeled to read its label and selected flag. getView colors each button from that flag and
 * attaches a ChooseGridClickListener. That listener changes the shared selected list passed to the
 * constructor and reports each change through the listener set by setSelectionListener.
 */
package com.pa.manager.social;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.pa.manager.R;

import java.util.ArrayList;

public class ChooseGridAdapter extends BaseAdapter {


    private Context context;
    private ArrayList items = null;
    /**
     * Caller-owned list of chosen entries. ChooseGridClickListener adds and removes items here
     * directly, so the caller's list reflects each toggle.
     */
    ArrayList selected  = null ;
    /**
     * Index handed back unchanged in every onSelectionChanged call; it stays -1 until
     * setSelectionListener sets it.
     */
    int selectedPosition = -1 ;

    SelectionListener listener ;
    public ChooseGridAdapter(Context context, ArrayList items , ArrayList selected) {
        this.context = context;
        this.items = items;
        this.selected = selected ;
    }

    public void  setSelectionListener(int position, SelectionListener listener ){
        this.listener = listener ;
        this.selectedPosition = position ;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null ? (Labeled) items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Button button = null;

        // A recycled cell keeps its Button as the view tag, so the inflate and findViewById run
        // only when a cell is first created.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.choose_grid_item, null);
            button = (Button)convertView.findViewById(R.id.grid_item);
            convertView.setTag(button);
        } else {
            button = (Button) convertView.getTag();
        }

        Labeled  item = (Labeled)items.get(position) ;
        button.setText(item.getLabel());

        // Both branches set text and background, because a recycled button may still show the
        // colors of the item it last held.
        if(item.isSelected()){
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setBackgroundColor(Color.parseColor("#ff9933"));
        }else{
            button.setTextColor(Color.parseColor("#000000"));
            button.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // A new listener is made on each bind, so a recycled button toggles the item now at this
        // position.
        button.setOnClickListener(new ChooseGridClickListener(this,item, button));
        return convertView;
    }
}
