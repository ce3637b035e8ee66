// Stand-in for ShareSDK's copy of WeChat's WXAppExtendObject (cn.sharesdk.wechat.utils), which can't be had here: an app message payload carrying extInfo.
package cn.sharesdk.wechat.utils;

/**
 * Unlike the class in WeChat's SDK, this one has no type, checkArgs, serialize or unserialize
 * methods, and it does no size checks on its fields.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
	public String filePath;
	public byte[] fileData;

	public WXAppExtendObject() {
	}

	public WXAppExtendObject(String extInfo, String filePath) {
		this.extInfo = extInfo;
		this.filePath = filePath;
	}
}
