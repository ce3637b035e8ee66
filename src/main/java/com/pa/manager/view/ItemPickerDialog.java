/*
 * Shows a bottom-anchored dialog with up to three wheels, each filled from its own ChoiceItem
 * list, and reports the chosen items through a DurationResultListener. showWithItems() stores the
 * lists and a minutes code. show() looks up the views, attaches the listener objects, hides every
 * wheel, turns the code into starting indices and calls updateWheels(). updateWheels() rebuilds
 * each usable wheel and writes the chosen texts into the result view. The click, scroll and OK
 * listener classes read and write this dialog's package-visible fields. The OK listener reports
 * and dismisses, and dismiss() clears the view and listener references.
 */
package com.pa.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.social.ChoiceItem;
import com.pa.manager.social.DurationResultListener;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUnits;
import com.pa.manager.social.WheelItemAdapter;
import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.OnWheelClickedListener;
import com.pa.manager.ui.widget.wheel.widget.OnWheelScrollListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

import java.util.ArrayList;

public class ItemPickerDialog extends Dialog {
    protected String logTag = getClass().getSimpleName();

    private Context ownerContext = null;
    private TextView resultView = null;
    private Button okButton = null;
    /**
     * Package-visible so the click, scroll and OK listener classes can reach the wheels and
     * current indices.
     */
    WheelView firstWheel = null;
    WheelView secondWheel = null;
    WheelView thirdWheel = null;
    int firstIndex = 0;
    int secondIndex = 0;
    int thirdIndex = 0;
    private ArrayList firstItems = null;
    private ArrayList secondItems = null;
    private ArrayList thirdItems = null;
    private String selectedCode;
    /**
     * Written by PickerScrollListener: true from the start of a scroll until it finishes.
     */
    boolean scrolling = false;
    DurationResultListener listener = null;
    /**
     * Stays -1 until setListener() runs and is handed back unchanged as the first argument of
     * onResult().
     */
    int requestCode = -1;

    public ItemPickerDialog(Context context) {
        // Sets the layout whose ids show() looks up, pins the window to the bottom at full width,
        // and keeps the dialog open on touches outside it.
        this(context, R.style.CustomWheelPickerDialog);
        setContentView(R.layout.wheelpicker_layout);
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        this.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
        this.setCanceledOnTouchOutside(false);
        ownerContext = context;
    }

    public ItemPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * dismiss() clears the listener, so this must be called again before each showing for the OK
     * button to report a result.
     */
    public void setListener( DurationResultListener listener, int requestCode ){
        this.listener = listener;
        this.requestCode = requestCode;
    }

