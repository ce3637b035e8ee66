/*
 * Reads the phone's contacts, normalises each number and uploads the set of numbers with a
 * ContactUploadCallback. Contact lists can be turned into pinyin-grouped ContactItem rows, which
 * are shown in a list with a side letter bar. Typing in the filter box narrows and re-sorts those
 * rows. The batch button and the other listeners are helper classes that take this activity. The
 * activity shares state with them through package-visible fields and methods such as
 * filteredContacts, buildSortModels, filterData and goToFilterActivity. onResume reloads the
 * contacts unless the filter screen has returned a number.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.sortlistview.CharacterParser;
import com.pa.manager.sortlistview.ClearEditText;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.sortlistview.PinyinComparator;
import com.pa.manager.sortlistview.SideBar;
import com.pa.manager.ui.FilterContactPersonActivity;
import com.pa.manager.ui.widget.BaseListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 添加手机联系人页面
 */
public class ContactPersonActivity extends BaseActivity {
	ArrayList contactNames = new ArrayList();
	/**
	 * Maps each normalised number to its display name; it is rebuilt on every load, and when two
	 * rows share a number the later name wins.
	 */
	Map<String, String> phoneNameMap = com.google.common.collect.Maps.newHashMap();
	/**
	 * The column order matters: loadContacts reads the name at index 0 and the number at index 1.
	 */
	private static final String[] PHONE_PROJECTION = new String[] {                
	        Phone.DISPLAY_NAME,                
	        Phone.NUMBER,                
	        Photo.PHOTO_ID,                
	        Phone.CONTACT_ID        
	};
	BaseListView contactListView;
	ContactListAdapter contactAdapter;
	private ClearEditText filterEdit;
	private CharacterParser characterParser;
	private boolean firstLoad=true;
    /**
     * The list given to the adapter at start-up and the source that filterData searches; an empty
     * filter shows it unchanged.
     */
    List filteredContacts = new ArrayList();
    private List pendingContacts = com.google.common.collect.Lists.newArrayList();
    private FrameLayout filterLayout;
    /**
     * An ArrayList so it can be put into the intent as a Serializable extra for the filter screen.
     */
    ArrayList allMobileContacts = com.google.common.collect.Lists.newArrayList(); // mobile phone contacts
    private Button batchButton;
    private Button backButton;
	private TextView letterDialog;
	private SideBar sideBar;
	/**
	 * Set from the filter screen's result; while it holds a value, onResume does not reload the
	 * contacts.
	 */
	String filterNumber;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		askBeforeReadingContacts=false;
		setContentView(R.layout.contactperson_activity);
		RelativeLayout top = (RelativeLayout) findView(R.id.top);
		View linearLayout1 = top.findViewById( R.id.ll_top_button );
		linearLayout1.setVisibility( View.GONE );

