/*
 * Photo tap handler for one evaluation's grid. It copies every path of the item's photos array
 * into a new list and asks the adapter to open the image preview at the tapped index.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class EvaluateImageClickListener implements AdapterView.OnItemClickListener {
    final EvaluateListAdapter owner;
    final Evaluation item;

    EvaluateImageClickListener(EvaluateListAdapter owner, Evaluation item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View section, int index, long id) {
        adapterView.getAdapter().getItem(index);
        // Guava's newArrayList returns an ArrayList, and showAddressPicker needs one because it
        // casts the list to ArrayList<String>.
        List urls = com.google.common.collect.Lists.newArrayList();
        
        for (int i = 0; i < this.item.photos.length; ++i) {
            urls.add(this.item.photos[i]);
        }
        
        this.owner.showAddressPicker(index, urls);
    }
}
