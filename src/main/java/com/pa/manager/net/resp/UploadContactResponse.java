/*
 * When result is 1, parses the "getTelNumStaModel" list into phone numbers; it is read without a
 * default, so an absent key passes null to parseList. On any other result, contacts is set to
 * null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.PhoneNumber;

import java.util.List;
import java.util.Map;

public class UploadContactResponse extends ApiResult {

	public final List<PhoneNumber> contacts;
	public UploadContactResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			contacts = PhoneNumber.parseList((List<Map<String, Object>>) map.get("getTelNumStaModel"));
		} else {
			contacts = null;
		}
	}

}
