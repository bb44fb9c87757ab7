/*
 * Builds one row per section that DBHelper reads from part_list, each with the section name and a
 * switch image. A tap flips the section's part_choise between "1" and "0", writes it to the row
 * with the same part_sa, and redraws the switch.
 */
package com.ellavel.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.jinlingwanbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A switch per section of part_list; it writes the section's part_choise, which decides whether
 * the main menu lists it.
 */
public class DingyueActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_dingyue);
		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		// If select throws, the list stays empty and no rows are shown.
		List<part> parts = new ArrayList<part>();
		try {
			parts = DBHelper.getDBHelper().select("part_list", part.class, null, 0, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (final part p : parts) {
			// Inflating against content without attaching gives the row content's layout params.
			// The row is added at the end of the loop.
			View row = LayoutInflater.from(this).inflate(R.layout.dingyue_list_item, content, false);
			((TextView) row.findViewById(R.id.part_text)).setText(p.part_name);
			final ImageView is = (ImageView) row.findViewById(R.id.setting_dy_is);
			showChoise(is, p);
			is.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any value other than "1", including null, counts as off and becomes "1".
					p.part_choise = "1".equals(p.part_choise) ? "0" : "1";
					ContentValues cv = new ContentValues();
					cv.put("part_choise", p.part_choise);
					// The in-memory part is changed before the write, so the switch shows the new
					// state right away.
					DBHelper.getDBHelper().update("part_list", cv, "part_sa=?",
							new String[] { p.part_sa });
					showChoise(is, p);
				}
			});
			content.addView(row);
		}
	}

	void showChoise(ImageView is, part p) {
		// Only "1" shows the open image; any other value shows the closed one.
		is.setBackgroundResource("1".equals(p.part_choise) ? R.drawable.bind_tuijian_open
				: R.drawable.bind_tuijian_close);
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}
}