    /**
     * Records the indices first, because the click and scroll listeners read them back to keep the
     * wheels they did not move.
     */
    void updateWheels( int option1, int option2, int option3 ){
        firstIndex = option1;
        secondIndex = option2;
        thirdIndex = option3;
        // Rows are 8% of the screen height, so a 2000 px screen gives 160 px rows.
        int wheelSize = (int) (TimeUnits.screenHeight * 0.08);
        // Collects the selected texts of the filled wheels in wheel order with no separator: "A"
        // and "B" become "AB".
        StringBuilder result = new StringBuilder("");

        if( resultView != null ){
            resultView.setTextSize(18);
            resultView.setTextColor(0xFF000000);
            resultView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }

        // 滚轮高度，未取到新值时沿用上一次的
        int param = 0;
        // A list is used only when it exists and holds the index; otherwise its wheel stays hidden
        // from show() and adds nothing to the result text.
        if (firstItems != null && firstItems.size() > firstIndex) {
            int width = (int) (TimeUnits.screenWidth *0.3);
            Log.i("wheelPickerView1 + ", "====================option:"
                    + firstItems.size());
            if( firstWheel != null ){
                WheelItemAdapter itemAdapter = new WheelItemAdapter(
                        ownerContext, firstItems);
                itemAdapter.setTextSize(20);
                itemAdapter.setItemHeight(wheelSize);
                firstWheel.setViewAdapter(itemAdapter);
                // The new adapter is set first, so the index is applied to this list's items.
                firstWheel.setCurrentItem(firstIndex);
                firstWheel.setVisibility(View.VISIBLE);
                ChoiceItem subOption = (ChoiceItem) firstItems.get(firstIndex);
                if (subOption != null) {
                    result.append( subOption.text );
                }
                width = TimeUnits.screenWidth;
                param = firstWheel.getLayoutParams().height;
            }
            // All three wheels share one layout object, and each later block replaces it. The last
            // list handled therefore sets the width: with screenWidth 900, the wheels end 900, 450 or
            // 300 wide for one, two or three lists.
            LinearLayout.LayoutParams wheelLayout = new LinearLayout.LayoutParams(width,
                    param);
            wheelLayout.gravity = Gravity.CENTER_HORIZONTAL;
            if( firstWheel != null ){
                firstWheel.setLayoutParams(wheelLayout);
                secondWheel.setLayoutParams(wheelLayout);
                thirdWheel.setLayoutParams(wheelLayout);
            }
        }

        if (secondItems != null && secondItems.size() > secondIndex) {
            int width = (int) (TimeUnits.screenWidth / 2.0f);
            if( secondWheel!= null ){
                WheelItemAdapter itemAdapter = new WheelItemAdapter(
                        ownerContext, secondItems);
                itemAdapter.setTextSize(20);
                itemAdapter.setItemHeight(wheelSize);
                secondWheel.setViewAdapter(itemAdapter);
                secondWheel.setCurrentItem(secondIndex);
                secondWheel.setVisibility(View.VISIBLE);
                ChoiceItem subOption = (ChoiceItem) secondItems.get(secondIndex);
                if (subOption != null) {
                    result.append( subOption.text );
                }

                param = secondWheel.getLayoutParams().height;
            }

            LinearLayout.LayoutParams wheelLayout = new LinearLayout.LayoutParams(width,
                    param);
            wheelLayout.gravity = Gravity.CENTER_HORIZONTAL;
            if( secondWheel!= null ){
                firstWheel.setLayoutParams(wheelLayout);
                secondWheel.setLayoutParams(wheelLayout);
                thirdWheel.setLayoutParams(wheelLayout);
            }
        }

        if (thirdItems != null && thirdItems.size() > thirdIndex) {
            int width = (int) (TimeUnits.screenWidth / 3.0f);
            if( thirdWheel!= null ){
                WheelItemAdapter itemAdapter = new WheelItemAdapter(
                        ownerContext, thirdItems);
                itemAdapter.setTextSize(20);
                itemAdapter.setItemHeight(wheelSize);
                thirdWheel.setViewAdapter(itemAdapter);
                thirdWheel.setCurrentItem(thirdIndex);
                thirdWheel.setVisibility(View.VISIBLE);
                ChoiceItem subOption = (ChoiceItem) thirdItems.get(thirdIndex);
                if (subOption != null) {
                    result.append( subOption.text );
                }

                param = thirdWheel.getLayoutParams().height;
            }

            LinearLayout.LayoutParams wheelLayout = new LinearLayout.LayoutParams(width,
                    param);
            wheelLayout.gravity = Gravity.CENTER_HORIZONTAL;
            if (thirdWheel!=null) {
                firstWheel.setLayoutParams(wheelLayout);
                secondWheel.setLayoutParams(wheelLayout);
                thirdWheel.setLayoutParams(wheelLayout);
            }
        }

        // After reset() every view reference is null, so a call made then only records the
        // indices.
        if( resultView != null) {
            resultView.setText(result.toString());
        }
    }

    /**
     * 确定按钮点击
     */
    private View.OnClickListener okClickListener = new PickerOkClickListener(this);

    /**
     * Each listener object is built once per dialog with this instance and is attached to all
     * three wheels in show(); the wheel id tells the wheels apart.
     */
    private OnWheelChangedListener changeListener=new PickerChangeListener(this);

    private OnWheelClickedListener clickListener = new PickerItemClickListener(this);

    private OnWheelScrollListener scrollListener = new PickerScrollListener(this);

