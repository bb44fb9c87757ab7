package com.ellavel.baseui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Every screen's base. Layouts name things as their android:onClick handler.
 */
public abstract class BaseActivity extends FragmentActivity {
	public abstract void things(View view);
}
