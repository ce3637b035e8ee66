/*
 * Chainable builder that snapshots its fields into a new Recurrence on build. When no raw rule was
 * set, build composes the label from the fields in a fixed key order that Recurrence.parse reads
 * back. That round trip gives the same frequency and lists, and the same interval when the
 * interval is 1 or more.
 */
package com.pa.manager.social;

public class RecurrenceBuilder {

    private String rawRule;
    private String freq;
    private String label = "自定义";
    private int interval = 1;
    private String byDay = "";
    private String byMonth = "";
    private String byMonthDay = "";
    private boolean lunar = false;

    /**
     * Only this package can construct it; callers elsewhere obtain one through
     * Recurrence.newBuilder.
     */
    RecurrenceBuilder() {
    }

    /**
     * Example: freq WEEKLY, interval 2 and byDay "MO,FR" give
     * "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,FR". An interval of 1 or less and empty lists are left out
     * of the text.
     */
    public Recurrence build() {
        if (StringUtils.isEmpty(this.rawRule)) {
            StringBuilder sb = new StringBuilder();
            sb.append("FREQ=").append(this.freq);
            if (this.interval > 1) {
                sb.append(";").append("INTERVAL=").append(this.interval);
            }
            if (StringUtils.isNotEmpty(this.byDay)) {
                sb.append(";").append("BYDAY").append("=").append(this.byDay);
            }
            if (StringUtils.isNotEmpty(this.byMonth)) {
                sb.append(";").append("BYMONTH").append("=").append(this.byMonth);
            }
            if (StringUtils.isNotEmpty(this.byMonthDay)) {
                sb.append(";").append("BYMONTHDAY").append("=").append(this.byMonthDay);
            }
            if (this.lunar) {
                sb.append(";").append("LUNAR").append("=T");
            }
            // The composed text is kept in rawRule, so a later build on the same builder reuses it
            // even if setters changed fields in between.
            this.rawRule = sb.toString();
        }
        return new Recurrence(this.rawRule, this.freq, this.interval, this.byDay, this.byMonth, this.byMonthDay, this.lunar);
    }

    public RecurrenceBuilder setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Text set here becomes the label verbatim and skips composition; the presets use it for their
     * short keywords.
     */
    RecurrenceBuilder setRawRule(String rawRule) {
        this.rawRule = rawRule;
        return this;
    }

    public RecurrenceBuilder setByDay(String byDay) {
        this.byDay = byDay;
        return this;
    }

    public RecurrenceBuilder setByMonth(String byMonth) {
        this.byMonth = byMonth;
        return this;
    }

    public RecurrenceBuilder setByMonthDay(String byMonthDay) {
        this.byMonthDay = byMonthDay;
        return this;
    }

    public RecurrenceBuilder setLunar(boolean lunar) {
        this.lunar = lunar;
        return this;
    }

    public RecurrenceBuilder setFreq(String freq) {
        this.freq = freq;
        return this;
    }
}
