/*
 * Holds the article state shared across the screen's pages and sends the current article to WeChat
 * or to a mail app. Sharing to WeChat takes two steps: the short link arrives in wxHandler, which
 * stores it in shorturl and only then calls sendToWeixin. The message is therefore built from
 * mCurrentItem and weixin_type as they stand when the link arrives, not when sharing was asked
 * for.
 */
package com.ellavel.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellavel.entity.Listitem;
import com.ellavel.jinlingwanbao.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The article screen's base: the shown item, the links opened inside each page (by page index)
 * and sharing to WeChat and by mail.
 */
public abstract class BaseArticleActivity extends BaseActivity {
	public Listitem mCurrentItem;
	public Map<String, List<Listitem>> o_items = new HashMap<String, List<Listitem>>();
	public String shorturl = "", picurl;
	public IWXAPI api;
	/** 0 WeChat friends, 1 moments. */
	public int weixin_type;
	/** Receives the short link (msg.obj) from WeiboShareDao.weibo_get_shortid. */
	public Handler wxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			shorturl = (String) msg.obj;
			sendToWeixin();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created and registered with the same app id from resources once per
		// activity, before sendToWeixin can use it.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
		api.registerApp(getString(R.string.wx_app_id));
	}

	public void sendToWeixin() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shorturl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mCurrentItem.title;
		msg.description = mCurrentItem.des;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in ms serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// weixin_type 0 sends to a chat, and any other value goes to the timeline.
		req.scene = weixin_type == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	public void shareEmail(String shorturl, String picurl, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the title and the link joined by a space; the message/rfc822 type lets the
		// chooser offer mail apps.
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + shorturl);
		startActivity(Intent.createChooser(intent, "邮件分享"));
	}
}
