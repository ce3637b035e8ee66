/*
 * Binds DisplayItem entries to a RecyclerView in two row types: the last entry uses the custom-row
 * layout and the rest use the standard one. onCreateViewHolder and onBindViewHolder delegate to
 * inflateViewHolder and bindHolder. The listener set through setListener is read by
 * ReminderItemClickListener through holder.adapter.
 */
package com.pa.manager.social;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pa.manager.R;

import java.util.List;

public class ReminderTypeAdapter extends RecyclerView.Adapter{

    /**
     * Kept by reference. Every element must be a DisplayItem, because bindHolder casts each one.
     */
    private final List items ;
    private final Context context ;
    private Boolean showDelete = false ;
    ItemClickListener  listener ;
    public ReminderTypeAdapter(Context context , List items ){
        this.context = context ;
        this.items =  items ;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // the last item is the custom entry
    @Override
    public int getItemViewType(int position) {
        // An empty list never matches, since size-1 is -1; in a one-element list, the only row is
        // type 1.
        return items.size() - 1 == position ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReminderTypeViewHolder)holder, position);
    }

    public void  setListener(ItemClickListener listener){
        this.listener = listener ;
    }

    public void bindHolder( ReminderTypeViewHolder holder, int position){


        // Type 0 shows the title and its check state; type 1 shows the subtitle. Case 1 falls into
        // default, which only breaks.
        switch(getItemViewType(position)){

            case 0 : {
                Boolean checked = ((DisplayItem)items.get(position)).isSelected() ;
                holder.setTypeChecked(checked);
                String typeText = ((DisplayItem)items.get(position)).getTitle();
                holder.setTypeText(typeText);
            }
            break ;
            case 1 :{


                Boolean checked = ((DisplayItem)items.get(position)).isSelected() ;
                holder.setZdyChecked(checked);
                String typeText = ((DisplayItem)items.get(position)).getSubtitle();
                holder.setZdyText(typeText);
                // showDelete is read at bind time, so setShowDelete affects a row only when it is
                // bound again.
                if(showDelete){
                    holder.setZdyText("");
                }


            }
            default: break;
        }

    }
    public void setShowDelete(Boolean showDelete){
        this.showDelete = showDelete ;
    }

    /**
     * viewType 0 and 1 pick the standard and custom layouts. Inflating with attachToRoot false
     * lets the RecyclerView add the view itself while keeping the parent's layout params.
     */
    public ReminderTypeViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        int layoutId  = 0 ;
        switch(viewType){

            case 0:
                layoutId = R.layout.remind_layout_items ;

                break ;
            case 1 :
                layoutId  = R.layout.remind_layout_zdyitems ;
                break;
            default: break;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent , false);

        return new ReminderTypeViewHolder(this,itemView,viewType);
    }
}
