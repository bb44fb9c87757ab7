package com.ellavel.ui;

import android.os.Bundle;

/**
 * My favourites: Part1Activity's screen with the FAV_TAG list.
 */
public class FavActivity extends Part1Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("parttpye", "FAV_TAG");
		// the tag that finds the list again when the screen is recreated
		getIntent().putExtra("data", "FAV_TAG");
		super.onCreate(savedInstanceState);
	}
}
