package com.pa.manager.social;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pa.manager.ui.widget.wheel.widget.ArrayWheelAdapter;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

/**
 * Picks a number of people (1 to 100) on a wheel; the listener gets the number.
 */
public class PeopleNumPickerDialogFragment extends DialogFragment {

    private static final int MAX_PEOPLE = 100;

    private OnTimeSetListener listener;

    public void setOnPeopleNumPickedListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("请选择人数");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        String[] items = new String[MAX_PEOPLE];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + 1) + "人";
        }
        final WheelView wheel = new WheelView(getActivity());
        wheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), items));
        wheel.setVisibleItems(3);
        root.addView(wheel);
        Button confirmButton = new Button(getActivity());
        confirmButton.setText(R.string.label_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelected(wheel.getCurrentItem() + 1);
                }
                dismiss();
            }
        });
        root.addView(confirmButton);
        return root;
    }
}
