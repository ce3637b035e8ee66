/*
 * When result is 1, builds a fresh UserSession from the flat login response map and records the
 * server's api version. The session gets identity, profile, token, last-login details and the
 * schedule and appointment versions. On any other result nothing is built, so user stays null and
 * apiVersion stays 0.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Gender;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.UserType;

import java.util.Map;

public class LoginResponse extends ApiResult {

	public UserSession user;
	public long apiVersion;

	public LoginResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			user = new UserSession();
			user.id = JsonUtil.getLong(map, "user_id");
			user.setNickname(JsonUtil.getString(map, "nickname"));
			user.setSign(JsonUtil.getStringOrDefault(map, "signature", ""));
			user.phoneNumber = JsonUtil.getString(map, "tel_number");
			user.email = JsonUtil.getString(map, "mail_address");
			user.gender = Gender.fromCode(JsonUtil.getString(map, "sex"));
			user.birthday = JsonUtil.getString(map, "birthday");
			user.setPhoto(JsonUtil.getString(map, "photo"));
			user.setArea(JsonUtil.getString(map, "area"));
			user.integral = JsonUtil.getInt(map, "integral");
			user.medal = JsonUtil.getString(map, "medal");
			user.token = JsonUtil.getString(map, "token");
			user.setAccount(JsonUtil.getString(map, "account"));
			// A missing "user_type" falls back to the code of UserType.DEFAULT_TYPE before that
			// code is mapped to a type.
			user.setUserType(UserType.fromCode(JsonUtil.getIntOrDefault(map,
					"user_type", UserType.DEFAULT_TYPE.code)));
			// When their keys are absent, the last-login fields default to null, whereas the
			// signature defaults to an empty string.
			user.lastLoginTime = JsonUtil.getStringOrDefault(map,
					"last_login_time", (String) null);
			user.lastLoginArea = JsonUtil.getStringOrDefault(map,
					"last_login_area", (String) null);
			user.lastLoginDevice = JsonUtil.getStringOrDefault(map,
					"last_login_devicename", (String) null);
			user.scheduleVersion = JsonUtil.getInt(map, "schedule_version");
			user.appointmentVersion = JsonUtil.getInt(map,
					"appointment_version");
			apiVersion = JsonUtil.getLongOrDefault(map, "api_version",0L);
		}
	}

}
