// Stand-in for ShareSDK's copy of WeChat's WXMediaMessage (cn.sharesdk.wechat.utils), which can't be had here: a message from WeChat and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	/** A message's payload. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	/**
	 * IMediaObject declares no methods here, while WeChat's SDK requires type, checkArgs,
	 * serialize and unserialize of every payload.
	 */
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
