package com.pa.manager.social;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.FeedbackActivity;
import com.pa.manager.ui.LifeCurveActivity;
import com.pa.manager.ui.MeInformationActivity;
import com.pa.manager.ui.MeLaunchAgreementAcitivity;
import com.pa.manager.ui.MeSettingActivity;
import com.pa.manager.ui.PKActivity;
import com.pa.manager.ui.TimeConfigActivity;

/**
 * The "我" tab: my profile card, and the way into my invitations, PK, life curve, routine,
 * feedback and settings.
 */
public class MeTabFragment extends BaseFragment {

    @ViewInject(R.id.date_title)
    private TextView titleText;

    @ViewInject(R.id.back)
    private View backButton;

    @ViewInject(R.id.add)
    private View addButton;

    @ViewInject(R.id.me_photo)
    private ImageView photoView;

    @ViewInject(R.id.me_nickname)
    private TextView nicknameText;

    @ViewInject(R.id.me_signature)
    private TextView signatureText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.me_tab_fragment, container, false);
        ViewInjector.inject(this, rootView);
        setPageName("我");
        titleText.setText(R.string.app_home_me);
        backButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        UserSession user = UserSession.getInstance();
        nicknameText.setText(user.getNickname());
        signatureText.setText(user.getSign());
        ImageLoader.getInstance().displayImage(user.getPhoto(), photoView);
    }

    @OnClick({R.id.me_profile, R.id.me_launched, R.id.me_pk, R.id.me_life_curve, R.id.me_routine,
            R.id.me_feedback, R.id.me_setting})
    private void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.me_profile:
                launchPage(MeInformationActivity.class);
                break;
            case R.id.me_launched:
                launchPage(MeLaunchAgreementAcitivity.class);
                break;
            case R.id.me_pk:
                // PKActivity takes the cycle by its index in PkCycle.values() ("Range").
                new AlertDialog.Builder(getActivity()).setTitle(R.string.me_pk)
                        .setItems(R.array.pk_cycle_array, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), PKActivity.class).putExtra("Range", which));
                            }
                        }).show();
                break;
            case R.id.me_life_curve:
                launchPage(LifeCurveActivity.class);
                break;
            case R.id.me_routine:
                launchPage(TimeConfigActivity.class);
                break;
            case R.id.me_feedback:
                launchPage(FeedbackActivity.class);
                break;
            case R.id.me_setting:
                launchPage(MeSettingActivity.class);
                break;
        }
    }
}
