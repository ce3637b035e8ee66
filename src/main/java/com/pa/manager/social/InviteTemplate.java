/*
 * Holds the fields of an invite; getMessage fills the stored template's placeholders from the
 * current session.
 */
package com.pa.manager.social;

import com.google.common.collect.Lists;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class InviteTemplate {

    public static final List EMPTY = Lists.newArrayList();
	
	private String title;

	private String subtitle;

	private String icon;

	private String link;

	private String label;

	private String template;

	private InviteTemplate() {	
	}
	
	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getIcon() {
		return icon;
	}

	public String getLink() {
		return link;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * A null or empty template is returned as it is. The phone number goes in verbatim, but the
	 * nickname is URL-encoded as UTF-8, so "Ann Lee" becomes "Ann+Lee"; the catch path inserts it
	 * unencoded.
	 */
	public String getMessage() {
		
		String msg = this.template;
		if (!StringUtils.isEmpty(msg)) {
			msg = msg.replace("{tel_number}", UserSession.getInstance().phoneNumber);
			try {
				msg = msg.replace("{nickname}", URLEncoder.encode(UserSession.getInstance().getNickname(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				msg = msg.replace("{nickname}", UserSession.getInstance().getNickname());
				AppLog.logThrowable(ex);
			}
		}
		
		return msg;
	}
}
