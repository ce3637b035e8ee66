/*
 * Holds one RecyclerView row for ReminderTypeAdapter and binds different views by view type: type
 * 0 is a plain type row with a check mark, and type 1 is a custom row with its own text and check
 * mark. Click and long-click listeners are attached to every row at construction and route through
 * the adapter's listener.
 */
package com.pa.manager.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.R;

public class ReminderTypeViewHolder extends RecyclerView.ViewHolder {
    final ReminderTypeAdapter adapter ;
    TextView typeText  ;
    ImageView typeChecked;
    LinearLayout zdyLayout ;
    TextView zdyText ;
    ImageView zdyChecked ;

    public ReminderTypeViewHolder(final ReminderTypeAdapter adapter , View itemView , int viewType ){
        super(itemView);
        this.adapter = adapter ;
        // Only the fields for the given view type are looked up and the rest stay null. So
        // setTypeText and setTypeChecked belong to type 0 holders, and setZdyText and
        // setZdyChecked to type 1; other view types find no views.
        switch(viewType){

            case 0 :{
                // Type 0 hides this check view from its layout.
                itemView.findViewById(R.id.feilei_checked).setVisibility(View.GONE);
                typeText = (TextView)itemView.findViewById(R.id.tv_add_type_item);
                typeChecked = ( ImageView)itemView.findViewById(R.id.img_checked);
            }
            break ;
            case 1 :
                zdyLayout = (LinearLayout) itemView.findViewById(R.id.linear_zdy);
                zdyText = (TextView) itemView.findViewById(R.id.ZDY_text);
                zdyChecked = (ImageView) itemView.findViewById(R.id.img_zdychecked);
                break;
            default: break;
        }

        if(itemView != null){
            itemView.setOnClickListener(new ReminderItemClickListener(this,adapter ));
            itemView.setOnLongClickListener(new ReminderItemLongClickListener (this, adapter));
        }
    }


    /**
     * INVISIBLE rather than GONE keeps the check mark's space, so the row does not shift when
     * toggled. A null argument throws when unboxed.
     */
    public void setZdyChecked(Boolean checked ){
        zdyChecked.setVisibility( checked ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTypeText(String text ){
        this.typeText.setText(text);
    }

    public void setTypeChecked(Boolean checked){
        typeChecked.setVisibility( checked ? View.VISIBLE : View.INVISIBLE);
    }

    public void setZdyText(String text){
        this.zdyText.setText(text) ;
    }
}
