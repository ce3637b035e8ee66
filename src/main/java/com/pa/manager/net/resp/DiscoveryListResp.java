package com.pa.manager.net.resp;

import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.DiscoveryItem;
import com.pa.manager.social.JsonUtil;

import java.util.List;
import java.util.Map;

public class DiscoveryListResp extends ApiResult {

	/**
	 * Starts as an empty list so callers can iterate it even when the result code is not 1.
	 */
	public List<DiscoveryItem> discoveryList = Lists.newArrayList();
	public String lastUpdate;
	public boolean hasMore;
	
	public DiscoveryListResp(Map<String, Object> map) {
		super(map);
		if(result == 1){
			discoveryList = DiscoveryItem.fromMaps(JsonUtil.getListOrDefault(map, "dis_list", (List<Object>) null));
			for(DiscoveryItem record : discoveryList){
				// When several records have recommend 0, the last one's date is the
				// cursor; with none, lastUpdate stays null.
				if(record.getRecommend() == 0){
					lastUpdate = record.getDisDate();
				}
			}
			// Any positive "has_more" value means more pages exist; 0 or a negative value means
			// none.
			hasMore = JsonUtil.getInt(map, "has_more") > 0;
		} 
	}

}
