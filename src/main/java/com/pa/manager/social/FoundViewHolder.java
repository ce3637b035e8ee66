/*
 * Holds the views of one feed row: the banner and its caption, a single text line, or the dated
 * photo row, chosen by the view type given at construction. Fields for the other types stay null,
 * so each setter may only be called on a holder of the matching type, as
 * FoundRecyclerAdapter.bindItem does. The holder also keeps the banner's detail URLs for
 * BannerImageListener.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.ui.widget.BannerView;

import java.util.List;

public class FoundViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final FoundRecyclerAdapter adapter;
    TextView commentView;
    ImageView imageView;
    TextView weekdayView;
    TextView monthView;
    TextView dayView;
    LinearLayout showLayout;
    TextView titleView;

    BannerView bannerView;  //轮播图
    TextView headerCommentView; //轮播图的评论

    TextView simpleTextView;

    /**
     * Detail URLs for the banner slides, indexed like the banner images; setImageUrls fills it and
     * it is read on slide taps.
     */
    List imageUrls;

    public FoundViewHolder(FoundRecyclerAdapter adapter, View root, int viewType) {
        super(root);
        this.adapter = adapter;

        if (viewType == 0) {
            bannerView = (BannerView) root.findViewById(R.id.slideshowView);
            headerCommentView = (TextView) root.findViewById(R.id.Proportion_comment);
        } else if (viewType == 2) {
            simpleTextView = (TextView) root.findViewById(android.R.id.text1);

        } else {

            weekdayView = (TextView) root.findViewById(R.id.weekday);
            monthView = (TextView) root.findViewById(R.id.month);
            dayView = (TextView) root.findViewById(R.id.day);

            commentView = (TextView) root.findViewById(R.id.comment);
            imageView = (ImageView) root.findViewById(R.id.imag_found);
            showLayout = (LinearLayout) root.findViewById(R.id.linear_show);
            titleView = (TextView) root.findViewById(R.id.comment_title);
            // Only regular rows get tap and long-press listeners; banner taps go through
            // BannerImageListener instead.
            root.setOnClickListener(new FoundClickListener(this, adapter));
            root.setOnLongClickListener(new FoundLongClickListener(this, adapter));
        }


        // Banner listeners are attached only when both banner views were found, which happens only
        // for view type 0.
        if (bannerView != null && headerCommentView != null) {
            bannerView.setCommentListener(new BannerCommentListener(this, adapter));
            bannerView.setOnImageViewLister(new BannerImageListener(this, adapter));
        }
    }

    public void setCommentTitle(String title) {

        titleView.setText(title);
    }

    public void setBannerComments(List comments) {
        bannerView.setComment(comments);
    }


    public void setCommentText(String text) {
        commentView.setText(text);
    }

    public void setBannerImages(List images) {
        bannerView.setImagpathStrings(images);
    }


    public void loadImage(String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, BitmapUtil.defaultDisplayOptions());
    }

    public void setImageUrls(List urls) {
        imageUrls = urls;
    }


    public void bindDate(String isoDate) {
        CalendarDate date = TimeUtil.parseDate(isoDate);
        date.normalize();

        int dayOfMonth = date.day;
        int monthOfYear = date.month;
        int dayOfWeek = date.weekday;


        weekdayView.setText(CalendarDate.weekdayNames[dayOfWeek]);  // 星期
        dayView.setText(dayOfMonth + "");
        // The month is used as 1-based, so month 3 reads monthNames[2], while weekday indexes
        // weekdayNames directly.
        monthView.setText(CalendarDate.monthNames[monthOfYear - 1]); // 月

    }


}
