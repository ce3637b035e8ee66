/*
 * Robolectric tests drive the invitation form (addNewIncitaionActivity) by clicking its rows,
 * answering the pickers those rows open, then submitting or cancelling. Afterwards they read the
 * stored invitation back from UserSession. setUp registers two befriended users. open must run
 * before pickParticipants, because it stores the ActivityController that pickParticipants uses to
 * hand the chosen participants back to the same form. answer fakes a picker's result directly.
 * choose builds the real AddTypeActivity and returns whatever that list produced.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pa.manager.social.AddTypeActivity;
import com.pa.manager.social.Api;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.InvitationStatus;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.Recurrence;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Create and edit an invitation: participants, fields, time match, submit, members, cancel. */
@RunWith(RobolectricTestRunner.class)
public class addNewIncitaionActivityTest {

    private User me;
    private User friend;
    /**
     * Set by open. pickParticipants and the circle test use it to deliver the returning intent to
     * the same form instance, so it is null until open has run.
     */
    private ActivityController<addNewIncitaionActivity> controller;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
    }

    private addNewIncitaionActivity open(Intent intent) {
        // Gives the caller's bare intent its component, so extras such as isModify and
        // appointmentid reach the form as they would when the app starts it.
        intent.setClass(RuntimeEnvironment.getApplication(), addNewIncitaionActivity.class);
        // setup() takes the form through create, start and resume, so its views exist and accept
        // clicks before the caller touches them.
        controller = Robolectric.buildActivity(addNewIncitaionActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps a row that opens a picker for a result and answers it as the picker would. */
    private void answer(Activity activity, int rowId, int resultCode, Intent data) {
        activity.findViewById(rowId).performClick();
        // Takes the start the row just recorded. If the row started nothing for a result, started
        // is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult finds the request code the form used for this intent and calls its
        // onActivityResult. The tests pass 1114 for the title row, 1115 for the remark and 1116
        // for the place as the result code.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    /** Taps a row that opens the option list (AddTypeActivity), picks the option and hands its answer back. */
    private void choose(Activity activity, int rowId, String option) {
        activity.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Builds the list from the form's own intent, so the options are the ones the app shows
        // for that row.
        AddTypeActivity list = Robolectric.buildActivity(AddTypeActivity.class, started.intent).setup().get();
        ListView options = (ListView) list.findViewById(R.id.ll_add_type);
        // Compares each adapter item to the option with equals and clicks every match. With no
        // match nothing is clicked, and the finishing check below fails.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(null, i, 0);
            }
        }
        // The list finishes only after a pick, which proves a result was set before it is passed
        // back.
        assertTrue(list.isFinishing());
        // Hands back the list's own result code and intent rather than invented ones.
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static Intent title(String text) {
        // The same Title extra carries the text for the title, place and remark rows alike.
        return new Intent().putExtra("Title", text);
    }

    /** Picks the given friends in AddUserActivity, then confirms the participants screen. */
    private void pickParticipants(Activity from, User... users) {
        // The participant row opens AddUserActivity. The cast fails if some other activity was
        // started next.
        AddUserActivity picker = (AddUserActivity) AppDriver.next();
        for (User u : users) {
            for (int i = 0; i < picker.sortModels.size(); i++) {
                // Contacts are matched by id, not by name, so two users with the same name cannot
                // be mixed up.
                if (picker.sortModels.get(i).getContactId() == u.id) {
                    picker.contactList.performItemClick(null, i, 0);
                }
            }
        }
        // Confirming the picker opens ParticipantActivity, which the next line reads as the next
        // started activity.
        picker.findViewById(R.id.add).performClick();
        ParticipantActivity participants = (ParticipantActivity) AppDriver.next();
        participants.findViewById(R.id.add).performClick();
        // addNewIncitaionActivity is singleTask: the participants come back to the open form.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void submit(addNewIncitaionActivity form) {
        // In create mode this button submits. For an opened invitation it reads 撤销邀约 and cancels
        // instead, while saving moves to R.id.add (see editorCancelsTheInvitation).
        form.findViewById(R.id.finish).performClick();
    }

    @Test
    public void createsAnInvitationWithParticipantsAndFields() {
        addNewIncitaionActivity form = open(new Intent());
        form.findViewById(R.id.relat_participant).performClick();
        pickParticipants(form, friend);
        assertTrue(((TextView) form.findViewById(R.id.addnewincitaion_participant)).getText().toString().contains("小红"));

        answer(form, R.id.relat_title, 1114, title("周末爬山"));
        answer(form, R.id.relative_place, 1116, title("香山"));
        answer(form, R.id.relat_remark, 1115, title("带水"));
        choose(form, R.id.relat_classify, "娱乐");
        choose(form, R.id.Relative_time, "2小时");
        choose(form, R.id.relat_remind, "30分钟前");
        choose(form, R.id.ettext_cycle, "每周");
        // One day ahead, so the start passes the submit check that rejects past start times.
        String start = Invitations.inMinutes(24 * 60);
        // Sets the start through the form's own listener instead of a date dialog.
        new TimeSelectListener(form).onDateTimeSet(TimeUtil.parseDateTime(start));

        submit(form);
        // Creation finishes asynchronously, so the test waits for the dialog that reports success
        // before pressing its button.
        AppDriver.runUntil(() -> "创建成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.run(100);
        assertTrue(form.isFinishing());

        Invitation saved = UserSession.getInstance().getEvent(form.appointment.id);
        assertEquals("周末爬山", saved.title);
        assertEquals("香山", saved.address);
        assertEquals("带水", saved.remarks);
        assertEquals("娱乐", saved.type);
        // The option 2小时 is stored in minutes: 2 × 60 = 120.
        assertEquals(120, saved.last_time);
        assertEquals(30, saved.remind_type);
        assertEquals("每周", saved.cycle.toString());
        assertEquals(start, saved.start_time);
        // One friend was picked and two persons are stored, so the list holds one person besides
        // the picked friends.
        assertEquals(2, saved.getAllPersons().size());
    }

    @Test
    public void aWholeCircleJoinsTheParticipants() {
        // third is not befriended with me and can only join through the circle.
        User third = Invitations.register("小刚");
        // Logs me in so that Group.ofCurrentUser gives a circle owned by me.
        me.login();
        com.pa.manager.social.Group circle = com.pa.manager.social.Group.ofCurrentUser();
        circle.name = "登山队";
        circle.addMember(friend.id);
        circle.addMember(third.id);
        // The circle is created on the backend and then everything is refreshed, so the picker's
        // circle list can show it.
        AppDriver.call(cb -> Api.submitCreateGroup(circle, cb));
        AppDriver.call(cb -> Api.submitRefreshAll(cb));

        addNewIncitaionActivity form = open(new Intent());
        form.findViewById(R.id.relat_participant).performClick();
        AddUserActivity picker = (AddUserActivity) AppDriver.next();
        picker.findViewById(R.id.relative_group).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        GroupActivity circles = Robolectric.buildActivity(GroupActivity.class, asked.intent).setup().get();
        ((ListView) circles.findViewById(R.id.group_list)).performItemClick(null, 0, 0);
        assertTrue(circles.isFinishing());
        // Delivers the circle list's result straight to the picker under the request code it used.
        shadowOf(picker).callOnActivityResult(asked.requestCode, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
        AppDriver.run(100);
        // Three selected entries, one more than the two members added above.
        assertEquals(3, picker.selectedList.getChildCount());

        picker.findViewById(R.id.add).performClick();
        ParticipantActivity participants = (ParticipantActivity) AppDriver.next();
        assertEquals(3, participants.listUsers.size());
        participants.findViewById(R.id.add).performClick();
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // All three reach the open form through the singleTask new intent.
        assertEquals(3, form.appointment.getAllPersons().size());
    }

    @Test
    public void timeMatchFillsTheStartTime() {
        addNewIncitaionActivity form = open(new Intent());
        form.updateSwitch.performClick();
        // With no participants, the time-match switch only shows a toast and stays closed.
        assertEquals("请先添加参与人", ShadowToast.getTextOfLatestToast());
        assertFalse(form.updateSwitch.isOpen());

        form.findViewById(R.id.relat_participant).performClick();
        pickParticipants(form, friend);
        // Clearing the start lets the wait below see the value the match fills in, not one left
        // from earlier.
        form.appointment.start_time = null;
        form.updateSwitch.performClick();
        AppDriver.runUntil(() -> form.appointment.start_time != null);
        // Gives the form time to show the matched time after it is stored.
        AppDriver.run(100);
        assertTrue(TimeUtil.parseDateTime(form.appointment.start_time).isAfter(TimeUtil.currentDateTime(false)));
        assertEquals(TimeUtil.parseDateTime(form.appointment.start_time).format("%y年%m月%d日 %h:%M"),
                form.autoTimeView.getText().toString());
    }

    @Test
    public void submitChecksParticipantsTitleAndStartTime() {
        addNewIncitaionActivity form = open(new Intent());
        answer(form, R.id.relat_title, 1114, title("周末爬山"));
        submit(form);
        // Participants are checked first: a title alone is not enough.
        assertEquals("请邀请好友", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.relat_participant).performClick();
        pickParticipants(form, friend);
        answer(form, R.id.relat_title, 1114, title(""));
        submit(form);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        answer(form, R.id.relat_title, 1114, title("周末爬山"));
        new TimeSelectListener(form).onDateTimeSet(TimeUtil.parseDateTime(Invitations.inMinutes(-60)));
        submit(form);
        assertEquals("开始时间不能过期", ShadowToast.getTextOfLatestToast());
        // An id of 0 means none of the three rejected submits created an invitation.
        assertEquals(0, form.appointment.id);
    }

    private addNewIncitaionActivity openEditor(Invitation inv) {
        // Both extras switch the form to editing the stored invitation.
        return open(new Intent().putExtra("isModify", true).putExtra("appointmentid", inv.id));
    }

    @Test
    public void editorSavesChanges() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        // WEEKLY is submitted before the editor opens, so the last assertion shows that changing
        // only the title keeps the stored cycle.
        inv.cycle = Recurrence.WEEKLY;
        AppDriver.call(cb -> Api.submitModifyAppointment(inv, new java.util.ArrayList(), cb));
        addNewIncitaionActivity form = openEditor(inv);
        assertEquals("保存", ((TextView) form.findViewById(R.id.add)).getText().toString());
        assertEquals("每周", ((TextView) form.findViewById(R.id.ettext_cycle)).getText().toString());
        answer(form, R.id.relat_title, 1114, title("周日爬山"));
        form.findViewById(R.id.add).performClick();
        AppDriver.runUntil(form::isFinishing);
        // A successful save finishes the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Reloads the list so UserSession holds what the backend saved.
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        assertEquals("周日爬山", UserSession.getInstance().getEvent(inv.id).title);
        assertEquals(Recurrence.WEEKLY, UserSession.getInstance().getEvent(inv.id).cycle);   // kept
    }

    @Test
    public void editorBackButtonDropsUnsavedChanges() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        addNewIncitaionActivity form = openEditor(inv);
        answer(form, R.id.relat_title, 1114, title("周日爬山"));
        form.findViewById(R.id.back).performClick();
        assertTrue(form.isFinishing());
        // Back finishes without submitting, so the stored title is still the old one.
        assertEquals("周末爬山", UserSession.getInstance().getEvent(inv.id).title);
    }

    @Test
    public void editorAddsAndRemovesMembers() {
        User third = Invitations.register("小刚");
        Invitations.befriend(me, third);
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        addNewIncitaionActivity form = openEditor(inv);
        form.findViewById(R.id.relat_participant).performClick();
        ParticipantActivity participants = (ParticipantActivity) AppDriver.next();
        // The invitation was created with one friend and lists two users.
        assertEquals(2, participants.listUsers.size());

        // The cell after the members adds more (appoint_add_member).
        GridView grid = (GridView) participants.findViewById(R.id.participant_gridview);
        // With two members at positions 0 and 1, position 2 is the add cell.
        grid.performItemClick(null, 2, 0);
        ShadowActivity.IntentForResult add = shadowOf(participants).getNextStartedActivityForResult();
        AddUserActivity picker = Robolectric.buildActivity(AddUserActivity.class, add.intent).setup().get();
        for (int i = 0; i < picker.sortModels.size(); i++) {
            if (picker.sortModels.get(i).getContactId() == third.id) {
                picker.contactList.performItemClick(null, i, 0);
            }
        }
        picker.findViewById(R.id.add).performClick();
        // The picker saves the new member and finishes on its own, so the test waits for that.
        AppDriver.runUntil(picker::isFinishing);
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        // 2 + third = 3 persons.
        assertEquals(3, UserSession.getInstance().getEvent(inv.id).getAllPersons().size());

        // The cell after that switches to removing; tapping the friend removes them (appoint_del_member).
        grid.performItemClick(null, 3, 0);
        // The friend's position is looked up, not assumed, because the list order is not fixed
        // here.
        int friendAt = -1;
        for (int i = 0; i < participants.listUsers.size(); i++) {
            if (participants.listUsers.get(i).id == friend.id) {
                friendAt = i;
            }
        }
        grid.performItemClick(null, friendAt, 0);
        AppDriver.runUntil(() -> participants.listUsers.size() == 1);
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        // Three persons minus the removed friend leaves 2.
        assertEquals(2, UserSession.getInstance().getEvent(inv.id).getAllPersons().size());
    }

    @Test
    public void editorCancelsTheInvitation() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        addNewIncitaionActivity form = openEditor(inv);
        // For an opened invitation the finish button becomes the cancel action.
        assertEquals("撤销邀约", ((TextView) form.findViewById(R.id.finish)).getText().toString());
        form.findViewById(R.id.finish).performClick();
        // Cancelling asks for confirmation first. The positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(form::isFinishing);
        assertEquals("邀约撤销成功", ShadowToast.getTextOfLatestToast());
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        // Cancelling keeps the invitation and marks it CANCEL instead of deleting it.
        assertEquals(InvitationStatus.CANCEL, UserSession.getInstance().getEvent(inv.id).status);
    }
}
