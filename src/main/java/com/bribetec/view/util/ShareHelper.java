/*
 * Shares a web link to one of five social platforms through ShareSDK and reports the outcome.
 * share records taskType, builds the platform's ShareParams, clears the stored account and
 * authorization cookie, attaches ShareListener and starts the share. The listener posts the result
 * to ShareHandler, which shows a toast and may request points using the recorded taskType. Because
 * taskType lives on the instance, a second share call made before the first finishes changes the
 * value the first result is judged by.
 */
package com.bribetec.view.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bribetec.view.R;

public class ShareHelper {
	/**
	 * Shared with ShareHandler and ShareCallback for their toasts.
	 */
	Context context;
	private PlatformActionListener shareListener = new ShareListener(this);
	/**
	 * Built in the field initializer, so it is bound to the Looper of the thread that constructs
	 * ShareHelper, which must have one.
	 */
	Handler handler = new ShareHandler(this);
	String taskType;

	public ShareHelper(Context context) {
		this.context = context;
	}

	/**
	 * 分享
	 * @param name 分享平台
	 * @param title 分享标题
	 * @param text 分享内容
	 * @param imageUrl 分享图片链接
	 * @param url 分享链接
	 * @param taskType 任务类型
	 */
	public void share(String name, String title, String text, String imageUrl,
			String url, String taskType) {
		// Stored before the share starts, so it is in place when ShareHandler reads it on
		// completion.
		this.taskType = taskType;
		// name is matched against the Chinese display labels for WeChat friends, WeChat Moments,
		// QQ friends, QZone and Sina Weibo; any other label shows a no-such-platform toast.
		if (name.equals("微信好友")) {
			Wechat.ShareParams shareContent = new Wechat.ShareParams();
			shareContent
					.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
			shareContent.setTitle(title);
			shareContent.setText(text);
			shareContent.setImageUrl(imageUrl);
			shareContent.setUrl(url);
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			// WeChat shares go ahead only when isClientValid reports a usable client; otherwise
			// the wechat_error string is shown and no listener callback follows.
			if (weChat.isClientValid()) {
				// Clears the stored account and authorization cookie before each share.
				weChat.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
				weChat.setPlatformActionListener(shareListener);
				weChat.share(shareContent);
			} else {
				Toast.makeText(context, R.string.wechat_error,
						Toast.LENGTH_SHORT).show();
			}
		} else if (name.equals("微信朋友圈")) {
			WechatMoments.ShareParams shareContent = new WechatMoments.ShareParams();
			shareContent
					.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
			// Moments gets the text joined to the title after a newline, so title "A" and text "B"
			// give the title "A\nB".
			shareContent.setTitle(title + "\n" + text);
			shareContent.setText(text);
			shareContent.setImageUrl(imageUrl);
			shareContent.setUrl(url);
			Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
			if (weChatMoments.isClientValid()) {
				weChatMoments.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
				weChatMoments.setPlatformActionListener(shareListener);
				weChatMoments.share(shareContent);
			} else {
				Toast.makeText(context, R.string.wechat_error,
						Toast.LENGTH_SHORT).show();
			}
		} else if (name.equals("QQ好友")) {
			QQ.ShareParams shareContent = new QQ.ShareParams();
			shareContent.setTitle(title);
			shareContent.setText(text);
			shareContent.setImageUrl(imageUrl);
			// QQ and QZone take the link through setTitleUrl rather than setUrl; QZone also names
			// the app as the site, with the same link.
			shareContent.setTitleUrl(url);
			// No client check is made here, unlike the WeChat branches.
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
			qq.setPlatformActionListener(shareListener);
			qq.share(shareContent);
		} else if (name.equals("QQ空间")) {
			QZone.ShareParams shareContent = new QZone.ShareParams();
			shareContent.setTitle(title);
			shareContent.setText(text);
			shareContent.setImageUrl(imageUrl);
			shareContent.setTitleUrl(url);
			shareContent.setSite(context.getResources().getString(R.string.app_name));
			shareContent.setSiteUrl(url);
			Platform qZone = ShareSDK.getPlatform(QZone.NAME);
			qZone.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
			qZone.setPlatformActionListener(shareListener);
			qZone.share(shareContent);
		} else if (name.equals("新浪微博")) {
			SinaWeibo.ShareParams shareContent = new SinaWeibo.ShareParams();
			// Weibo gets no title field: the title and link are joined with three spaces into the
			// text, so title "News" gives "News" followed by three spaces and the url.
			shareContent.setText(title + "   " + url);
			shareContent.setImageUrl(imageUrl);
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
			weibo.setPlatformActionListener(shareListener);
			weibo.share(shareContent);
		} else {
			Toast.makeText(context, "暂无此平台分享", Toast.LENGTH_SHORT).show();
		}
	}
}
