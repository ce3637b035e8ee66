/*
 * Builds friendships through Users, then opens the home screen's second tab and reads
 * ContactsFragment's adapter, list view and footer. setUp clears the session's local data so that
 * friends from earlier tests in the JVM do not show up. Each test ends its setup with login() on
 * the user whose contacts it checks, because that call loads friends into the session.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.Users;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.ui.AddFriendsActivity;
import com.pa.manager.ui.FriendsDetails;
import com.pa.manager.ui.FriendsRequest;
import com.pa.manager.ui.GroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The 通讯录 tab of the home screen: friends by pinyin, letters, search, and the rows it opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        UserSession.getInstance().clearLocalData();
    }

    private static ContactsFragment openTab() {
        // Tab index 1 is the contacts tab. The fragment is looked up by the tag "通讯录" after 300
        // ms, once it has been created.
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppDriver.run(300);
        return (ContactsFragment) home.getSupportFragmentManager().findFragmentByTag("通讯录");
    }

    private static List<String> names(ContactsFragment tab) {
        // Reads the adapter, not the list view, so header and footer rows are not counted.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            names.add(((ContactItem) tab.adapter.getItem(i)).getDisplayName());
        }
        return names;
    }

    private static String footerText(ContactsFragment tab) {
        // The list view's adapter includes header and footer, so the footer is its last row;
        // getView builds it so its text can be read.
        ListAdapter rows = tab.listView.getAdapter();
        View footer = rows.getView(rows.getCount() - 1, null, tab.listView);
        return ((TextView) footer.findViewById(R.id.hearderViewLayout_text)).getText().toString();
    }

    @Test
    public void friendsAreSortedByPinyinWithLettersAndOpenTheirDetails() {
        Users me = Users.register("我");
        Users zhang = Users.register("张三");
        Users anna = Users.register("安娜");
        Users bob = Users.register("bob");
        Users nine = Users.register("9号");
        // Each befriend logs both users in turn and returns me, so the chain stays on me, and the
        // final login makes me the session user with all four friends loaded.
        me.befriend(zhang).befriend(anna).befriend(bob).befriend(nine).login();

        ContactsFragment tab = openTab();
        // 安娜 (A), bob (B) and 张三 (Z) sort by letter, and 9号, which starts with a digit, goes last
        // under #.
        assertEquals(List.of("安娜", "bob", "张三", "9号"), names(tab));
        assertEquals("A", ((ContactItem) tab.adapter.getItem(0)).getSortLetter());
        assertEquals("B", ((ContactItem) tab.adapter.getItem(1)).getSortLetter());
        assertEquals("Z", ((ContactItem) tab.adapter.getItem(2)).getSortLetter());
        assertEquals("#", ((ContactItem) tab.adapter.getItem(3)).getSortLetter());
        assertEquals("4位联系人", footerText(tab));

        // The list has a header row, so the third friend is at list position 3.
        tab.listView.performItemClick(null, 3, 3);
        Activity details = AppDriver.next();
        assertTrue(details instanceof FriendsDetails);
        // The use_id extra carries the friend's server id, here the one saved when 张三 registered.
        assertEquals(zhang.id, details.getIntent().getLongExtra("use_id", 0));
    }

    @Test
    public void searchMatchesNamePinyinAndInitials() {
        Users me = Users.register("我");
        me.befriend(Users.register("张小明")).befriend(Users.register("李四")).login();
        ContactsFragment tab = openTab();

        // A character matches the name itself, zhangxiao matches a full-pinyin prefix and zxm
        // matches the initials.
        tab.filterContacts("李");
        assertEquals(List.of("李四"), names(tab));
        tab.filterContacts("zhangxiao");
        assertEquals(List.of("张小明"), names(tab));
        tab.filterContacts("zxm");
        assertEquals(List.of("张小明"), names(tab));
        // An empty filter brings back every friend in pinyin order, so 李四 (L) comes before 张小明
        // (Z).
        tab.filterContacts("");
        assertEquals(List.of("李四", "张小明"), names(tab));
    }

    @Test
    public void sideBarLetterJumpsToItsFirstFriend() {
        Users me = Users.register("我");
        me.befriend(Users.register("安娜")).befriend(Users.register("张三")).login();
        ContactsFragment tab = openTab();

        // A short list, so that it has to scroll to show a letter.
        tab.listView.getLayoutParams().height = 60;
        tab.listView.requestLayout();
        // The listener is called directly, as the side bar would call it on a touch. Z belongs to
        // 张三, the second friend, so the list must scroll to position 2.
        new SideBarLetterListener(tab).onLetterChanged("Z");
        AppDriver.run(100);
        // Position 0 is the header row.
        assertEquals(2, tab.listView.getFirstVisiblePosition());
    }

    @Test
    public void headerRowsAndPlusOpenTheirScreens() {
        Users.register("我");
        ContactsFragment tab = openTab();
        // The friend-request and group rows sit in the list header and are reached through the
        // root view; the add button is in the fragment's own view.
        tab.getView().getRootView().findViewById(R.id.contactas_friends).performClick();
        assertTrue(AppDriver.next() instanceof FriendsRequest);
        tab.getView().getRootView().findViewById(R.id.contactas_group).performClick();
        assertTrue(AppDriver.next() instanceof GroupActivity);
        tab.getView().findViewById(R.id.add).performClick();
        assertTrue(AppDriver.next() instanceof AddFriendsActivity);
    }
}