    /**
     * Drops the view, context and listener references and is called from dismiss(). show() looks
     * the views and context up again. Items, code and indices are kept.
     */
    public void reset() {
        ownerContext = null;
        resultView = null;
        okButton = null;
        firstWheel = null;
        secondWheel = null;
        thirdWheel = null;
        listener = null;
    }

    /**
     * code is a decimal count of minutes that show() parses to preselect the wheels; the lists
     * must be stored before show() reads them.
     */
    public void showWithItems( ArrayList items1, ArrayList items2, ArrayList items3, String code ) {
        firstItems = items1;
        secondItems = items2;
        thirdItems = items3;
        selectedCode = code;
        this.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.reset();
    }

    @Override
    public void show() {
        // The views are looked up after the base show(), and again on every showing, because
        // dismiss() cleared them.
        super.show();
        ownerContext = getContext();
        resultView = (TextView) findViewById(R.id.wheelpicker_result);
        okButton = (Button) findViewById(R.id.wheelpicker_ok);
        firstWheel = (WheelView) findViewById(R.id.wheelpicker_1);
        secondWheel = (WheelView) findViewById(R.id.wheelpicker_2);
        thirdWheel = (WheelView) findViewById(R.id.wheelpicker_3);
        findViewById(R.id.picker_title).setVisibility(View.VISIBLE);
        firstWheel.addChangingListener(changeListener);
        firstWheel.addClickingListener(clickListener);
        firstWheel.addScrollingListener(scrollListener);
        secondWheel.addChangingListener(changeListener);
        secondWheel.addClickingListener(clickListener);
        secondWheel.addScrollingListener(scrollListener);
        thirdWheel.addChangingListener(changeListener);
        thirdWheel.addClickingListener(clickListener);
        thirdWheel.addScrollingListener(scrollListener);
        // Every wheel starts hidden; updateWheels() makes visible only those whose list holds its
        // index.
        firstWheel.setVisibility(View.GONE);
        secondWheel.setVisibility(View.GONE);
        thirdWheel.setVisibility(View.GONE);
        okButton.setOnClickListener(okClickListener);

        // A code that fails to parse, or parses to zero, leaves the indices from the previous
        // showing, since reset() keeps them.
        if( StringUtils.isNotEmpty(selectedCode) && selectedCode.length() >0){
            int minutes = 0;
            try{
                minutes = Integer.parseInt(selectedCode);
            }catch (Exception ex){
                // 无法解析时保持为0
            }
            if( minutes != 0 ){
                // The three parts returned by splitMinutes() are matched in order against the
                // integer values of the first, second and third lists.
                int[] itemField = TimeUnits.splitMinutes(minutes);
                if( itemField != null ){
                    int day = itemField[0];
                    int hour = itemField[1];
                    int minute = itemField[2];
                    if (firstItems != null && firstItems.size() > 0) {
                        // Each item's value must parse as an integer or a NumberFormatException
                        // escapes show(). The loop does not stop at a match, so the last matching
                        // item wins; with no match the index keeps its old value.
                        for (int i = 0; i < firstItems.size(); i++) {
                            ChoiceItem child = (ChoiceItem)firstItems.get(i);
                            int optionVal = Integer.parseInt( child.getValue() );
                            if (day == optionVal) // 需要选中的日期
                            {
                                firstIndex = i;
                            }
                        }
                    }

                    if (secondItems != null && secondItems.size() > 0) {
                        for (int i = 0; i < secondItems.size(); i++)
                            if (hour == Integer.parseInt(((ChoiceItem) secondItems.get(i)).getValue() )) {
                                secondIndex = i;;
                            }
                    }

                    if (thirdItems != null && thirdItems.size() > 0) {
                        for (int i = 0; i < thirdItems.size(); i++) {
                            ChoiceItem child = (ChoiceItem)thirdItems.get(i);
                            int optionVal = Integer.parseInt( child.getValue() );
                            if (minute == optionVal)
                                thirdIndex = i;
                        }
                    }
                }
            }
        }

        // Runs whether or not a code was given, filling the wheels from the current indices.
        updateWheels(firstIndex, secondIndex, thirdIndex);
    }

    /**
     * The empty body skips the Dialog's own handling, so focus changes cause no action here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
