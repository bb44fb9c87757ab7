package com.ellavel.basefragment;

import android.support.v4.app.Fragment;

/**
 * A page of the article screen; the pager cancels its work before dropping it.
 */
public abstract class AraticleFragment extends Fragment {
	public abstract void cancelWork();
}
