package com.ellavel.wb;

import android.support.v4.app.Fragment;

// TODO(owner: Weibo feed and its picture viewer)
public class WeiboFragment extends Fragment {
	public static WeiboFragment newInstance(String uid, String type) {
		return new WeiboFragment();
	}
}
