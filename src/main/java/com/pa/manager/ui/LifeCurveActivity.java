/*
 * Shows the user's "life curve" screen, built from the birthday stored in UserSession. On every
 * resume, showCurve either shows the birthday entry layout when no birthday is set, or puts a
 * fresh CurveFragment holding the birthday's year, month and day into the container and fills
 * three progress bars and labels with today's values for QINGXU, TILI and ZHILI. The birthday
 * button opens a date picker seeded with the stored birthday. The share button builds a link and a
 * text that hold today's three values and passes them to the OnekeyShare dialog.
 */
package com.pa.manager.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.ApiRequests;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.BiorhythmType;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.CurveFragment;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.DualRoundProgressBar;
import com.pa.manager.widget.PickerDialogs;

@ContentView(R.layout.life_curve_layout)
public class LifeCurveActivity extends BaseActivity
{
    @ViewInject(R.id.qing_roundProgressBar)
    private DualRoundProgressBar qingBar;
    @ViewInject(R.id.tili_roundProgressBar)
    private DualRoundProgressBar tiliBar;
    @ViewInject(R.id.zhi_roundProgressBar)
    private DualRoundProgressBar zhiBar;
    @ViewInject(R.id.tvQing)
    private TextView qingText;
    @ViewInject(R.id.tvTILing)
    private TextView tiliText;
    @ViewInject(R.id.tvZLing)
    private TextView zhiText;
    @ViewInject(R.id.scroll_curve)
    private View scrollView;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.btnShare)
    private Button shareButton;
    @ViewInject(R.id.linear_bridthDay)
    private RelativeLayout birthdayLayout;
    @ViewInject(R.id.ll_top_button)
    private View topButtons;
    @ViewInject(R.id.date_title)
    private TextView dateTitle;
    @ViewInject(R.id.bottom)
    private View bottomView;
    
    private CurveFragment curveFragment;
    CalendarDate birthday;
    /**
     * Static and shared by every instance; showCurve sets it again to the current date each time
     * it runs.
     */
    public static CalendarDate today = TimeUtil.currentDateTime(true);
    int curveIndex;
    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        topButtons.setVisibility(View.GONE);
        dateTitle.setText("生命曲线");
        setPageName("生命曲线");

        
        // The bottom spacer takes the screen height left over after 484 dp, with 150 dp as its
        // lower limit. For example, if dpToPx gives 1452 for 484 and 450 for 150, a 1920-pixel
        // screen gets 468, and a 1600-pixel screen gets 450.
        int paddingWidth = UiUtils.dpToPx(this, 484);
        int padding = UiUtils.getScreenHeight(this) - paddingWidth;
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        bottomParams.height = Math.max(padding, UiUtils.dpToPx(this, 150));
        bottomView.setLayoutParams(bottomParams);
    }

    /**
     * Handles the back, birthday and share buttons. The birthday picker is seeded with the session
     * birthday parsed as a date, and its result goes to BirthdayPickedListener.
     */
    @OnClick({R.id.back,R.id.but_bridthday,R.id.btnShare})
    public void myOnclick(View view) {
        switch (view.getId()) {
            case R.id.but_bridthday:
                PickerDialogs.showDateTimeDialog(this,new BirthdayPickedListener(this), TimeUtil.parseDate(UserSession.getInstance().birthday)
                        );
                break;
            case R.id.btnShare:
                shareCurve();
                break;
            case R.id.back:
            	finish();
            	break;
            default:
                break;
        }
    }

    private void showCurve() {

        final String dateStr = UserSession.getInstance().birthday;
        today = TimeUtil.currentDateTime(true);
        // Day of the month, used below to move from the first of the month to today.
        curveIndex = today.day;
        addButton.setVisibility(View.GONE);
        // With no birthday, the share button and curve are hidden and only the prompt to enter a
        // birthday is shown.
        if (StringUtils.isEmpty(dateStr)) {
            shareButton.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.VISIBLE);
        }else {
            shareButton.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.GONE);
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fManager.beginTransaction();
            curveFragment = new CurveFragment();
            // replace, not add, so each resume swaps in the new fragment instead of stacking one
            // more in the container.
            fragmentTransaction.replace(R.id.lifecurveFrageent, curveFragment);
            this.birthday = TimeUtil.parseDate(dateStr);
            Bundle args = new Bundle();
            args.putInt("year", birthday.year);
            args.putInt("month", birthday.month);
            args.putInt("day", birthday.day);
            curveFragment.setArguments(args);
            fragmentTransaction.commit();
            
            // 以本月第一天为基准，计算今天对应的曲线下标
            int deltaDays = BiorhythmType.compareDays(birthday, today.firstOfMonth());
            // Adds today's day of the month, minus one, to the day count at the first of the
            // month. For example, a count of 10000 on the 5th gives 10004, the first of the month
            // plus four days.
            int index = curveIndex + deltaDays - 1;
            qingBar.setProgress(BiorhythmType.QINGXU.getCurveValue(index));
            tiliBar.setProgress(BiorhythmType.TILI.getCurveValue(index));
            zhiBar.setProgress(BiorhythmType.ZHILI.getCurveValue(index));
            qingText.setText(BiorhythmType.QINGXU.getDayLabel(index));
            tiliText.setText(BiorhythmType.TILI.getDayLabel(index));
            zhiText.setText(BiorhythmType.ZHILI.getDayLabel(index));
        }
    }

    private void shareCurve() {
        // A quick second tap is ignored, so only one share dialog opens.
        if (AppHelper.isDoubleClick((View) null)) {
            return;
        }
        UserSession memberInfo = UserSession.getInstance();

        final String sharename = memberInfo.getNickname();
        final String birthday = memberInfo.birthday; 

        // Only the nickname is URL-encoded. The birthday goes in as the session string, and today
        // is formatted with "%y-%m-%d".
        String url = ApiRequests.getApiUrl() + "/lifeCurve/show.action?"
            + "birthday=" + birthday + "&name=" + Uri.encode(sharename) 
            + "&today=" + TimeUtil.currentDateTime(true).format("%y-%m-%d");
        url = ApiRequests.rewriteApiUrl(url);

        final String title = String.format("%s的生命曲线", sharename);
        CalendarDate birthdayDate = TimeUtil.parseDateTime(birthday);
        // The share text counts days straight from the birthday to the current moment, while
        // showCurve counts from the first of the month and adds the day.
        int days = BiorhythmType.compareDays(birthdayDate, TimeUtil.currentDateTime(true));
        // The values are filled in the text's order: QINGXU, then ZHILI, then TILI.
        String text = String.format("@%s今日的「情绪」%d,「智力」%d,「体力」%d。", 
                sharename,
                BiorhythmType.QINGXU.getCurveValue(days),
                BiorhythmType.ZHILI.getCurveValue(days),
                BiorhythmType.TILI.getCurveValue(days)
                );

        //发送分享
        Analytics.onEvent("生命曲线分享");

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl("http://api.share-host.example/res/share/lifecurve.png");
        oks.setUrl(url);
        oks.setComment(title);

        oks.show(this);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilding on every resume makes the screen show the session birthday as it is each time
        // the activity comes back to the front.
        onLoaded();
    }
    @Override
    protected void onLoaded() {
        showCurve();
    }
}
