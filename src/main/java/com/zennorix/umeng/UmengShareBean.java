package com.zennorix.umeng;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 可以使用umeng share的一些基础信息域
 *
 */
public class UmengShareBean implements Serializable {
	/**
	 * Fixed version number; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String webUrl; // 1. 分享的链接
	public String title; // 2. 分享的标题
	public transient Bitmap bitmap; // 3. 分享的bitmap (not Serializable: left out when the bean is serialized)
	public int imageId; // 4. 分享的图片的ID
	public String imageUrl; // 5. 分享图片的URL
	public String imagePath; // 6. 分享的图片的路径
	public String content; // 7. 分享的内容
}
