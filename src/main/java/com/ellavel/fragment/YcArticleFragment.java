package com.ellavel.fragment;

import com.ellavel.basefragment.AraticleFragment;
import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.ui.AnimArticleActivity;

// TODO(owner: Article reader: pages, favourite, day/night, comment button, back)
public class YcArticleFragment extends AraticleFragment {
	public static AraticleFragment newInstance(int index, ImageDetailViewPager pager,
			AnimArticleActivity activity) {
		return new YcArticleFragment();
	}

	@Override
	public void cancelWork() {
	}
}
