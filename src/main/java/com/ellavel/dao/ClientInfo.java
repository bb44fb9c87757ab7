package com.ellavel.dao;

import android.app.Activity;

// TODO(owner: Main screen: section menu, settings button, exit, update check)
public class ClientInfo {
	public static void check_update(Activity activity) {
	}
}
