package com.ellavel.dao;

/**
 * The server's addresses; the string resource app_url holds app_api too.
 */
public class Urls {
	public static final String main = "http://127.0.0.1:8097";
	public static final String app_api = main + "/api_v2.php";
}
