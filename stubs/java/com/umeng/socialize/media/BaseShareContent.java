// Plain stand-in for the Umeng social SDK's share content base: text, title, link and picture.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMediaObject mMedia;

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setShareImage(UMImage image) {
		mMedia = image;
	}

	public void setShareMedia(UMediaObject media) {
		mMedia = media;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[title=" + mTitle + ", content=" + mShareContent + ", url=" + mTargetUrl
				+ ", media=" + mMedia + "]";
	}
}