		backButton = (Button)top.findViewById(R.id.back);
		TextView title=(TextView) top.findViewById(R.id.date_title);
		title.setText("手机联系人");
		filterLayout = (FrameLayout) findViewById( R.id.filter_contactperson );
		filterLayout.setVisibility( View.GONE );
		batchButton = (Button) top.findViewById(R.id.add);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
	    letterDialog = (TextView) findViewById(R.id.dialog);
	    letterDialog.setVisibility( View.GONE );
	    contactListView = (BaseListView) findViewById( R.id.country_lvcountry );
	    batchButton.setBackgroundDrawable( null );
		batchButton.setText("批量");
		initViews();
		// The progress message is shown before loading begins in onLoaded.
		showProgress("正在上传联系人，请稍后..");
	}
	
	/**
	 * Also called from onResume, so the contacts are read and uploaded again on each resume that
	 * is not blocked by filterNumber.
	 */
	@Override
	protected void onLoaded() {
		loadContacts();
	}
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setOnTouchingLetterChangedListener(new ContactSectionListener(this));
		backButton.setOnClickListener(new ContactBackListener(this));
		contactListView.setOnItemClickListener(new ContactPersonItemClickListener(this));
		contactAdapter = new ContactListAdapter(this, filteredContacts);
	    contactListView.setAdapter( contactAdapter );
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));  
		batchButton.setOnClickListener(new ContactRefreshListener(this));
	}
	 /**
	  * Passes the current filter text and all mobile contacts, using request code 0, which
	  * onActivityResult checks for.
	  */
	 final void goToFilterActivity() {
			Intent intent = new Intent();
			intent.putExtra("number", filterEdit.getText().toString());
			intent.putExtra("AllMobileContactInfoList", allMobileContacts);
			intent.setClass(this,FilterContactPersonActivity.class);
			startActivityForResult(intent,0);

		}
	private void loadContacts() {
      	Set<String> tmpContactNumbers=com.google.common.collect.Sets.newHashSet();
        	
        	tmpContactNumbers.clear();
        	// Cleared first so a reload does not keep names from an earlier pass.
        	phoneNameMap.clear();
        	contactNames.clear();
    	Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI,PHONE_PROJECTION, null, null, null); 
    	if(phoneCursor != null){
    		while(phoneCursor.moveToNext()){ 
    			String phoneNumber = phoneCursor.getString(1);
            	if (TextUtils.isEmpty( phoneNumber ))
    				continue;            	            	
    	        // Removes spaces only: "138 0013 8000" becomes "13800138000". Dashes and other
    	        // separators stay.
    	        String [] phoneContents = phoneNumber.split(" ");
    	        //handle phone number containing blanks
    	        if (phoneContents.length>1){
    		        StringBuffer sb=new StringBuffer();
    		        for (int j=0;j<phoneContents.length;j++){
    		        	sb.append(phoneContents[j]);
    		        }
    		        phoneNumber=sb.toString();
    	        }
    	        // Runs after blanks are removed, so "+86 138 0013 8000" ends up as "13800138000".
    	        if (phoneNumber.startsWith( "+86" )) {
    	        	phoneNumber = phoneNumber.substring( 3 );
    	        }
	            // The set drops duplicates, so a number stored under two contacts is uploaded
	            // once.
	            tmpContactNumbers.add(phoneNumber) ;  
	            String displayName = phoneCursor.getString(0); 
				phoneNameMap.put(phoneNumber, displayName);
    		} 
    		phoneCursor.close(); 
    	}

		// Only numbers are uploaded; the names stay in phoneNameMap on the device.
		Api.submitUploadContacts(tmpContactNumbers, new ContactUploadCallback(this));
	}

	/**
	 * 为联系人构建排序模型
	 */
	List<ContactItem> buildSortModels(List list){
		List<ContactItem> mSortContactList = new ArrayList<ContactItem>();
		for (int i = 0; i < list.size(); i++) {
			ContactItem bean = new ContactItem();
			bean.setDisplayName(((LabeledTarget) list.get(i)).getTarget().number );
			bean.setPinyin(((LabeledTarget) list.get(i)).getLabel() );
			//保存联系人到bean对象中
			bean.setContact(((LabeledTarget) list.get(i)));
			//汉字转化成拼音，并将A-Z的字母设置为一个分组
			String letter = characterParser.toPinyin(((LabeledTarget) list.get(i)).getLabel()).substring(0, 1).toUpperCase();
			if (letter.matches("[A-Z]")) {
				bean.setSortLetter(letter.toUpperCase());
			} else {
				bean.setSortLetter("#");
			}
			mSortContactList.add(bean);
		}
		return mSortContactList;
	}
	PinyinComparator pinyinComparator;
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	final void filterData(String filterStr) {
		AppLog.logInfo("filterStr->" + filterStr);
		List filterDateList = new ArrayList();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = filteredContacts;
		} else {
			filterDateList.clear();
			for (Object obj : filteredContacts) {
				ContactItem contact = (ContactItem) obj;
				String name = contact.getPinyin();
				if (name.indexOf(filterStr.toString()) != -1|| characterParser.toPinyin(name).startsWith(filterStr.toString())) {
					AppLog.logInfo("data->if");
					filterDateList.add(contact);
				} else {
					AppLog.logInfo("data->else");
					if (contact.getDisplayName().startsWith(filterStr.toString())) {
						filterDateList.add(contact);
					}

				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		contactAdapter.setContacts(filterDateList);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.logInfo("data->"+data);
		// Request code 0 matches goToFilterActivity, and the number comes back under the "number"
		// key.
		if (data != null && requestCode == 0) {
			Bundle bundle = data.getExtras();
			filterNumber = bundle.getString("number");
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the filter screen returns a non-empty number, the reload is skipped so the current
		// list stays on screen.
		if(StringUtils.isEmpty(filterNumber)){
			onLoaded();
		}
	}


}
