/*
 * Routes a click on one of three wheel views to the OptionPickerFragment, choosing the action by
 * the clicked view's id. A click on the first wheel passes its index to updateWheels with zeros
 * for the other two. The second keeps the fragment's firstIndex and passes its own index. The
 * third only animates thirdWheel to the clicked item.
 */
package com.pa.manager.view;

import android.util.Log;

import com.pa.manager.social.R;
import com.pa.manager.ui.widget.wheel.widget.OnWheelClickedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

class WheelItemClickListener implements OnWheelClickedListener {
    final OptionPickerFragment outer;

    WheelItemClickListener(OptionPickerFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClicked(WheelView view, int itemIndex) {
        switch (view.getId()) {
            case R.id.wheelpicker_1:
                Log.i("", "===================wheelpicker_1:onItemClicked========");
                this.outer.updateWheels(itemIndex, 0, 0);
                return;
            case R.id.wheelpicker_2:
                Log.i("", "===================wheelpicker_2:onItemClicked========");
                this.outer.updateWheels(this.outer.firstIndex, itemIndex, 0);
                return;
            case R.id.wheelpicker_3:
                Log.i("", "===================wheelpicker_3:onItemClicked========");
                this.outer.thirdWheel.setCurrentItem(itemIndex, true);
                return;
            // Clicks from views with any other id do nothing.
            default:
                return;
        }
    }
}
