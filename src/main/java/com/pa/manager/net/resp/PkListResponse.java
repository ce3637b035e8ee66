/*
 * When result is 1, parses the "pk_list" array into pkList, with an empty list passed as the
 * default for that key; on any other result, pkList stays null.
 */
package com.pa.manager.net.resp;

import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.PkRecord;

import java.util.List;
import java.util.Map;

public class PkListResponse extends ApiResult {

	public List<PkRecord> pkList;

	public PkListResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			// The stored PK records are cleared before the response list is parsed.
			DataCenter.pkCache.clear();
			pkList = PkRecord.parseList(JsonUtil.getListOrDefault(map,
					"pk_list", Lists.<Object>newArrayList()));
		}
	}
}
