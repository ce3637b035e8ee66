/*
 * Binds the rows of a mixed schedule list, choosing each row's content by the item's identity or
 * type. Two shared marker objects stand for the beginner guide row and the pending to-do row; the
 * other rows are invitations awaiting a reply, other events, PK records and invite templates.
 * Every row uses one layout with a ScheduleViewHolder cached in the view's tag, and every branch
 * but the guide attaches a click listener carrying this adapter and the item. The pending count
 * lives in the static marker itself, so every adapter instance reads the same value.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.application.NewbieState;
import com.pa.manager.widget.InflatingArrayAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleListAdapter extends InflatingArrayAdapter {
    /**
     * Used by the click listeners to start screens and by the text highlighting below.
     */
    Context context;

    // marker item for the beginner guide row
    public static final Object guideToken = new Object();

    // marker item for the pending to-do row; also holds the number of pending to-dos
    public static final AtomicInteger pendingCount = new AtomicInteger();

    public ScheduleListAdapter(Context context) {
        super(context, R.layout.fragment_schedule_list_item_layout);
        this.context = context;
    }

    @Override
    protected void bindView(int position, Object item, View view) {
        // Views are recycled, so the holder is created and its views are looked up only on a
        // view's first bind; later binds reuse it from the tag.
        ScheduleViewHolder avh = (ScheduleViewHolder) view.getTag();
        if (avh == null) {
            avh = new ScheduleViewHolder(this);
            avh.timeView = (TextView) view.findViewById(R.id.tv_invitaion_time);
            avh.descriptionView = (TextView) view.findViewById(R.id.tv_invitaion_description);
            avh.acceptsView = (TextView) view.findViewById(R.id.tv_invitaion_accepts);
            avh.typeView = (TextView) view.findViewById(R.id.tv_invitaion_type);
            avh.personView = (TextView) view.findViewById(R.id.tv_invitaion_person);
            view.setTag(avh);
        }
        // Reset before the branches, because a recycled view may come from a guide row, which
        // hides this button.
        avh.acceptsView.setVisibility(View.VISIBLE);
        // Marker rows are matched by reference identity, not by equals.
        if (item == ScheduleListAdapter.guideToken) {
            avh.typeView.setText("新手任务");
            avh.acceptsView.setVisibility(View.GONE);
            avh.timeView.setText("");
            avh.personView.setVisibility(View.GONE);
            String text;
            // Shows the first unfinished of the three guide steps in order; for example, with step
            // 1 done and step 2 not, step 2's text shows even if step 3 is already done.
            if (!NewbieState.isStepDone(1)) {
                text = "（1/3）熟悉日程添加功能，点击上方＋号；";
            } else if (!NewbieState.isStepDone(2)) {
                text = "（2/3）保存一个固定计划的日程；";
            } else if (!NewbieState.isStepDone(3)) {
                text = "（3/3）保存一个智能排程的日程；";
            } else {
                // all guide steps done
                text = "已完成";
            }
            avh.descriptionView.setText(text);
        } else if (item == ScheduleListAdapter.pendingCount) {
            avh.typeView.setText("待办提醒");
            // Read once so the text and the listener agree: a count of 2 shows the count with the
            // details label and opens the manager page, while 0 shows the add wording and opens
            // the add screen.
            final int count = pendingCount.get();
            if (count > 0) {
                avh.descriptionView.setText(String.format("还有%d项待办要做，加油", count));
                avh.acceptsView.setText("详情");
            } else {
                avh.descriptionView.setText("没有待办？把它看作目标或是心愿");
                avh.acceptsView.setText("添加");
            }
            avh.timeView.setText("");
            avh.personView.setVisibility(View.GONE);
            avh.acceptsView.setOnClickListener(new AddScheduleClickListener(this, count));
        } else if (item instanceof Invitation && ((Invitation) item).needsMyReply()) {
            Invitation invite = (Invitation) item;
            CalendarDate date = TimeUtil.parseDateTime(invite.getEffectiveStart());
            avh.timeView.setText(date.format("%y.%m.%d %h:%M"));
            avh.descriptionView.setText(invite.title);
            avh.typeView.setText("新的邀约");
            avh.personView.setVisibility(View.VISIBLE);
            // The person text is the organiser's nickname followed by the total count, so the
            // highlight starts at offset 0, where the nickname begins.
            String content = invite.getAdminUser().getNickname()
                    + "等" + invite.getTotalNum() + "人";
            avh.personView.setText(UiUtils.highlightText(content, invite.getAdminUser().getNickname(), 0, context));
            avh.acceptsView.setVisibility(View.VISIBLE);
            avh.acceptsView.setText("接受");
            avh.acceptsView.setOnClickListener(new AcceptInviteClickListener(this, invite));
        } else if (item instanceof EventModel) {
            EventModel task = (EventModel) item;
            if (task instanceof Invitation) {
                avh.personView.setVisibility(View.VISIBLE);
                String content = ((Invitation) task).getAdminUser().getNickname()
                        + "等" + ((Invitation) task).getTotalNum() + "人";
                avh.personView.setText(UiUtils.highlightText(content, ((Invitation) task).getAdminUser().getNickname(), 0, context));
            } else {
                avh.personView.setVisibility(View.GONE);
            }
            // The start is parsed as yyyy-MM-dd HH:mm:ss; a parse failure is only logged, the type
            // text is not set in this bind, and the rest of the row is still filled.
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = dateFormat.parse(task.getEffectiveStart());
                avh.typeView.setText("下一个日程："
                        + DateFormatUtil.getFutureRelativeText(startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A missing address is shown as a placeholder after the start time.
            String address = StringUtils.isEmpty(task.address) ? "待定" : task.address;
            avh.timeView.setText(TimeUtil.parseDateTime(task.getEffectiveStart()).format("%y.%m.%d %h:%M ")
                    + address);
            avh.descriptionView.setText(task.title);
            avh.acceptsView.setText("详情");
            avh.acceptsView.setOnClickListener(new OpenTaskClickListener(this, task));
        } else if (item instanceof PkRecord) {
            PkRecord rec = (PkRecord) item;
            avh.descriptionView.setText(TimeUtil.parseDateTime(rec.create_time).format("%y.%m.%d %h:%M"));
            // The wording depends on direction: if the current user sent the PK, the row names the
            // receiver; otherwise it names the sender.
            if (rec.getUserFrom().id == UserSession.getInstance().id) {
                avh.timeView.setText(context.getString(R.string.textpkremindme, rec.getUserTo().getNickname()));
            } else {
                avh.timeView.setText(context.getString(R.string.textpkremind, rec.getUserFrom().getNickname()));
            }
            avh.personView.setVisibility(View.GONE);
            avh.typeView.setText("新提醒");
            avh.acceptsView.setText("详情");
            avh.acceptsView.setOnClickListener(new OpenPkResultClickListener(this, rec));
        } else if (item instanceof InviteTemplate) {
            InviteTemplate tm = (InviteTemplate) item;
            avh.typeView.setText(tm.getSubtitle());
            // The template's link and label fields are parsed as the start and end of the date
            // range shown, and its icon field supplies the description.
            CalendarDate sd = TimeUtil.parseDateTime(tm.getLink());
            CalendarDate ed = TimeUtil.parseDateTime(tm.getLabel());
            avh.timeView.setText(sd.format("%y-%m-%d") + "~" + ed.format("%y-%m-%d"));
            avh.descriptionView.setText(tm.getIcon());
            avh.acceptsView.setText("详情");
            avh.personView.setVisibility(View.GONE);
            avh.acceptsView.setOnClickListener(new ItemActionClickListener(this, tm));
        }
    }

}
