/*
 * Embeds the same wheel layout in a fragment and reports the current selection to a
 * DurationResultListener every time the wheels are rebuilt, with no confirm button. setup() hands
 * in the context, listener, two item lists and two text filters. onCreateView() inflates the
 * layout, attaches the listeners and hides the wheels. onActivityCreated() picks starting indices
 * from the filters and calls updateWheels(). Only two lists exist, so this class never gives the
 * third wheel an adapter. PickerFragmentScrollListener calls updateWheels() again when the first
 * or second wheel stops, and onDestroy() drops the references.
 */
package com.pa.manager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pa.manager.social.ChoiceItem;
import com.pa.manager.social.DurationResultListener;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.WheelItemAdapter;
import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.OnWheelClickedListener;
import com.pa.manager.ui.widget.wheel.widget.OnWheelScrollListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OptionPickerFragment extends Fragment {
    private Context context = null;
    private OptionPickerFragment pickerFragment = null;
    private WheelView firstWheel = null;
    private WheelView secondWheel = null;
    WheelView thirdWheel = null;
    /**
     * Package-visible so PickerFragmentScrollListener can compare a stopped first wheel with it.
     */
    int firstIndex = 0;
    private int secondIndex = 0;
    private int thirdIndex = 0;
    private ArrayList firstItems = null;
    private ArrayList secondItems = null;
    /**
     * Set by PickerFragmentScrollListener: true when a scroll starts, false when it ends.
     */
    boolean scrolling = false;
    private DurationResultListener listener = null;
    private int requestCode = -1;
    /**
     * An empty filter matches the first item in onActivityCreated().
     */
    private String firstFilter ="";
    /**
     * May stay null, in which case the second index is left unchanged.
     */
    private String secondFilter;

    private OnWheelScrollListener scrollListener = new PickerFragmentScrollListener(this);

    private OnWheelClickedListener clickListener = new WheelItemClickListener(
            this);

    private OnWheelChangedListener changeListener = new WheelScrollNoOpListener(
            this);

    /**
     * Records the indices first; PickerFragmentScrollListener passes firstIndex back unchanged
     * when only the second wheel moved.
     */
    void updateWheels(int option1, int option2, int option3) {
        firstIndex = option1;
        secondIndex = option2;
        thirdIndex = option3;
        // Rows are 8% of the screen height measured through the context from setup().
        int wheel_size = (int) (UiUtils.getScreenHeight(context) * 0.08);
        if (firstItems != null && firstItems.size() > firstIndex) {
            int width = (int) (UiUtils.getScreenWidth(context) * 0.3);
            int param = 0;
            Log.i("wheelPickerView1 + ", "====================option:"
                    + firstItems.size());
            if (firstWheel != null) {
                WheelItemAdapter itemAdapter = new WheelItemAdapter(context, firstItems);
                itemAdapter.setTextSize(20);
                itemAdapter.setItemHeight(wheel_size);
                firstWheel.setViewAdapter(itemAdapter);
                firstWheel.setCurrentItem(firstIndex);
                firstWheel.setVisibility(View.VISIBLE);
                ChoiceItem subOption = (ChoiceItem) firstItems.get(firstIndex);
                if (subOption != null) {
                }
                // With a first list the wheels get the full screen width; a second list then
                // replaces this with half, so 1080 px becomes 540 px for all three wheels.
                width = UiUtils.getScreenWidth(context);
                param = firstWheel.getLayoutParams().height;
            }
            LinearLayout.LayoutParams wheelLayout = new LinearLayout.LayoutParams(width, param);
            wheelLayout.gravity = Gravity.CENTER_HORIZONTAL;
            if (firstWheel != null) {
                firstWheel.setLayoutParams(wheelLayout);
                secondWheel.setLayoutParams(wheelLayout);
                thirdWheel.setLayoutParams(wheelLayout);
            }
        }

        if (secondItems != null && secondItems.size() > secondIndex) {
            int width = (int) (UiUtils.getScreenWidth(context) / 2.0f);
            int param = 0;
            if (secondWheel != null) {
                WheelItemAdapter itemAdapter = new WheelItemAdapter(
                        context, secondItems);
                itemAdapter.setTextSize(20);
                itemAdapter.setItemHeight(wheel_size);
                secondWheel.setViewAdapter(itemAdapter);
                secondWheel.setCurrentItem(secondIndex);
                secondWheel.setVisibility(View.VISIBLE);

                param = secondWheel.getLayoutParams().height;
            }

            LinearLayout.LayoutParams wheelLayout = new LinearLayout.LayoutParams(width, param);
            wheelLayout.gravity = Gravity.CENTER_HORIZONTAL;
            if (firstWheel != null) {
                firstWheel.setLayoutParams(wheelLayout);
                secondWheel.setLayoutParams(wheelLayout);
                thirdWheel.setLayoutParams(wheelLayout);
            }
        }

        // Reports after every rebuild, including the first one from onActivityCreated(), so the
        // listener learns the starting selection without user action. Each item is read from the
        // wheel's adapter at its current position and is null when the wheel or adapter is
        // missing; the third is null unless the third wheel has an adapter.
        if (listener != null) {
            ChoiceItem firstOption = null;
            if (firstWheel != null) {
                WheelItemAdapter adapter = (WheelItemAdapter) firstWheel
                        .getViewAdapter();
                if (adapter != null) {
                    firstOption = adapter.getItem(firstWheel.getCurrentItem());
                }
            }

            ChoiceItem secondOption = null;
            if (secondWheel != null) {
                WheelItemAdapter adapter = (WheelItemAdapter) secondWheel
                        .getViewAdapter();
                if (adapter != null) {
                    secondOption = adapter
                            .getItem(secondWheel.getCurrentItem());
                }
            }

            ChoiceItem thirdOption = null;
            if (thirdWheel != null) {
                WheelItemAdapter subAdapter = (WheelItemAdapter) thirdWheel
                        .getViewAdapter();
                if (subAdapter != null) {
                    thirdOption = subAdapter
                            .getItem(thirdWheel
                                    .getCurrentItem());
                }
            }
            listener.onResult(requestCode, firstOption, secondOption, thirdOption);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.pa.manager.social.R.layout.wheelpicker_layout, container,
                false);
        firstWheel = (WheelView) view.findViewById(com.pa.manager.social.R.id.wheelpicker_1);
        secondWheel = (WheelView) view.findViewById(com.pa.manager.social.R.id.wheelpicker_2);
        thirdWheel = (WheelView) view.findViewById(com.pa.manager.social.R.id.wheelpicker_3);
        firstWheel.addChangingListener(changeListener);
        firstWheel.addClickingListener(clickListener);
        firstWheel.addScrollingListener(scrollListener);
        secondWheel.addChangingListener(changeListener);
        secondWheel.addClickingListener(clickListener);
        secondWheel.addScrollingListener(scrollListener);
        thirdWheel.addChangingListener(changeListener);
        thirdWheel.addClickingListener(clickListener);
        thirdWheel.addScrollingListener(scrollListener);
        firstWheel.setVisibility(View.GONE);
        secondWheel.setVisibility(View.GONE);
        thirdWheel.setVisibility(View.GONE);
        return view;
    }

    public void release() {
        context = null;
        pickerFragment = null;
        firstWheel = null;
        secondWheel = null;
        thirdWheel = null;
        listener = null;
    }

    /**
     * Must be called before onActivityCreated() runs, because updateWheels needs the context and
     * onActivityCreated() needs the filters.
     */
    public void setup(Context owner, DurationResultListener listener, ArrayList firstItems, ArrayList secondItems, int requestCode, String firstFilter, String secondFilter) {
        this.context = owner;
        this.listener = listener;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.requestCode = requestCode;
        this.firstFilter = firstFilter;
        this.secondFilter = secondFilter;
        pickerFragment = new OptionPickerFragment();
    }

    /**
     * the initialization operations
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        // The first item whose text contains firstFilter becomes the start, so an empty filter
        // picks index 0; a null firstFilter makes contains() throw once the list has items.
        if (firstItems != null && firstItems.size() > firstIndex) {
            for (int i = 0; i < firstItems.size(); i++) {
                ChoiceItem option = (ChoiceItem) firstItems.get(i);
                if (option.text.contains(firstFilter)) {
                    firstIndex = i;
                    break;
                }
            }
        }
        // The second list needs an exact text match; with no match or a null filter the index
        // keeps its current value, 0 on first creation.
        if (secondItems != null && secondItems.size() > secondIndex) {
            for (int i = 0; i < secondItems.size(); i++) {
                ChoiceItem subOpt = (ChoiceItem) secondItems.get(i);
                if (secondFilter != null) {
                    boolean isMatched = subOpt.text.equals(secondFilter);
                    if (isMatched) {
                        secondIndex = i;
                        break;
                    }
                }
            }
        }
        // The third index is passed as 0, as there is no third list.
        updateWheels(firstIndex, secondIndex, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the listener is null, so no further results are reported.
        release();
    }

}
