/*
 * Shows an intro of swipeable image pages once and then hands over to LoadingActivity. A stored
 * flag, true when absent, decides at launch whether the intro appears. Entering the app clears
 * that flag so later launches go straight to loading. The app is entered through enterSystem,
 * through the back key on the last page, or through a leftward drag there. PAGE_COUNT comes from
 * NavPageFragment's image table, which the adapter also uses.
 */
package com.pa.manager.ui.nav;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.ui.LoadingActivity;

public class NavActivity extends BaseActivity implements View.OnTouchListener {

    final static int PAGE_COUNT = NavPageFragment.PAGE_IMAGES.length;
    private ViewPager pager;
    public Button enterButton;
    private PagerAdapter pagerAdapter;
    private CirclePageIndicator indicator;
    private int touchStartX;

    private void saveNavShown(boolean shown) {

        SharedPreferences settings = getPreferences(MODE_PRIVATE);

        Editor editor = settings.edit();
        // clear() wipes every value in this activity's private preferences before the flag is
        // written, leaving it as the only entry.
        editor.clear();
        editor.putBoolean("ShowNav:1.3.0.1",
                shown).commit();

    }

    private boolean shouldShowIntro() {

        SharedPreferences settings = getPreferences(MODE_PRIVATE);

        // A missing key reads as true, so a first launch shows the intro.
        return settings.getBoolean("ShowNav:1.3.0.1", true);

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    public void enterSystem(View view) {
        saveNavShown(false);
        startActivity(new Intent(this, LoadingActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back moves forward instead. With three pages, item 0 goes to 1 and item 1 goes to 2. On
        // item 2 the sum 3 is not below 3, so the app is entered.
        if(pager.getCurrentItem()+1<PAGE_COUNT){
            pager.setCurrentItem(pager.getCurrentItem()+1);
        }else {
            enterSystem(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean mark = shouldShowIntro();
        // An intro seen before skips inflating the layout, so the pager fields stay unset while
        // the activity finishes at once.
        if (!mark) {
            enterSystem(null);
        } else {

            setContentView(R.layout.activity_nav);
            pager = (ViewPager) findViewById(R.id.pager);
            enterButton = (Button) findViewById(R.id.enter);
            indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            pagerAdapter = new NavPagerAdapter(this, getSupportFragmentManager());
            indicator.setActivity(this);
            pager.setAdapter(pagerAdapter);
            indicator.setViewPager(pager);
            pager.setPageTransformer(true, new NavPageTransformer(this));
            enterButton.setVisibility(View.GONE);
            ((View)indicator.getParent()).setVisibility(View.GONE);
            pager.setOnTouchListener(this);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在最后一页向左滑动超过 100 像素时进入系统
                if((touchStartX-event.getX())>100){
                    // ACTION_MOVE repeats during one drag, and isFinishing stops that drag from
                    // entering twice. A press at x 500 dragged to 380 gives 120 and enters.
                    if (pager.getCurrentItem() == PAGE_COUNT-1 && !isFinishing()){
                        enterSystem(null);
                    }
                }
                break;
        }
        // Returning false leaves the event to the pager, so its normal swipe still runs.
        return false;
    }
}
