/*
 * Builds the rows of an evaluation list. Each row shows the author's avatar, highlighted name,
 * content, relative time, a nested list of replies and a three-column photo grid. Clicks go to
 * small listener classes that keep a reference back to this adapter and use its context, callback
 * and actionPopup fields. A tap on the content selects the row, a long press opens a copy/delete
 * popup above the text, and a photo tap opens ImagePreviewDialogFragment.
 */
package com.pa.manager.social;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.ui.widget.ListViewForScrollView;
import com.pa.manager.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {
    /**
     * The context is cast to BaseActivity for loading, toasts and the fragment manager, so it must
     * be one. The listener classes read it directly.
     */
    Context context;
    /**
     * Set by setCallback. DeleteEvaluateCallback, EvaluateReplyClickListener and
     * CommentClickListener call into it, so it must be set before any tap or delete result
     * arrives.
     */
    EvaluateActionCallback callback;
    /**
     * Held as given. getCount and getItem read it directly.
     */
    private List items;
    /**
     * The popup most recently opened by showActionMenu. EvaluateMenuClickListener dismisses it.
     */
    PopupWindow actionPopup;

    public EvaluateListAdapter(Context context, List evaluates) {
        items = evaluates;
        this.context = context;
    }

    public void setCallback(EvaluateActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the image preview with the start index under "position" and the paths under "item".
     * The cast needs a real ArrayList, which EvaluateImageClickListener supplies.
     */
    void showAddressPicker(int position, List addresses) {
        ImagePreviewDialogFragment dialog = new ImagePreviewDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putStringArrayList("item", (ArrayList<String>) addresses);
        dialog.setArguments(arguments);
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "address");
    }

    public View.OnClickListener createClickListener(Evaluation model) {
        return new EvaluateMenuClickListener(this, model);
    }

    /**
     * Shows the loading indicator before submitting. DeleteEvaluateCallback hides it on either
     * outcome.
     */
    final void deleteEvaluate(Evaluation model) {
        ((BaseActivity) context).showLoading();

        Api.submitDeleteEvaluation(model.invitation, model.evaluationId,
                new DeleteEvaluateCallback(this));
    }

    final View.OnLongClickListener createLongClickListener(Evaluation model) {
        return new EvaluateLongClickListener(this, model);
    }

    /**
     * Builds a new focusable popup whose copy and delete buttons each get their own
     * EvaluateMenuClickListener. Delete is only grayed for another user's item, and the menu
     * listener then skips the deletion.
     */
    void showActionMenu(TextView anchor, Evaluation model) {
        actionPopup = new PopupWindow(context);
        View container = LayoutInflater.from(context).inflate(R.layout.details_window, null);
        TextView copeButton = (TextView) container.findViewById(R.id.cope);
        TextView delateButton = (TextView) container.findViewById(R.id.delate);

        copeButton.setOnClickListener(createClickListener(model));
        delateButton.setOnClickListener(createClickListener(model));
        
        if (!model.isMine()) {
            delateButton.setTextColor(context.getResources().getColor(R.color.gray));
        }

        actionPopup.setContentView(container);
        actionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        actionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        actionPopup.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.transform_button_bg));
        actionPopup.setFocusable(true);

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        // The popup is raised above the anchor by an estimated height of 16sp of text plus 18dp,
        // and starts at the anchor's left padding. For example, an anchor at y=500 with a 70-pixel
        // estimate shows at y=430.
        int popupHeight = UiUtils.spToPx(context, 16) + UiUtils.dpToPx(context, 18);
        int x = anchorLocation[0] + anchor.getPaddingLeft();
        int y = anchorLocation[1] - popupHeight;

        actionPopup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Evaluation evaluateModel = (Evaluation) getItem(position);
        EvaluateViewHolder holder;

        // Views are inflated once and their children cached in an EvaluateViewHolder on the tag.
        // Recycled rows reuse the holder, so every view state below is set again on each call.
        if (convertView == null) {
            holder = new EvaluateViewHolder(this);

            convertView = LayoutInflater.from(this.context).inflate(R.layout.detail_items_view,
                    null);

            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.Detail_items_header);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.Detail_items_userName);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.Detail_items_tvcontent);
            holder.singleImage = (ImageView) convertView
                    .findViewById(R.id.singleImage);
            holder.imageGrid = (NoScrollGridView) convertView
                    .findViewById(R.id.Detail_items_list);
            // The grid's parent is the container that is hidden for rows without photos.
            holder.imagesContainer = (View) holder.imageGrid.getParent();
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.Detail_items_tvTimes);
            holder.evaluateList = (ListViewForScrollView) convertView
                    .findViewById(R.id.list_evaluadte);
            // The content text's parent is the tap and long-press target, and its width follows
            // the photo count.
            holder.contentLayout = (LinearLayout) holder.contentText
                    .getParent();

            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }

        Evaluation model = evaluateModel;
        ImageLoader.getInstance().displayImage(model.getUser().getIcon(),
                holder.avatar);
        holder.nameText.setText(UiUtils.highlightText(model.getUser().getDisplayName(),
                model.getUser().getDisplayName(), 0, this.context));
        holder.contentText.setText(model.content);

        holder.timeText.setText(DateFormatUtil
                .getRelativeTime(TimeUtil
                        .parseDateTime(model.appraiseTime)));

        // With photos the content block spans the row width. Without photos it wraps its content.
        if (model.photos.length > 0)
            holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        else
            holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows without replies hide the nested list. Otherwise a new CommentListAdapter is built
        // on each bind and carries this row's position, so a reply tap can report it.
        if (model.replies.size() <= 0) {
            holder.evaluateList.setVisibility(View.GONE);
        } else {
            holder.evaluateList.setVisibility(View.VISIBLE);

            CommentListAdapter commentAdapter = new CommentListAdapter(this, context, R.layout.text,
                    model.replies, position);
            holder.evaluateList.setAdapter(commentAdapter);
        }

        holder.contentLayout.setOnLongClickListener(createLongClickListener(model));
        holder.contentLayout.setOnClickListener(new EvaluateReplyClickListener(this, model,
                position));

        AppLog.logInfo("evaluateModel.photos length" + model.photos.length);
        // Rows without photos hide the whole image container. Otherwise singleImage is hidden and
        // a new EvaluateImageAdapter fills the grid.
        if (model.photos.length <= 0) {
            holder.imagesContainer.setVisibility(View.GONE);
        } else {
            holder.imagesContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < model.photos.length; i++) {
                AppLog.logWarn("evaluateModel.photos " + model.photos[i]);
            }

            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.VISIBLE);

            EvaluateImageAdapter imageAdapter = new EvaluateImageAdapter(this, context,
                    R.layout.evaluate_imag_items, model.photos);
            holder.imageGrid.setAdapter(imageAdapter);

            // The grid's existing LinearLayout params are changed in place to weight 3 and set
            // again, with three columns.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageGrid
                    .getLayoutParams();
            params.weight = 3;
            holder.imageGrid.setNumColumns(3);
            holder.imageGrid.setLayoutParams(params);

            holder.imageGrid.setOnItemClickListener(new EvaluateImageClickListener(this, model));
        }

        return convertView;
    }
}
