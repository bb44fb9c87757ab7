/*
 * Hosts one list fragment in content_frame and lets the user switch it from a popup menu in the
 * title bar. On creation it restores the fragment saved in the instance state, or builds a default
 * SinglerListFragment, and adds it only if it is not already attached. The menu lists the
 * part_list rows selected by up_part, which runs again on every resume. Picking a row builds a new
 * SinglerListFragment from that row's part_sa, puts its part_name in the title and hands the
 * fragment to switchContent. switchContent swaps it in after a delay, with a slide direction set
 * by comparing the row index to oldposition. The activity also opens a dialog that shows a tapped
 * image enlarged, posts an ad popup two seconds after creation, and asks for confirmation before
 * exiting on back.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.dao.ClientInfo;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.fragment.SinglerListFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

public class MyMainActivity extends BaseActivity{
	private Context context;
	/**
	 * Assigned in onCreate, so switchContent and onSaveInstanceState depend on onCreate having run
	 * first.
	 */
	public static FragmentManager fram;
	private Fragment mContent=null;
	private FrameLayout layout;
	private PopupWindow popupWindow;
	TextView title_home;
	ColorStateList csl_n, csl_r;
	ListView menu_list;
	/**
	 * Menu rows, shared by the adapter and the item click handler; it starts empty and up_part
	 * replaces it as a whole.
	 */
	List<part> parts=new ArrayList<part>();
	String[] nowpar=null;
	/**
	 * Menu index of the fragment last swapped in; it starts at 0, so picking row 0 first only
	 * updates mContent and the title.
	 */
	int oldposition=0;

	Dialog dialog;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_setting) {
				Intent it = new Intent(MyMainActivity.this, SettingActivty.class);
				startActivity(it);
				overridePendingTransition(com.ellavel.wb.R.anim.init_in,
						com.ellavel.wb.R.anim.init_out);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_me);
		// Must be set before the restore below, which reads the saved fragment through it.
		fram = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// Uses the key that onSaveInstanceState writes.
			mContent = fram.getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent=SinglerListFragment.newInstance("wenhua", "wenhua");
		}
		// A restored fragment is already in content_frame; replacing it with itself would drop it.
		if (!mContent.isAdded())
			fram.beginTransaction().replace(R.id.content_frame, mContent).commit();
		// Runs on the shared handler two seconds after creation.
		Utils.h.postDelayed(new Runnable() {
			public void run() {
				new ClientShowAd().showAdPOP_UP(MyMainActivity.this,
						4, "");
			}
		}, 2000);
		findview();
		ClientInfo.check_update(this);
	}

	public void up_part() {
		try {
			// Keeps only rows whose part_choise is '1'; if the query throws, the trace is printed
			// and the previous list stays.
			parts = DBHelper.getDBHelper().select("part_list", part.class,
					"part_choise='1'", 0, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		up_part();
		// mAdapter stays null until the popup has been opened once, so the first resume only
		// reloads the list.
		if(mAdapter!=null)
			mAdapter.notifyDataSetChanged();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the fragment that content_frame actually holds, which can differ from mContent
		// while a switch is still pending.
		fram.putFragment(outState, "mContent", fram.findFragmentById(R.id.content_frame));
	}

	/**
	 * mContent changes at once, but a state save stores the fragment that content_frame holds, so
	 * the new one only once its delayed commit has run. Picking the current position posts no
	 * transaction.
	 */
	public void switchContent(final Fragment fragment,final int position) {
		mContent = fragment;
		if(oldposition!=position){
			// Created on the UI thread, so the runnable below runs there too.
			Handler h=new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					FragmentTransaction ft =fram.beginTransaction();
					// Moving from row 1 to row 3 uses the slide_shu pair; moving from row 3 to row
					// 1 uses the slide_xia pair.
					if(position>oldposition){
						ft.setCustomAnimations(R.anim.slide_shu_out, R.anim.slide_shu_in);
					}else{
						ft.setCustomAnimations(R.anim.slide_xia_out, R.anim.slide_xia_in);
					}
					// oldposition is updated only when the delayed step runs, so two picks within
					// 300 ms are both compared with the same old value.
					oldposition=position;
					// Allowing state loss lets the commit go through even if the state was saved
					// during the 300 ms wait.
					ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();						
				}
			}, 300);
		}
	}

	@Override
	public void things(View view) {
		// Only these two image views open the dialog; their tag is the key handed to the image
		// loader.
		if(view.getId()==R.id.wb_myimageview_img||view.getId()==R.id.wb_retweeted__myimageview_img){
			View _view=LayoutInflater.from(this).inflate(com.ellavel.wb.R.layout.image, null);
			final ImageView image=(ImageView) _view.findViewById(com.ellavel.wb.R.id.imageview);
			dialog=new Dialog(this,com.ellavel.wb.R.style.c_dialog);
			dialog.setContentView(_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the enlarged image closes the dialog.
					dialog.dismiss();
				}
			});
			// The image loads into the dialog's ImageView after the dialog is already showing.
			ShareApplication.mImageWorker.loadImage(view.getTag(), image);
		}
	}	
	
	public void findview() {
		title_home = (TextView) findViewById(R.id.title_home);
		findViewById(R.id.title_home_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup opens half a title height below the title's bottom, so a
						// bottom of 80 gives y = 120, at the left edge.
						int y = v.getBottom() * 3 / 2;
						int x = 0;
						showPopupWindow(x, y);
					}
				});
		findViewById(R.id.title_setting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Starts the settings screen by an action string read from resources, not
						// by class.
						intent.setAction(getResources().getString(
								R.string.activity_setting));
						startActivity(intent);
						overridePendingTransition(com.ellavel.wb.R.anim.init_in,
								com.ellavel.wb.R.anim.init_out);
					}
				});
	}

	// 菜单属性
	public void showPopupWindow(int x, int y) {
		// Layout, adapter and window are built again on each open, so the menu always reflects the
		// current parts.
		layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dialog,
				null);
		menu_list = (ListView) layout.findViewById(R.id.lv_dialog);
		mAdapter = new main_menu_dapter();
		menu_list.setAdapter(mAdapter);
		popupWindow = new PopupWindow(this);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int w=PerfHelper.getIntData(PerfHelper.P_PHONE_W);
		int h=PerfHelper.getIntData(PerfHelper.P_PHONE_H);
		// Sizes scale the stored screen size against a 540×960 base, so a 1080×1920 screen gives
		// 300×700.
		popupWindow.setWidth(w*150/540);
		popupWindow.setHeight(h*350/960);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(findViewById(com.ellavel.wb.R.id.mainroot), Gravity.LEFT
				| Gravity.TOP, x, y);
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes parts, which must not have changed since the adapter drew the row.
				part nowp = parts.get(position);
				mContent=SinglerListFragment.newInstance(nowp.part_sa, nowp.part_sa);
				title_home.setText(nowp.part_name);
				switchContent(mContent, position);
				popupWindow.dismiss();
				// Cleared after dismissal; the next open creates a new window.
				popupWindow = null;
			}
		});
	}

	/**
	 * Null until showPopupWindow first runs.
	 */
	public main_menu_dapter mAdapter = null;

	class main_menu_dapter extends BaseAdapter {

		public main_menu_dapter() {
		}

		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads parts by index directly, so no item or id is provided.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view and only rebinds its text.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyMainActivity.this).inflate(
						R.layout.menu_list_item, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.menu_item_text);
			title.setText(parts.get(position).part_name);
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When hashome is true, back closes the activity at once without the confirmation dialog.
		boolean hashome= getResources().getBoolean(com.ellavel.wb.R.bool.hashome);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!hashome){
				new AlertDialog.Builder(this)
						.setTitle(com.ellavel.wb.R.string.exit)
						.setMessage(
								getString(com.ellavel.wb.R.string.exit_message,
										getString(com.ellavel.wb.R.string.app_name)))
						.setPositiveButton(com.ellavel.wb.R.string.done,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
										// The confirm button finishes the activity and stops the
										// time-statistics service; the cancel button does nothing.
										MyMainActivity.this.finish();
										stopService(new Intent(MyMainActivity.this,
												AppTimeStatisticsService.class));
									}
								}).setNegativeButton(com.ellavel.wb.R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}).show();
			}else{
				this.finish();
			}
			// The back key is consumed in both branches, so the base handling never runs for it.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
