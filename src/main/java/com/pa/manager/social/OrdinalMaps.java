package com.pa.manager.social;

/**
 * The day, week, month and year totals the statistics rank against; ScheduleStatisticsResponse and
 * UsageStatistics set them.
 */
public class OrdinalMaps {
	public volatile static int dayTotals[];
	
	public volatile static int weekTotals[];
	
	public volatile static int monthTotals[];
	
	public volatile static int yearTotals[];
}
