package com.ellavel.baseui;

import android.os.Handler;

import com.ellavel.entity.Listitem;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// TODO(owner: Article reader: pages, favourite, day/night, comment button, back)
// TODO(owner: Sharing from the article screen)
public abstract class BaseArticleActivity extends BaseActivity {
	public Listitem mCurrentItem;
	public Map<String, List<Listitem>> o_items = new HashMap<String, List<Listitem>>();
	public String shorturl = "", picurl;
	public IWXAPI api;
	public int weixin_type;
	public Handler wxHandler = new Handler();

	public void sendToWeixin() {
	}

	public void shareEmail(String shorturl, String picurl, String title) {
	}
}
