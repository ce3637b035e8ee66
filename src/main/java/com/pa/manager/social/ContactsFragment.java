/*
 * Shows the signed-in user's friends as a pinyin-sorted list, with a contact count in the header,
 * a search box, an alphabet side bar, and entries for friend requests and groups. initViews wraps
 * the UserSession friends as ContactItem objects, attaches the header and footer, and wires the
 * helper listener classes. Each listener holds a back reference to this fragment and reads its
 * package-visible adapter and listView. onFragmentCreate refreshes the badges, the side bar and
 * the list data. It is called on each resume and from onActionReceived, and the broadcast actions
 * are registered on resume and unregistered on pause.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.application.Notifier;
import com.pa.manager.application.NotificationState;
import com.pa.manager.sortlistview.CharacterParser;
import com.pa.manager.sortlistview.ClearEditText;
import com.pa.manager.sortlistview.ContactAdapter;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.sortlistview.PinyinComparator;
import com.pa.manager.sortlistview.SideBar;
import com.pa.manager.ui.LoginActivity;
import com.pa.manager.ui.widget.BaseListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactsFragment extends BaseFragment {

    /**
     * The four broadcast actions that lead to a refresh through onActionReceived. They are
     * registered and unregistered together.
     */
    private static final List actions = Arrays
            .asList(new String[]{"com.pa.manager.FRIEND_UPDATE", "com.pa.manager.ACTION_FRIEND_DELETE", "com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE", "com.pa.manager.ACTION_GROUP_UPDATE"});

    @ViewInject(R.id.ll_top_button)
    private View topButtonLayout;

    private View footerView;
    private View rootView;

    @ViewInject(R.id.date_title)
    private TextView dateTitle;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.back)
    private Button backButton;

    @ViewInject(R.id.country_lvcountry)
    BaseListView listView;

    @ViewInject(R.id.contactas_group)
    private RelativeLayout groupLayout;
    @ViewInject(R.id.contactas_friends)
    private RelativeLayout friendsLayout;
    @ViewInject(R.id.ettext_title)
    private TextView titleText;
    @ViewInject(R.id.group_hot)
    private TextView groupHotText;

    private View headerView;

    @ViewInject(R.id.hearderViewLayout_text)
    private TextView headerTitle;

    /**
     * Package-visible because the item-click and side bar listeners read it. It is null until
     * initViews runs, and onFragmentCreate checks for that.
     */
    ContactAdapter adapter;

    /**
     * The full, unfiltered contact list. filterContacts reads it, and onFragmentCreate replaces it
     * with a fresh build.
     */
    private List contacts;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;

    @ViewInject(R.id.filter_edit)
    private ClearEditText searchEdit;

    /**
     * Runs from onActivityCreated, after ViewInjector has filled the annotated fields in
     * onCreateView. The single header added below is why ContactItemClickListener subtracts one
     * from the row position.
     */
    private void initViews() {
        addButton.setTextSize(UiUtils.pxToDp(getActivity(), 25.0F));
        addButton.setOnClickListener(new AddFriendClickListener(this));
        backButton.setVisibility(View.GONE);
        dateTitle.setText(R.string.app_home_contacts);
        topButtonLayout.setVisibility(View.GONE);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

        friendsLayout.setOnClickListener(new FriendsRequestClickListener(this));
        groupLayout.setOnClickListener(new GroupClickListener(this));

        contacts = buildContacts(UserSession.getInstance().getFriends());
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        adapter = new ContactAdapter(getActivity(), contacts);

        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.listview_items_selector);

        listView.setOnItemClickListener(new ContactItemClickListener(this));

        searchEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * The filter arrives already trimmed and lowercased. A contact matches when the filter appears
     * in its display name or in its lowercased pinyin string. It also matches when the conversion
     * of any suffix of that string starts with the filter. For a string "abc", the suffixes "abc",
     * "bc" and "c" are converted in turn, and the first character of each conversion is gathered
     * into an initials string that is checked last.
     */
    private boolean matchesFilter(ContactItem contact, String filter) {
        if (contact.getDisplayName() != null
                && contact.getDisplayName().contains(filter))
            return true;

        // Only the display name is null-checked, so getPinyin must return non-null here.
        String py = contact.getPinyin().toLowerCase();
        if (py.contains(filter)) {
            return true;
        }

        StringBuilder buffer = new StringBuilder();
        for (int k = 0; k < py.length(); k++) {
            String temp = py.substring(k);
            // Each conversion must be non-empty, because its first character is read.
            String v = characterParser.toPinyin(temp);
            buffer.append(v.charAt(0));
            if (v.startsWith(filter)) {
                return true;
            }
        }
        if (buffer.toString().contains(filter))
            return true;

        return false;
    }

    void filterContacts(String p) {
        // An empty or whitespace-only query restores the full list and shows the footer. Any other
        // query hides the footer while the matches are shown.
        String filter = p.trim().toLowerCase();

        List newContacts = com.google.common.collect.Lists.newArrayList();

        if (TextUtils.isEmpty(filter)) {
            // This reuses the full list itself rather than a copy, so the sort below reorders
            // contacts in place.
            newContacts = contacts;
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
            for (ContactItem contact : (List<ContactItem>) contacts) {
                if (matchesFilter(contact, filter)) {
                    newContacts.add(contact);
                }
            }
        }

        Collections.sort(newContacts, pinyinComparator);

        // 根据a-z进行排序
        adapter.setData(newContacts);
    }

    /**
     * Wraps each Contact as a ContactItem holding the display name and contact id. Its sort letter
     * is the first character of the name's pinyin, uppercased, when that is A to Z, and "#"
     * otherwise. For example, pinyin starting "li" gives "L", and a leading digit gives "#". The
     * method returns a new list sorted with pinyinComparator.
     */
    private List buildContacts(List data) {

        List contacts = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ContactItem sortModel = new ContactItem();
            sortModel.setDisplayName((((Contact) data.get(i)).getDisplayName()));
            sortModel.setPinyin((((Contact) data.get(i)).getDisplayName()));
            sortModel.setContactId(((Contact) data.get(i)).id);

            if (TextUtils.isEmpty((((Contact) data.get(i)).getDisplayName()))) {

                sortModel.setSortLetter("#");
            } else {
                // 汉字转换成拼音
                String py = characterParser
                        .toPinyin((((Contact) data.get(i)).getDisplayName()));
                String sortString = py.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetter(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetter("#");
                }
                // 根据汉字转成的拼音中首字母的a-Z顺序，可以得到拼音a-Z排序后的list集合
                contacts.add(sortModel);

            }

        }
        // 根据a-z进行排序源数据
        Collections.sort(contacts, pinyinComparator);
        return contacts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode moves the window instead of resizing it when the keyboard opens for the search
        // box.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fragment_contacts_layout, null);
        // Each injection pass works on a different inflated layout. That lets the annotated fields
        // come from the page, the list header or the list footer.
        ViewInjector.inject(this, rootView);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_listview_header, null);
        ViewInjector.inject(this, headerView);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_listview_foot, null);
        ViewInjector.inject(this, footerView);

        setPageName("通讯录");
        return rootView;
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        unregisterActions(actions);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A user who is not logged in is sent to the login page as soon as the fragment attaches.
        if (!UserSession.getInstance().isLoggedIn()) {
            launchPage(LoginActivity.class);
        }
    }

    @Override
    protected void onActionReceived(String action, Intent extras) {
        // Every registered action leads to the same full refresh, whatever its name or extras.
        onFragmentCreate();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();

        onFragmentCreate();
        // Broadcasts a fixed action after each refresh. The friend-request and group click
        // listeners send the same action after clearing their flags.
        Notifier.notifyAction("com.pa.manager.social.hot");

        registerActions(actions);
    }

    @Override
    protected void onFragmentCreate() {
        // When a new request is flagged, the badge shows the number from countPendingAppointments.
        // Otherwise the badge is hidden but still takes up its space.
        if (!NotificationState.hasNewFriendRequests()) {
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setText(NotificationState.countPendingAppointments()
                    + "");
            titleText.setVisibility(View.VISIBLE);
        }

        if (!NotificationState.hasNewGroups()) {
            groupHotText.setVisibility(View.INVISIBLE);
        } else {
            groupHotText.setVisibility(View.VISIBLE);
        }

        // Reads contacts before the rebuild below, so the side bar follows the list from the
        // previous refresh.
        if (contacts != null && contacts.size() > 0) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
        }

        // Skipped until initViews has created the adapter. After that, the list is rebuilt from
        // UserSession on every refresh.
        if (adapter != null) {
            contacts.clear();
            contacts = buildContacts(UserSession.getInstance().getFriends());
            adapter.setData(contacts);
        }

        if (contacts.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }

        // The header shows the contact count, for example "12位联系人" for twelve contacts.
        headerTitle.setText(contacts.size() + "位联系人");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here, after onCreateView has injected the views it uses.
        initViews();
    }
}
