/*
 * Backs a two-level search result list in which each group is a heading and each child is an
 * invitation row. groups and children are parallel lists, so the children entry at a group's index
 * must itself be a List of Invitation for that group. setData replaces both lists and notifies the
 * view. The list view then calls the count methods, getGroupView and getChildView to build rows,
 * reusing inflated views when it passes one in.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.BitmapUtil;
import com.pa.manager.social.CategoryIcons;
import com.pa.manager.social.R;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUtil;

import java.util.List;

/**
 * 邀约 二级列表
 */
public class AppointmentSearchAdapter extends BaseExpandableListAdapter {

  final AddincitaionActivity activity;
  private List groups = Lists.newArrayList();// 组列表
  private List children = Lists.newArrayList();// 子列表

  public AppointmentSearchAdapter(AddincitaionActivity activity) {
    this.activity = activity;
  }

  /**
   * 设置组和子项数据
   */
  public void setData(List groups, List children) {
    // The outer lists are copied into the adapter's own lists, but the inner child lists are
    // shared by reference with the caller.
    this.groups.clear();
    this.children.clear();
    this.groups.addAll(groups);
    this.children.addAll(children);
    this.notifyDataSetChanged();
  }

  // 获取子项
  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Assumes groupPosition is within children; children must hold as many entries as groups.
    return ((List) children.get(groupPosition)).get(childPosition);
  }

  // 获取子视图的ID
  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are plain positions, which matches hasStableIds returning false.
    return childPosition;
  }

  // 获取子视图显示的view
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    // A recycled row is reused; only a missing one is inflated.
    if (convertView == null) {
      LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.appointment_search_items, null);
    }
    Invitation invitation = (Invitation) ((List) children.get(groupPosition)).get(childPosition);
    if (invitation != null) {
      ImageView categoryImg = (ImageView) convertView.findViewById(R.id.appoin_search_styleimage);
      // The first photo is used; with no photos, the row shows the icon for the invitation's type.
      if (invitation.photos.length > 0) {
        ImageLoader.getInstance().displayImage(invitation.photos[0], categoryImg, BitmapUtil.defaultDisplayOptions());
      } else {
        categoryImg.setImageResource(CategoryIcons.getIconRes(invitation.type));
      }
      TextView title = (TextView) convertView.findViewById(R.id.appoin_search_tvcontent);
      title.setText(invitation.title);

      TextView admin = (TextView) convertView.findViewById(R.id.appoin_search_admin);

      admin.setText(invitation.getAdminUser().getDisplayName());
      TextView inputtime = (TextView) convertView.findViewById(R.id.appoin_search_inputTime);

      // The publish time is formatted as month-day between fixed words.
      inputtime.setText("于" + AppHelper.formatLunarDate(invitation.input_time, "%m-%d") + "发布");
      TextView startTime = (TextView) convertView.findViewById(R.id.appoin_search_startTime);
      // The range ends at the value TimeUtil.addMinutesToString derives from last_time and
      // start_time; only the start shows the weekday.
      startTime.setText(AppHelper.formatLunarDate(invitation.start_time, "%m-%d %h:%M(周%w)")
              + "至" + AppHelper.formatLunarDate(TimeUtil.addMinutesToString(invitation.last_time, invitation.start_time), "%m-%d %h:%M"));

      TextView address = (TextView) convertView.findViewById(R.id.appoin_search_address);
      // An empty address shows a fixed placeholder text instead.
      if (StringUtils.isEmpty(invitation.address)) {
        address.setText("待定");
      } else {
        address.setText(invitation.address);
      }
    }
    return convertView;
  }

  // 获取指定组中的子元素个数
  @Override
  public int getChildrenCount(int groupPosition) {
    return ((List) children.get(groupPosition)).size();
  }

  // 获取指定组中的数据
  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  // 获取组的个数
  @Override
  public int getGroupCount() {
    return groups.size();
  }

  // 获取指定组的ID
  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  // 设置组视图的显示文字
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
                           View convertView, ViewGroup parent) {

    if (convertView == null) {
      LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.appointment_search, null);
    }
    TextView text = (TextView) convertView.findViewById(R.id.content);

    TextView num = (TextView) convertView.findViewById(R.id.number);
    // The header shows the group's child count and the group object's toString text.
    num.setText(getChildrenCount(groupPosition) + "条");
    text.setText(getGroup(groupPosition).toString());
    ImageView img = (ImageView) convertView.findViewById(R.id.tubiao);
    // The arrow drawable is reset on every bind, so recycled headers always match their expanded
    // state.
    if (isExpanded) {
      img.setBackgroundResource(R.drawable.down);
    } else {
      img.setBackgroundResource(R.drawable.up);
    }
    return convertView;
  }

  // 获得某个父项的某个子项是否应该在选中状态
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  // ID是否稳定
  @Override
  public boolean hasStableIds() {
    return false;
  }

}
