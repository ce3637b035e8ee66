/*
 * Samples each biorhythm cycle 24 times per day across the current month. The three curves, the
 * axis labels and today's date go to a LifeCurveView, which becomes the fragment's view. Each
 * sample's x value is its offset in days from the first of the month. The day count from birth to
 * that first day is added to x before the cycle is evaluated.
 */
package com.pa.manager.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pa.manager.ui.widget.LifeCurveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the three biorhythm curves of the current month for the birthday given in the arguments
 * "year", "month" and "day", with today marked.
 */
public class CurveFragment extends Fragment {

    /** Points per day on each curve. */
    private static final int SAMPLES_PER_DAY = 24;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments bundle is expected to carry the year, month and day keys.
        CalendarDate birthday = new CalendarDate(args.getInt("year"), args.getInt("month"), args.getInt("day"));
        CalendarDate today = TimeUtil.currentDateTime(true);
        CalendarDate firstDay = today.firstOfMonth();
        int monthDays = CalendarDate.getDaysInMonth(today.year, today.month);
        // Day 1 of the month sits at x = 0, one x unit per day.
        int baseDays = BiorhythmType.compareDays(birthday, firstDay);
        // E.g. a 30-day month gives 720 samples, with x running from 0 to 29 + 23/24.
        int count = monthDays * SAMPLES_PER_DAY;
        double[] xAxisData = new double[count];
        for (int j = 0; j < count; j++) {
            xAxisData[j] = (double) j / SAMPLES_PER_DAY;
        }
        List dataSets = new ArrayList();
        for (BiorhythmType type : BiorhythmType.values()) {
            double[] values = new double[count];
            for (int j = 0; j < count; j++) {
                values[j] = type.getValue(baseDays + xAxisData[j]);
            }
            dataSets.add(values);
        }
        // Labels for day 1 and every fifth day.
        List<String> xTexts = new ArrayList<String>();
        // For a 31-day month the labels are 1, 5, 10, 15, 20, 25 and 30.
        xTexts.add("1");
        for (int d = 5; d <= monthDays; d += 5) {
            xTexts.add(String.valueOf(d));
        }

        LifeCurveView curveView = new LifeCurveView(getActivity());
        curveView.setXAxisData(xAxisData);
        curveView.setXAxisText(xTexts.toArray(new String[0]));
        // Labels from top to bottom for the 0..100 range that getValue returns.
        curveView.setYAxisText(new String[]{"100", "75", "50", "25", "0"});
        curveView.setData(dataSets, today);
        return curveView;
    }
}
