/*
 * Toggles one Labeled item on click and keeps three things in step: the item's flag, the adapter's
 * selected list and the button colors. After each change it notifies the adapter's
 * SelectionListener with the adapter's stored position and the whole selected list.
 */
package com.pa.manager.social;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

class ChooseGridClickListener implements View.OnClickListener{

   final  Button button;
   final Labeled  item ;
   final ChooseGridAdapter adapter ;

   ChooseGridClickListener(final ChooseGridAdapter adapter , final Labeled item , final Button button){
       this.adapter = adapter ;
       this.item = item ;
       this.button = button ;
   }
    @Override
    public void onClick(View view) {

        if(item.isSelected() ){
            Log.i("checkbox-->","msg"+item.isSelected()) ;
            // at least one item has to stay selected
            if(adapter.selected != null && adapter.selected.size() > 1) {
                // Example: with 2 items selected, a click here drops the list to 1. A later click
                // on that last item fails the size check, so nothing changes and no callback
                // fires.
                button.setTextColor(Color.parseColor("#000000"));
                button.setBackgroundColor(Color.parseColor("#ffffff"));
                Log.i("checkbox-->", "msg" + item.getValue());
                item.setSelected(false);
                // ArrayList.remove(Object) drops the first element equal to item.
                adapter.selected.remove(item);


                if (adapter.listener != null) {

                    adapter.listener.onSelectionChanged(adapter.selectedPosition, adapter.selected);
                }
            }
        }else{
            Log.i("checkbox-->","msg"+item.isSelected()) ;
            item.setSelected(true);

            // Newly chosen items are appended, so the list keeps the order in which items were
            // picked.
            adapter.selected.add( item);
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setBackgroundColor(Color.parseColor("#ff9933"));
            if(adapter.listener != null){
                adapter.listener.onSelectionChanged(adapter.selectedPosition, adapter.selected);

            }
        }


    }
}
