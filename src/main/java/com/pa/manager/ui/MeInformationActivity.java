/*
 * Shows the signed-in user's profile from UserSession and lets each field be edited. Nickname and
 * signature open OtherActivity and gender opens AddTypeActivity, and their answers come back
 * through onActivityResult, where the result code picks the branch. Birthday uses a date dialog
 * and address an AddressPickerFragment shown in place. The avatar goes from a bottom popup to a
 * picture result (CR_ALBUM or CR_BG), then to the system crop activity (CR_CUT), then to a byte
 * upload. The listener classes are each built with this activity as an argument.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.social.AddTypeActivity;
import com.pa.manager.social.AddressPickerFragment;
import com.pa.manager.social.BitmapUtil;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.Gender;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;
import com.pa.manager.social.Api;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.UserType;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.widget.PickerDialogs;

import java.io.File;
import java.util.Date;

@ContentView(R.layout.meinformation_activity)
public class MeInformationActivity extends BaseActivity {
    /**
     * Request codes: CR_ALBUM and CR_BG both lead into startCrop, and CR_CUT carries the cropped
     * bitmap back for upload.
     */
    private static final int CR_ALBUM = 1;
    private static final int CR_BG = 2;
    private static final int CR_CUT = 3;

    @ViewInject(R.id.meinformations_imageheader)
    CircleImageView avatarImage;
    @ViewInject(R.id.me_nickname)
    private TextView nicknameView;
    @ViewInject(R.id.me_birthday)
    TextView birthdayView;
    @ViewInject(R.id.me_Account)
    private TextView accountView;
    @ViewInject(R.id.me_sex)
    TextView sexView;
    @ViewInject(R.id.me_address)
    TextView addressText;
    @ViewInject(R.id.me_signature)
    private TextView signatureView;
    @ViewInject(R.id.ll_top_button)
    private View topButtonLayout;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.date_title)
    private TextView titleView;

    /**
     * Replaced on each showAvatarDialog call; showPopup configures whichever instance is current.
     */
    PopupWindow popupWindow;
    @ViewInject(R.id.me_address_view)
    View addressView;
    /**
     * Created on the first showAddressFragment call and reused afterwards, so later calls show the
     * same instance instead of adding another.
     */
    BaseFragment addressFragment;
    FragmentTransaction transaction;
    /**
     * Path of the image file that a CR_ALBUM result is cropped from.
     */
    String headerImagePath;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The title bar's right-side controls are hidden because this screen has no add action.
        topButtonLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        showProfile();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The gender picker answers with RESULT_CANCELED, puts the choice under "result" and sets
        // "type" to "性别". Any other cancelled result is ignored.
        if (resultCode == RESULT_CANCELED) {
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                String result = extras.getString("result");
                if ("性别".equals(extras.getString("type")))
                    submitGender(result);
            }
        } else if (resultCode == 1111) {
        	// Result codes 1111 and 1112 match the request codes that setlistener uses for the
        	// nickname and signature editors. Here the result code, not the request code, selects
        	// the branch.
        	nicknameView.setText(data.getStringExtra("nickName").trim());
        } else if (resultCode == 1112) {
        	signatureView.setText(data.getStringExtra("Signature").trim());
        } else {
            // CR_ALBUM is handled before the null check, so it crops from headerImagePath even
            // when no result Intent came back.
            if (requestCode == CR_ALBUM) {
                startCrop(Uri.fromFile(new File(headerImagePath)));
            }
            if (data == null) {
                return;
            }
            // CR_BG crops the content Uri that the picker returned.
            if (requestCode == CR_BG) {
                startCrop(data.getData());
            }
            // The bitmap is under "data" because startCrop asks for return-data. It is uploaded as
            // bytes, and the callback is given both this activity and the bitmap.
            if (requestCode == CR_CUT) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = bundle.getParcelable("data");
                    byte[] bytes = BitmapUtil.bitmapToBytes(bitmap);
                    Api.submitBytesUpload(bytes, new AvatarUploadCallback(this, bitmap));
                }
            }
            // Only results that fall outside the cancelled, 1111 and 1112 branches reach the base
            // class handler.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only shows a toast; no background is picked.
     */
    private void chooseBackground() {
        showToast("设置背景图");
    }

    /**
     * One handler serves every row of the profile. Ids with no case, including the numeric ones,
     * fall to default and do nothing.
     */
    @OnClick({R.id.back, R.id.reale_me_header, R.id.reale_me_backgroundimage, R.id.reale_me_nickname, R.id.reale_me_sex,
            R.id.reale_me_birthdayt, R.id.reale_me_address, R.id.reale_me_signature,
            2131362395, 2131362396, 2131362051, 2131362387})
    public void setlistener(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reale_me_header:
                showAvatarDialog();
                break;
            case R.id.reale_me_backgroundimage:
                chooseBackground();
                break;
            case R.id.reale_me_nickname:
            	// Sends the current nickname so the editor opens prefilled. The edited text
            	// returns as "nickName" with result code 1111.
            	Intent intent = new Intent();
    			intent.setClass(this, OtherActivity.class);
    			intent.putExtra("isNickname", true);
    			intent.putExtra("textname", nicknameView.getText().toString().trim());
    			startActivityForResult(intent, 1111);
    			break;
            case R.id.reale_me_sex:
            	// Request code 0 is not checked on return. The answer is recognised by its
            	// cancelled result code and its "type" extra.
            	Intent it = new Intent();
            	it.setClass(this, AddTypeActivity.class);
				it.putExtra("item_name",sexView.getText().toString().trim());
				it.putExtra("type", "性别");
				startActivityForResult(it,0);
                break;
            case R.id.reale_me_birthdayt:
            	// Presets the date dialog by parsing the session's birthday string with
            	// TimeUtil.parseDate. MeBirthdayPickedListener handles the chosen date.
            	String date = UserSession.getInstance().birthday;
        		CalendarDate mDate = TimeUtil.parseDate(date);
                PickerDialogs.showDateTimeDialog(this, new MeBirthdayPickedListener(this),mDate);
                break;
            case R.id.reale_me_address:
                showAddressFragment();
                break;
            case R.id.reale_me_signature:
            	// Works like the nickname case, but returns "Signature" with result code 1112.
            	Intent in = new Intent();
    			in.setClass(this, OtherActivity.class);
    			in.putExtra("isSignature", true);
    			in.putExtra("textname", signatureView.getText().toString().trim());
    			startActivityForResult(in, 1112);
                break;
            default:
                break;
        }
    }

    private void showAvatarDialog(){
        // Builds a new PopupWindow on each tap. Each of the three buttons gets its own
        // PopupButtonClickListener.
        popupWindow = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popuView = inflater.inflate(R.layout.meinformations_alert_dialog,null);
        Button btn_backw = (Button) popuView.findViewById(R.id.btn_meinformations_photograph);
        Button btn_no = (Button) popuView.findViewById(R.id.btn_meinformations_Photo);
        Button btn_next = (Button) popuView.findViewById(R.id.btn_cancel);
        btn_next.setOnClickListener(createClickListener());
        btn_no.setOnClickListener(createClickListener());
        btn_backw.setOnClickListener(createClickListener());

        showPopup(popuView);
    }

    //新建按钮监听函数
    private View.OnClickListener createClickListener(){
        return new PopupButtonClickListener(this);
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // return-data makes the cropped bitmap come back in the result extras instead of a file,
        // and the CR_CUT branch reads it from there.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CR_CUT);
    }

    private void showPopup(View view) {
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key and touch input while it is open.
        popupWindow.setFocusable(true);
        //animation
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // The color is ARGB: black at alpha 0xb0 (176 of 255), which dims the screen behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored to the root view R.id.main at the bottom, centred horizontally, with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.setOnTouchListener(new PopupTouchListener(this, view) );
    }

    private void submitGender(String sexName) {
        Gender gender;
        // Anything other than the two exact labels, including null, becomes Gender.UNKNOW.
        if ("男".equals(sexName))
            gender = Gender.MALE;
        else if ("女".equals(sexName))
            gender = Gender.FEMALE;
        else
            gender = Gender.UNKNOW;

        // The callback receives both the chosen gender and this activity.
        Api.submitModifyGender(gender,new SexUpdateCallback(this,gender));
    }

    /**
     * Fills the views from UserSession.
     */
    private void showProfile() {
    	titleView.setText("我的信息");
    	// 加载之前选择的头像
    	ImageLoader.getInstance().displayImage(UserSession.getInstance().getPhoto(),avatarImage);
        nicknameView.setText(UserSession.getInstance().getNickname());
        String account = UserSession.getInstance().getAccount();
        // An empty account shows a fixed label for WECHAT users. For other user types the view
        // keeps its layout text.
        if (StringUtils.isEmpty(account)) {
            if (UserSession.getInstance().getUserType() == UserType.WECHAT)
                accountView.setText("微信用户");
        } else
            accountView.setText(account);
        sexView.setText(UserSession.getInstance().gender.toString());
        addressText.setText(UserSession.getInstance().getArea());
        signatureView.setText(UserSession.getInstance().getSign());
        birthdayView.setText(UserSession.getInstance().birthday);
    }

    private void showAddressFragment(){
        // Uses a new transaction on each call. The first call adds the picker into me_address_view
        // and later calls show the existing fragment; the container is made visible in both cases.
        transaction = getSupportFragmentManager().beginTransaction();
        if (addressFragment != null) {
            transaction.show(addressFragment);
            addressView.setVisibility(View.VISIBLE);
        }else{
            addressView.setVisibility(View.VISIBLE);
            addressFragment = new AddressPickerFragment();
            transaction.add(R.id.me_address_view, addressFragment);
        }
        ((AddressPickerFragment)addressFragment).setListener(new MeInformationSaveListener(this));
        // Added to the back stack so that pressing back reverses the add or show.
        transaction.addToBackStack(null);
        // Committing on a destroyed FragmentManager throws IllegalStateException, so the commit is
        // skipped in that case.
        if(!getSupportFragmentManager().isDestroyed()){
            transaction.commit();
        }
    }
}
