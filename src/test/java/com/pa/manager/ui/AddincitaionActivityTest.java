package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.MipcaActivityCapture;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search for invitations (scope 3) grouped by initiator / place / title / related; create one; scan. */
@RunWith(RobolectricTestRunner.class)
public class AddincitaionActivityTest {

    private User me;
    private User friend;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
    }

    @Test
    public void searchGroupsTheMatchesAndOpensOne() {
        friend.login();
        Invitation hike = Invitations.create("周末爬山", Privacy.OPEN, -1);
        me.login();
        AddincitaionActivity search = AppDriver.start(AddincitaionActivity.class);
        search.filterEdit.setText("爬山");
        search.filterEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.runUntil(() -> search.resultAdapter.getGroupCount() == 4);
        assertEquals("符合标题的约", search.resultAdapter.getGroup(2));
        assertEquals(0, search.resultAdapter.getChildrenCount(0));
        assertEquals(1, search.resultAdapter.getChildrenCount(2));
        View child = search.resultAdapter.getChildView(2, 0, true, null, search.resultList);
        assertEquals("周末爬山", ((TextView) child.findViewById(R.id.appoin_search_tvcontent)).getText().toString());
        assertEquals("小红", ((TextView) child.findViewById(R.id.appoin_search_admin)).getText().toString());
        search.resultList.performItemClick(child, search.resultList.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        Activity details = AppDriver.waitForNext();
        assertTrue(details instanceof DetailsActivity);
        assertEquals(hike.id, ((DetailsActivity) details).appointment.id);
    }

    @Test
    public void createAndScanOpenTheirScreens() {
        AddincitaionActivity search = AppDriver.start(AddincitaionActivity.class);
        search.findViewById(R.id.addincitaion_contact).performClick();
        assertTrue(AppDriver.next() instanceof addNewIncitaionActivity);
        assertTrue(search.isFinishing());

        AddincitaionActivity again = AppDriver.start(AddincitaionActivity.class);
        AppDriver.run(1000);
        again.findViewById(R.id.addincitaion_richScan).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
    }
}
