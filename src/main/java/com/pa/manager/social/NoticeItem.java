/*
 * Represents one reminder entry with type, time and title strings, and converts lists of them to
 * and from a JSON array string. jsonOrBuild passes non-empty stored JSON through unchanged and
 * otherwise builds it from a minute offset via toJson. fromJson turns such a string back into
 * items through the private map constructor.
 */
package com.pa.manager.social;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.common.collect.Lists;

/**
 * 邀请和求助的提醒列表条目
 */
public class NoticeItem
{
    /** 类型 */
    private String type;
    /** 提醒时间 */
    private String time;
    /** 选项文本 */
    private String title;

    public NoticeItem(String type, String time, String title) {
        super();
        this.type = type;
        this.time = time;
        this.title = title;
    }

    /**
     * Each value is cast to String: a missing key leaves the field null, and a non-string value
     * throws ClassCastException, which fromJson catches.
     */
    private NoticeItem(Map<String,Object> map) {
        this.type = (String)map.get("type");
        this.time = (String)map.get("time");
        this.title = (String)map.get("title");
    }

    /**
     * 传入的json不为空时原样返回；为空时按偏移量生成：偏移量小于0返回空列表，否则生成只有一条提醒的列表。
     */
    public static String jsonOrBuild (int reminderOffsetMins, String reminderTimes) {
        // With empty input, offset 30 gives one item of type "1" whose time is "-30" and whose
        // title comes from ReminderOffset.offsetLabel(30), while offset -1 gives "[]".
        if (!StringUtils.isNotEmpty(reminderTimes)) {
            if (reminderOffsetMins < 0) {
                reminderTimes = "[]";//空列表
            } else {//生成一个json的提醒列表
                List<NoticeItem> noticeItems = Lists.newArrayList();
                noticeItems.add(new NoticeItem("1", String.valueOf(-reminderOffsetMins), ReminderOffset.offsetLabel(reminderOffsetMins)));
                reminderTimes = NoticeItem.toJson(noticeItems);
            }
        }
        return reminderTimes;
    }

    /**
     * json化
     */
    public static String toJson(List<NoticeItem> remindTimes) {
        List<Object> list = Lists.newArrayList();

        for (NoticeItem remindTime : remindTimes) {
            JSONObject obj = new JSONObject();

            // A JSONException is ignored, so the object is still added with whatever fields were
            // set before it.
            try {
                obj.put("type", remindTime.type);
                obj.put("time", remindTime.time);
                obj.put("title", remindTime.title);
            } catch (JSONException e) {
            }

            list.add(obj);
        }

        return JsonUtil.toJsonArrayString(list);
    }

    /**
     * 从json解析
     */
    public static List<NoticeItem> fromJson(String remindTimesString) {
        List<NoticeItem> result =  Lists.newArrayList();

        if (StringUtils.isNotEmpty(remindTimesString)) {
            try {
                // Any failure, such as a malformed string or an element that is not a map, is
                // logged, and the items parsed before it are still returned.
                List<?> remindTimeObjects = JsonUtil.parseJsonList(remindTimesString);

                for (Object remindTimeObject : remindTimeObjects) {
                    Map<String, Object> remindTime = (Map<String, Object>)remindTimeObject;

                    result.add(new NoticeItem(remindTime));
                }
            } catch (Exception e) {
                AppLog.logThrowable(e);
            }
        }

        return result;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoticeItem that = (NoticeItem) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (time != null ? !time.equals(that.time) : that.time != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }
}
